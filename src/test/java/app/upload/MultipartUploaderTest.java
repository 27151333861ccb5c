/*
 * Checks MultipartUploader against a JDK HttpServer on a free local port. "/upload" records the
 * Content-Type and raw body and answers with two lines; "/refuse" answers 500 with no body. The
 * upload test adds a form field, a header and a small red bitmap. It then checks the boundary in
 * the header, the framing of each part, the JPEG start of the file part and the closing boundary.
 */
package app.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MultipartUploaderTest {
    private HttpServer server;
    private String body;
    private String contentType;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port; url() reads the bound port back.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/upload", exchange -> {
            contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            // ISO-8859-1 maps each byte to exactly one char, so the binary JPEG bytes can be
            // turned back into the same bytes later.
            body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
            // Two newline-ended lines let the test check that finish returns the response as lines
            // without their newlines.
            byte[] answer = "first\nsecond\n".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.createContext("/refuse", exchange -> {
            // The request body is drained before replying; -1 in sendResponseHeaders means the
            // response has no body.
            exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://localhost:" + server.getAddress().getPort() + path;
    }

    @Test
    public void postsFieldsHeaderAndJpegAndReturnsLines() throws IOException {
        MultipartUploader uploader = new MultipartUploader(url("/upload"), "UTF-8");
        uploader.addFormField("user", "u-1");
        uploader.addHeader("X-Note", "hello");
        // A 4x4 bitmap keeps the JPEG small; erasing it to red gives it a uniform colour.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // The name "t42" must appear as filename "t42.jpeg" with an image/jpeg content type in the
        // part header.
        uploader.addFilePart("photo", "t42", bitmap);
        List<String> lines = uploader.finish();

        assertEquals(Arrays.asList("first", "second"), lines);
        String boundary = uploader.boundary;
        assertEquals("multipart/form-data; boundary=" + boundary, contentType);
        assertTrue(body.startsWith("--" + boundary + "\r\nContent-Disposition: form-data; name=\"user\"\r\n"));
        assertTrue(body.contains("\r\n\r\nu-1\r\n"));
        assertTrue(body.contains("X-Note: hello\r\n"));
        int part = body.indexOf("name=\"photo\"; filename=\"t42.jpeg\"\r\nContent-Type: image/jpeg\r\n");
        assertTrue(part > 0);
        // The file bytes start after the blank line that ends the part headers; the +4 skips that
        // CRLF CRLF.
        int data = body.indexOf("\r\n\r\n", part) + 4;
        byte[] jpegStart = body.substring(data, data + 2).getBytes(StandardCharsets.ISO_8859_1);
        // 0xFF 0xD8 is the JPEG start-of-image marker, which shows the bitmap was compressed as
        // JPEG.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, jpegStart);
        // The body must end with the closing boundary: the boundary followed by two dashes and
        // CRLF.
        assertTrue(body.endsWith("--" + boundary + "--\r\n"));
    }

    @Test
    public void nonOkAnswerThrows() throws IOException {
        MultipartUploader uploader = new MultipartUploader(url("/refuse"), "UTF-8");
        uploader.addFormField("user", "u-1");
        IOException e = assertThrows(IOException.class, uploader::finish);
        // A non-200 status makes finish throw an IOException with the status code in its message.
        assertEquals("Server returned non-OK status: 500", e.getMessage());
    }
}
