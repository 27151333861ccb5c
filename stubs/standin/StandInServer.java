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
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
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
            case "balance":
            case "topup_products":
            case "topup":
            case "tango_get_categories":
            case "tango_get_exchangerates":
            case "tango_redeem":
            case "face-session-token":
                return rewards(request);
            case "S2s/sdk_neo/init":
            case "Offers/sdk_neo_refresh":
            case "Offers/sdk_offers":
            case "Offers/sdk_native_offers":
            case "Offers/sdk_reservation":
            case "Offers/sdk_linkchecker_result":
            case "Offers/sdk_video":
                return sdk(request.path, form(request.body));
            default:
                if (request.path.startsWith("vast/")) {
                    JSONObject vast = data.getJSONObject("sdk").getJSONObject("vast");
                    String name = request.path.substring(5);
                    return vast.has(name) ? vast.getString(name) : new Refusal(404, "no such provider");
                }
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

    private static JSONObject form(String body) throws JSONException {
        JSONObject form = new JSONObject();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /** The publisher SDK's endpoints; every call carries the app key and the user's identifier. */
    private Object sdk(String path, JSONObject form) throws JSONException {
        JSONObject sdk = data.getJSONObject("sdk");
        if (!sdk.getString("appKey").equals(form.optString("app_key"))) {
            return new Refusal(403, "unknown app key");
        }
        JSONObject success = new JSONObject().put("status", "success");
        switch (path) {
            case "Offers/sdk_neo_refresh": {
                JSONObject users = sdk.getJSONObject("users");
                String id = form.optString("external_identifier");
                if (!users.has(id)) {
                    users.put(id, new JSONObject().put("available_currency", 0).put("pending_currency", 0).put("spent_currency", 0).put("message", ""));
                }
                JSONObject user = users.getJSONObject(id);
                return new JSONObject(user.toString()).put("status", "success");
            }
            case "Offers/sdk_offers": {
                JSONArray offers = sdk.getJSONObject("offerwall").optJSONArray(form.optString("adslot"));
                if (offers == null) {
                    return new Refusal(404, "unknown ad slot");
                }
                StringBuilder html = new StringBuilder("<html><body><h1>Offerwall</h1><ul>");
                for (int i = 0; i < offers.length(); i++) {
                    JSONObject offer = offers.getJSONObject(i);
                    html.append("<li>").append(offer.getString("title")).append(" - ").append(offer.getInt("payout")).append(" coins</li>");
                }
                html.append("</ul></body></html>");
                return success.put("html", Base64.getEncoder().encodeToString(html.toString().getBytes(StandardCharsets.UTF_8)));
            }
            case "Offers/sdk_native_offers": {
                JSONArray offers = sdk.getJSONObject("native").optJSONArray(form.optString("adslot"));
                return offers == null ? new JSONObject().put("status", "error") : success.put("offers", offers);
            }
            case "Offers/sdk_reservation": {
                JSONObject campaign = sdk.getJSONObject("campaigns").optJSONObject(form.optString("campaign_id"));
                if (campaign == null) {
                    return new JSONObject().put("status", "error");
                }
                return new JSONObject(campaign.toString()).put("status", "success").put("campaign_id", Integer.parseInt(form.getString("campaign_id")));
            }
            case "Offers/sdk_linkchecker_result":
                sdk.getJSONArray("linkChecks").put(new JSONObject().put("data", form.optString("data")).put("identifier", form.optString("identifier")));
                return success;
            case "Offers/sdk_video":
                return video(sdk, form);
            default:
                return success;
        }
    }

    /**
     * The first video request answers by the ad unit's setting; a check answers fill when a reported
     * provider had VAST content.
     */
    private JSONObject video(JSONObject sdk, JSONObject form) throws JSONException {
        String event = form.optString("event");
        if (event.equals("video_request")) {
            JSONObject setting = sdk.getJSONObject("video").getJSONObject(form.getString("adunit"));
            String mode = setting.getString("mode");
            JSONObject answer = new JSONObject().put("status", mode);
            if (mode.equals("fill") || mode.equals("backfill")) {
                answer.put("click_id", "click-" + UUID.randomUUID().toString().substring(0, 8));
            }
            if (mode.equals("backfill")) {
                JSONObject providers = new JSONObject();
                JSONArray names = setting.getJSONArray("providers");
                for (int i = 0; i < names.length(); i++) {
                    providers.put(names.getString(i), baseUrl() + "vast/" + names.getString(i));
                }
                answer.put("providers", providers);
            }
            return answer;
        }
        String reported = form.optString("vast_data");
        JSONArray tags = reported.isEmpty() ? new JSONArray() : new JSONArray(reported);
        for (int i = 0; i < tags.length(); i++) {
            if (!tags.getJSONObject(i).optString("vastTagContent").isEmpty()) {
                return new JSONObject().put("status", "fill").put("click_id", form.optString("click_id"));
            }
        }
        return new JSONObject().put("status", "nofill");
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

    /** Why a request without a known bearer token or a valid hash header is refused; null when it has both. */
    private Refusal refusal(Recorded request) throws JSONException {
        if (user(request) == null) {
            return new Refusal(401, "bad token");
        }
        return signed(request) ? null : new Refusal(403, "bad hash");
    }

    /** Whether the "hash" header is the HMAC of "pkgName:versionCode" under the endpoint's key. */
    private boolean signed(Recorded request) throws JSONException {
        String key = data.getJSONObject("hashKeys").getString(request.path);
        String signedText = request.headers.getFirst("pkgName") + ":" + request.headers.getFirst("versionCode");
        return undefman.computeHash(key.getBytes(StandardCharsets.UTF_8), signedText).equals(request.headers.getFirst("hash"));
    }

    /** The rewards endpoints of FeedbackView and the balance, for a valid token and hash only. */
    private Object rewards(Recorded request) throws JSONException {
        Refusal refusal = refusal(request);
        if (refusal != null) {
            return refusal;
        }
        JSONObject user = user(request);
        JSONObject body = request.body.isEmpty() ? new JSONObject() : new JSONObject(request.body);
        JSONObject rewards = data.getJSONObject("rewards");
        switch (request.path) {
            case "balance":
                return new JSONObject().put("coins", user.getInt("coins"));
            case "topup_products":
                return topupProducts(rewards.getJSONObject("topup"), body.optString("phone"));
            case "topup": {
                long last = user.optLong("lastTopup", 0);
                if (System.currentTimeMillis() - last < rewards.getLong("repeatMillis")) {
                    return new Refusal(429, "too many requests");
                }
                int coins = body.getInt("coins");
                if (coins > user.getInt("coins")) {
                    return result(0, 402, "Not enough coins", "Earn more coins with the offers first");
                }
                user.put("coins", user.getInt("coins") - coins).put("lastTopup", System.currentTimeMillis());
                return result(1, 200, "Top-up of " + body.getString("skuCode") + " sent to " + body.getString("phoneno"), null);
            }
            case "tango_get_categories": {
                JSONArray brands = rewards.getJSONObject("giftcards").optJSONArray(body.optString("geo"));
                return new JSONObject().put("brands", withBase(brands == null ? new JSONArray() : brands, "logoUrl"));
            }
            case "tango_get_exchangerates": {
                JSONObject rates = rewards.getJSONObject("rates");
                String currency = body.optString("rewardCurrency");
                return rates.has(currency) ? new JSONObject().put("coinsPerUnit", rates.getDouble(currency)) : new Refusal(404, "unknown currency");
            }
            case "tango_redeem": {
                // "utid_faceValue_currency"; the utid may hold "_" itself.
                String rewardKey = body.optString("rewardKey");
                int currencyAt = rewardKey.lastIndexOf('_');
                int valueAt = rewardKey.lastIndexOf('_', currencyAt - 1);
                String[] key = valueAt < 1 ? new String[0]
                        : new String[]{rewardKey.substring(0, valueAt), rewardKey.substring(valueAt + 1, currencyAt), rewardKey.substring(currencyAt + 1)};
                JSONObject rates = rewards.getJSONObject("rates");
                if (key.length != 3 || !rates.has(key[2])) {
                    return result(0, 404, "Unknown gift card", null);
                }
                int cost = (int) Math.ceil(Integer.parseInt(key[1]) * rates.getDouble(key[2]));
                if (cost > user.getInt("coins")) {
                    return result(0, 402, "Not enough coins", null);
                }
                user.put("coins", user.getInt("coins") - cost);
                return result(1, 201, "Gift card " + key[0] + " of " + key[1] + " " + key[2] + " is on its way", null);
            }
            default:
                return new JSONObject().put("sessionToken", UUID.randomUUID().toString());
        }
    }

    private static JSONObject result(int success, int status, String message, String suggestion) throws JSONException {
        JSONObject result = new JSONObject().put("success", success).put("status", status).put("message", message);
        return suggestion == null ? result : result.put("suggestion", suggestion);
    }

    /** A copy of the items with the given field, a path, made an address on this server. */
    private JSONArray withBase(JSONArray items, String field) throws JSONException {
        JSONArray copy = new JSONArray(items.toString());
        for (int i = 0; i < copy.length(); i++) {
            copy.getJSONObject(i).put(field, baseUrl() + copy.getJSONObject(i).getString(field));
        }
        return copy;
    }

    /** The top-up products of the number's country prefix. */
    private JSONObject topupProducts(JSONObject topup, String phone) throws JSONException {
        for (java.util.Iterator<String> prefixes = topup.keys(); prefixes.hasNext(); ) {
            String prefix = prefixes.next();
            if (phone.startsWith(prefix)) {
                JSONObject country = topup.getJSONObject(prefix);
                return result(1, 200, "ok", null).put("phoneno", phone)
                        .put("provider", new JSONObject().put("Items", withBase(new JSONArray().put(country.getJSONObject("provider")), "LogoUrl")))
                        .put("products", new JSONObject().put("Items", country.getJSONArray("products")));
            }
        }
        return result(0, 404, "This number is not supported", "Give the number with its country prefix, e.g. +2348012345678");
    }

    private Object offers(Recorded request) throws JSONException {
        Refusal refusal = refusal(request);
        if (refusal != null) {
            return refusal;
        }
        return new JSONObject().put("offers", data.getJSONObject("offers").getJSONArray(request.path));
    }
}
