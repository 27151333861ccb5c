/*
 * Stand-in for the app's backend and the publisher SDK's backend (servers that can't be had here):
 * a small HTTP server on this machine answering every endpoint the code calls, computed from the
 * request and the data file beside it (backend.json). It keeps what it was sent, so a caller can
 * see the requests.
 */
package standin;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.bralarex.app.undefman;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StandInServer {
    public static final String DATA_FILE = "stubs/standin/backend.json";

    /** One request as it arrived: the path after the leading slash, its headers and body. */
    public static final class Recorded {
        public final String path;
        public final Headers headers;
        public final String body;

        Recorded(String path, Headers headers, String body) {
            this.path = path;
            this.headers = headers;
            this.body = body;
        }
    }

    public final JSONObject data;
    public final List<Recorded> requests = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer http;

    private StandInServer(JSONObject data, int port) throws IOException {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on the given port (0: any free one) with a fresh copy of the data file. */
    public static StandInServer start(int port) throws IOException, JSONException {
        return new StandInServer(new JSONObject(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8)), port);
    }

    public String baseUrl() {
        return "http://localhost:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The requests sent to one path. */
    public List<Recorded> requestsTo(String path) {
        List<Recorded> found = new ArrayList<>();
        synchronized (requests) {
            for (Recorded r : requests) {
                if (r.path.equals(path)) {
                    found.add(r);
                }
            }
        }
        return found;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Recorded request = new Recorded(path, exchange.getRequestHeaders(), body);
        requests.add(request);
        int status = 200;
        Object answer;
        try {
            synchronized (this) {
                answer = answer(request);
            }
            if (answer instanceof Refusal) {
                status = ((Refusal) answer).status;
                answer = new JSONObject().put("error", ((Refusal) answer).message);
            }
        } catch (Exception e) {
            status = 400;
            answer = "{\"error\":\"" + e.getClass().getSimpleName() + "\"}";
        }
        byte[] bytes = String.valueOf(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static final class Refusal {
        final int status;
        final String message;

        Refusal(int status, String message) {
            this.status = status;
            this.message = message;
        }
    }

    private Object answer(Recorded request) throws JSONException {
        switch (request.path) {
            case "session":
                return session(new JSONObject(request.body));
            case "balance": {
                JSONObject user = user(request);
                return user == null ? new Refusal(401, "bad token") : new JSONObject().put("coins", user.getInt("coins"));
            }
            default:
                if (data.getJSONObject("offers").has(request.path)) {
                    return offers(request);
                }
                return new Refusal(404, "no such endpoint");
        }
    }

    private JSONObject session(JSONObject body) throws JSONException {
        String device = body.optString("device");
        JSONArray users = data.getJSONArray("users");
        JSONObject user = null;
        for (int i = 0; i < users.length() && user == null; i++) {
            if (users.getJSONObject(i).getString("device").equals(device)) {
                user = users.getJSONObject(i);
            }
        }
        if (user == null) {
            JSONObject template = data.getJSONObject("newUser");
            user = new JSONObject(template.toString())
                    .put("device", device)
                    .put("userId", "u_" + (1001 + users.length()))
                    .put("token", UUID.randomUUID().toString());
            users.put(user);
        }
        JSONObject app = data.getJSONObject("app");
        return new JSONObject()
                .put("token", user.getString("token"))
                .put("userId", user.getString("userId"))
                .put("coins", user.getInt("coins"))
                .put("offersEnabled", user.getBoolean("offersEnabled"))
                .put("nonce", System.nanoTime() % 1000000)
                .put("supportEmail", app.getString("supportEmail"))
                .put("versionName", app.getString("versionName"));
    }

    /** The user whose token the request's "Authorization: Bearer" header carries, or null. */
    private JSONObject user(Recorded request) throws JSONException {
        String auth = request.headers.getFirst("Authorization");
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; auth != null && i < users.length(); i++) {
            if (auth.equals("Bearer " + users.getJSONObject(i).getString("token"))) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }

    /** Whether the "hash" header is the HMAC of "pkgName:versionCode" under the endpoint's key. */
    private boolean signed(Recorded request) throws JSONException {
        String key = data.getJSONObject("hashKeys").getString(request.path);
        String signedText = request.headers.getFirst("pkgName") + ":" + request.headers.getFirst("versionCode");
        return undefman.computeHash(key.getBytes(StandardCharsets.UTF_8), signedText).equals(request.headers.getFirst("hash"));
    }

    private Object offers(Recorded request) throws JSONException {
        if (user(request) == null) {
            return new Refusal(401, "bad token");
        }
        if (!signed(request)) {
            return new Refusal(403, "bad hash");
        }
        return new JSONObject().put("offers", data.getJSONObject("offers").getJSONArray(request.path));
    }
}
