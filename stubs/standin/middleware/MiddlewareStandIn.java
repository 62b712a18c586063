// Stand-in for the IPTV middleware and its reporting service, which cannot be had here: a small
// HTTP server on loopback that serves every route of the app's v3 API (api/v3/ApiServiceV3), of the
// framework's v2 and v1 APIs (api/v2/ApiServiceV2, api/v1/ApiServiceV1, see ApiV1Routes) and of
// its logging service (api/logging/LoggingService) from the data files in stubs/data, speaking the
// protocol of api/v3/model/BaseModel (AES-encrypted request fields, JSON error bodies, Base64 EPG
// texts). It also stands in for the seller of subscriptions: activation refuses every code and
// login admits only the devices listed in the data folder's subscribers.json, which ships empty.
// Run alone: java -cp target/classes standin.middleware.MiddlewareStandIn [port] [data folder]
package standin.middleware;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class MiddlewareStandIn {

    /** One request as the stand-in understood it: method, path (query included), decrypted fields. */
    public static class Received {
        public final String method;
        public final String path;
        public final Map<String, String> fields;

        Received(String method, String path, Map<String, String> fields) {
            this.method = method;
            this.path = path;
            this.fields = fields;
        }

        @Override
        public String toString() {
            return method + " " + path + " " + fields;
        }
    }

    private static final String API = "/middleware/api/";
    // The key that BaseModel encrypts the request fields with
    private static final byte[] KEY = "YOUR_AES_KEY_PLACEHOLDER_32BYTES".getBytes(StandardCharsets.UTF_8);
    private static final String[] ENCRYPTED = {"serial", "mac1", "mac2", "mac3", "apiSymbol", "code", "stalkerMac",
            "parentPassword", "language", "version", "applicationId"};

    private final ObjectMapper json = new ObjectMapper();
    private final File data;
    private final HttpServer server;
    private final List<Received> received = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, String> parentPasswords = new HashMap<>();
    private final Map<String, long[]> watchProgress = new HashMap<>();

    public MiddlewareStandIn(int port, File dataFolder) throws IOException {
        data = dataFolder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File folder = new File(args.length > 1 ? args[1] : "stubs/data");
        new MiddlewareStandIn(port, folder).start();
        System.out.println("Stand-in middleware on http://127.0.0.1:" + port + API + " serving " + folder);
    }

    public MiddlewareStandIn start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The requests received so far, oldest first. */
    public List<Received> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        String query = exchange.getRequestURI().getRawQuery();
        String readableQuery = exchange.getRequestURI().getQuery();
        String host = exchange.getRequestHeaders().getFirst("Host");
        byte[] body = exchange.getRequestBody().readAllBytes();
        Map<String, String> fields = readFields(body);
        received.add(new Received(exchange.getRequestMethod(), path + (query == null ? "" : "?" + readableQuery), fields));
        try {
            if (path.startsWith("/media/")) {
                sendFile(exchange, new File(data, "media/" + name(path.substring(7))));
            } else if (path.startsWith("/catchup/")) {
                sendCatchupPlaylist(exchange, path.substring(9));
            } else if (path.endsWith("/services/streamsreportingms/api/log-records")) {
                send(exchange, 200, new String(body, StandardCharsets.UTF_8));
            } else if (path.startsWith(API)) {
                route(exchange, path.substring(API.length()), query(query), fields, host);
            } else {
                error(exchange, 404, "Not found");
            }
        } catch (Exception e) {
            error(exchange, 500, String.valueOf(e.getMessage()));
        }
    }

    private void route(HttpExchange exchange, String route, Map<String, String> query, Map<String, String> fields,
                       String host) throws IOException {
        // v3 sends the device in its encrypted body, v2 in the query
        String serial = fields.getOrDefault("serial", query.getOrDefault("serial", ""));
        String[] parts = route.split("/");
        switch (parts[0] + "/" + (parts.length > 1 ? parts[1] : "")) {
            case "android/activate":
            case "activate_device/":
            case "activateSecondaryCode/":
                // No subscription can be bought here: every code is refused.
                error(exchange, 400, "Invalid activation code");
                return;
            case "android/login":
                if (!isSubscriber(serial)) {
                    error(exchange, 401, "Device not activated");
                    return;
                }
                ObjectNode login = json.createObjectNode();
                login.put("status", 200).put("message", "OK").put("title", "").put("type", "").put("params", "")
                        .put("key", Integer.toHexString((serial + fields.get("timestamp")).hashCode())).put("remainingDays", "30")
                        .put("u", serial).put("p", "");
                send(exchange, 200, login.toString());
                return;
            case "android/get-parent-password":
                sendString(exchange, parentPasswords.getOrDefault(serial, ""));
                return;
            case "android/update-parent-password":
                parentPasswords.put(serial, fields.getOrDefault("parentPassword", query.getOrDefault("password", "")));
                sendString(exchange, "OK");
                return;
            case "android/get-media":
                send(exchange, 200, withHost(read("media.json"), host).toString());
                return;
            case "android/last-update":
                send(exchange, 200, json.createObjectNode().put("lastUpdate", read("media.json").path("lastUpdate").asText()).toString());
                return;
            case "submitLog/":
                sendString(exchange, "OK");
                return;
            case "android/logs":
                send(exchange, 200, "");
                return;
            case "android/continue-watching-vods":
                if (parts.length == 5) {
                    watchProgress.put(serial + "/" + parts[2], new long[]{Long.parseLong(parts[3]), Long.parseLong(parts[4])});
                    send(exchange, 200, "");
                    return;
                }
                send(exchange, 200, progress(serial, parts[2]).toString());
                return;
            case "continue-watching-vods/":
                watchProgress.put(serial + "/" + fields.get("streamId"),
                        new long[]{Long.parseLong(fields.get("totalSeconds")), Long.parseLong(fields.get("watchedSeconds"))});
                send(exchange, 200, "");
                return;
            case "continue-watching-vods/get-by-vod-ids":
                send(exchange, 200, progress(serial, fields.getOrDefault("ids", "").split(",")).toString());
                return;
            case "android/get-seasons":
                ArrayNode seasons = json.createArrayNode();
                String seriesId = parts.length > 2 ? parts[2] : query.get("seriesId");
                for (JsonNode season : read("series.json").path(seriesId).path("seasons")) {
                    seasons.add(((ObjectNode) season.deepCopy()).without("episodes"));
                }
                send(exchange, 200, seasons.toString());
                return;
            case "android/get-episodes":
                String seasonId = parts.length > 2 ? parts[2] : query.get("seasonId");
                for (JsonNode series : read("series.json")) {
                    for (JsonNode season : series.path("seasons")) {
                        if (season.path("id").asText().equals(seasonId)) {
                            send(exchange, 200, withHost(season.path("episodes"), host).toString());
                            return;
                        }
                    }
                }
                send(exchange, 200, "[]");
                return;
            case "apk-update-results/update":
                sendUpdate(exchange, query, host);
                return;
            default:
        }
        if (route.startsWith("vod-info/")) {
            JsonNode info = read("vodinfo.json").get(parts[1]);
            if (info == null) {
                error(exchange, 404, "No information for " + parts[1]);
            } else {
                send(exchange, 200, info.toString());
            }
        } else if (route.startsWith("epg-data/")) {
            new EpgSchedule(read("epg.json"), ZoneId.systemDefault()).answer(this, exchange, parts[1], parts[2], query);
        } else if (!new ApiV1Routes(this, host).answer(exchange, route, query)) {
            error(exchange, 404, "Not found");
        }
    }

    /** The saved watch progress of these streams for this device, for those that have one. */
    private ArrayNode progress(String serial, String... streamIds) {
        ArrayNode progress = json.createArrayNode();
        for (String id : streamIds) {
            long[] seconds = watchProgress.get(serial + "/" + id);
            if (seconds != null) {
                progress.addObject().put("streamId", id).put("serial", serial)
                        .put("totalSeconds", seconds[0]).put("watchedSeconds", seconds[1]);
            }
        }
        return progress;
    }

    boolean isSubscriber(String serial) throws IOException {
        for (JsonNode subscriber : read("subscribers.json")) {
            if (!serial.isEmpty() && subscriber.asText().equals(serial)) return true;
        }
        return false;
    }

    void sendUpdate(HttpExchange exchange, Map<String, String> query, String host) throws IOException {
        JsonNode latest = read("updates.json").path(query.getOrDefault("clientName", ""));
        ObjectNode answer = json.createObjectNode();
        boolean newer = latest.has("version") && compareVersions(latest.path("version").asText(), query.getOrDefault("clientVer", "")) > 0;
        answer.put("updateExist", newer);
        answer.put("apkUrl", newer ? "http://" + host + "/media/" + latest.path("apk").asText() : "");
        answer.put("whatsNew", newer ? latest.path("whatsNew").asText() : "");
        answer.put("forceUpdate", newer && latest.path("forceUpdate").asBoolean());
        send(exchange, 200, answer.toString());
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int parse(String number) {
        try {
            return Integer.parseInt(number.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** An HLS playlist of the catch-up recording <stream>/index-<start>-<duration>.m3u8, cut in 10 s segments. */
    private void sendCatchupPlaylist(HttpExchange exchange, String rest) throws IOException {
        Matcher m = Pattern.compile("([^/]+)/index-(\\d+)-(\\d+)\\.m3u8").matcher(rest);
        if (!m.matches()) {
            error(exchange, 404, "No recording");
            return;
        }
        long duration = Long.parseLong(m.group(3));
        StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:0\n");
        for (long t = 0; t < duration; t += 10) {
            playlist.append("#EXTINF:").append(Math.min(10, duration - t)).append(".0,\n")
                    .append("/media/catchup.ts?stream=").append(m.group(1)).append("&t=").append(Long.parseLong(m.group(2)) + t).append('\n');
        }
        playlist.append("#EXT-X-ENDLIST\n");
        byte[] bytes = playlist.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.apple.mpegurl");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    JsonNode read(String file) throws IOException {
        return json.readTree(new File(data, file));
    }

    /** Media URLs in the data name the server as {host}, so that they follow the port. */
    JsonNode withHost(JsonNode node, String host) throws IOException {
        return json.readTree(node.toString().replace("{host}", host));
    }

    private Map<String, String> readFields(byte[] body) {
        Map<String, String> fields = new HashMap<>();
        try {
            JsonNode request = json.readTree(body);
            if (request != null && request.isArray()) {
                // v2 asks for the progress of several films by a list of ids
                List<String> ids = new ArrayList<>();
                request.forEach(id -> ids.add(id.asText()));
                fields.put("ids", String.join(",", ids));
            }
            if (request == null || !request.isObject()) return fields;
            long timestamp = request.path("timestamp").asLong();
            request.fields().forEachRemaining(e -> fields.put(e.getKey(), e.getValue().isNull() ? null : e.getValue().asText()));
            // only v3's bodies, which carry a timestamp, are encrypted
            if (!request.has("timestamp")) return fields;
            for (String name : ENCRYPTED) {
                if (fields.get(name) != null && !fields.get(name).isEmpty()) {
                    fields.put(name, decrypt(fields.get(name), timestamp));
                }
            }
        } catch (Exception ignored) {
            // not a JSON request body
        }
        return fields;
    }

    static String decrypt(String value, long timestamp) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"),
                new IvParameterSpec((timestamp + "XYZ").getBytes(StandardCharsets.UTF_8)));
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(value)), StandardCharsets.UTF_8);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return query;
    }

    private static String name(String file) {
        return new File(URLDecoder.decode(file, StandardCharsets.UTF_8)).getName();
    }

    private void sendFile(HttpExchange exchange, File file) throws IOException {
        if (!file.isFile()) {
            error(exchange, 404, "No such file");
            return;
        }
        String type = Files.probeContentType(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(200, file.length());
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(file.toPath(), out);
        }
    }

    void sendString(HttpExchange exchange, String value) throws IOException {
        send(exchange, 200, json.writeValueAsString(value));
    }

    void error(HttpExchange exchange, int status, String detail) throws IOException {
        send(exchange, status, json.createObjectNode().put("status", status).put("detail", detail).toString());
    }

    void send(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    ObjectMapper json() {
        return json;
    }
}
