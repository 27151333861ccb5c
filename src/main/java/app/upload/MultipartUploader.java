package app.upload;

import android.graphics.Bitmap;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Helper for uploading files using multipart request
 */

public class MultipartUploader {

    /**
     * The boundary is built from the current time, e.g. "===1700000000000===", and must not appear
     * in any part body.
     */
    public final String boundary;
    public HttpURLConnection connection;
    public PrintWriter writer;
    public StringBuilder requestLog;
    public OutputStream outputStream;

    // Open the connection and prepare the writer for a multipart form data request
    public MultipartUploader(String requestUrl, String charset) throws IOException {
        // Create a boundary
        boundary = "===" + System.currentTimeMillis() + "===";

        // Assign the requestUrl for http connection
        URL url = new URL(requestUrl);
        connection = (HttpURLConnection) url.openConnection();

        // Initialize the http connection
        connection.setUseCaches(false);
        // Output must be enabled before getOutputStream is called in the constructor.
        connection.setDoOutput(true);
        connection.setDoInput(true);

        // Request the server that we are going to send multipart form data
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        connection.setRequestProperty("User-Agent", "OfferToroAndroidSdk");

        outputStream = connection.getOutputStream();
        // The writer autoflushes only on println, so each part below flushes by hand before raw
        // bytes are written.
        writer = new PrintWriter(new OutputStreamWriter(outputStream, charset), true);
        requestLog = new StringBuilder();
    }
    /**
     * Adds a file to the request
     * @param fieldName name attribute in <input type="file" name="..." />
     * @param uploadFile a bitmap to be uploaded as JPEG
     */
    public void addFilePart(String fieldName, String transactionId, Bitmap uploadFile) throws IOException {
        // The file name ends in ".jpeg", so the guessed content type matches the JPEG bytes
        // written below.
        String fileName = transactionId + ".jpeg";

        writer.append("--" + boundary).append("\r\n");
        writer.append("Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + fileName + "\"").append("\r\n");
        writer.append("Content-Type: " + URLConnection.guessContentTypeFromName(fileName)).append("\r\n");
        writer.append("Content-Transfer-Encoding: binary").append("\r\n");
        writer.append("\r\n");
        // Text headers must reach the stream before the image bytes, because both share one
        // stream.
        writer.flush();

        // Quality 100 gives the largest JPEG the encoder produces for this bitmap.
        uploadFile.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        outputStream.flush();

        writer.append("\r\n");
        writer.flush();
    }

    public void addFormField(String name, String value) {
        writer.append("--" + boundary).append("\r\n");
        writer.append("Content-Disposition: form-data; name=\"" + name + "\"").append("\r\n");
        writer.append("Content-Type: text/plain; charset=UTF-8").append("\r\n");
        writer.append("\r\n");
        writer.append(value).append("\r\n");
        writer.flush();

        // The log records field values, not the response.
        requestLog.append("\r\n");
        requestLog.append(value).append("\r\n");
    }

    public void addHeader(String key, String value) {
        // This writes into the multipart body at its current position, not into the HTTP request
        // headers.
        writer.append(key + ": " + value).append("\r\n");
        writer.flush();

        requestLog.append(key + ": " + value).append("\r\n");
    }

    // Finish the request and get response from the server
    public List<String> finish() throws IOException {
        List<String> responseArray = new ArrayList<>();

        // The closing boundary "--boundary--" ends the body; closing the writer also closes the
        // connection's output stream.
        writer.append("\r\n").flush();
        writer.append("--" + boundary + "--").append("\r\n");
        writer.close();

        // Check status code
        int status = connection.getResponseCode();
        // Only 200 counts as success; any other status, including other 2xx codes, closes the
        // connection and throws.
        if (status == HttpURLConnection.HTTP_OK) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) responseArray.add(line);
            reader.close();
            connection.disconnect();
        } else {
            connection.disconnect();
            throw new IOException("Server returned non-OK status: " + status);
        }

        return responseArray;
    }
}
