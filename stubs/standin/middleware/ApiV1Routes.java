// Part of the stand-in middleware (see MiddlewareStandIn): the routes of the framework's v1 API
// (api/v1/ApiServiceV1), all GET with query parameters, in v1's snake_case names, computed from the
// same data files as the later versions. Login admits only the devices (by mac) in subscribers.json;
// activation is refused with the later versions' routes.
package standin.middleware;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class ApiV1Routes {

    private final MiddlewareStandIn server;
    private final JsonNode media;
    private final String host;

    ApiV1Routes(MiddlewareStandIn server, String host) throws IOException {
        this.server = server;
        this.host = host;
        this.media = server.withHost(server.read("media.json"), host);
    }

    /** Answers a v1 route; false when the route is not one of v1's. */
    boolean answer(HttpExchange exchange, String route, Map<String, String> query) throws IOException {
        switch (route) {
            case "android_login":
                String mac = query.getOrDefault("mac", "");
                if (!server.isSubscriber(mac)) {
                    server.error(exchange, 401, "Device not activated");
                    return true;
                }
                ObjectNode login = server.json().createObjectNode();
                login.put("status", 200).put("message", "OK").put("key", key(mac)).put("u", mac).put("p", key(mac));
                server.send(exchange, 200, login.toString());
                return true;
            case "apkupdate_client_mac":
                server.sendUpdate(exchange, query, host);
                return true;
            case "getWhatsNew":
                JsonNode latest = server.read("updates.json").path(query.getOrDefault("clientName", ""));
                server.send(exchange, 200, server.json().createObjectNode().put("result", latest.path("whatsNew").asText()).toString());
                return true;
            case "getchanneltypes":
                ArrayNode types = server.json().createArrayNode();
                for (int i = 0; i < media.path("liveBouquets").size(); i++) {
                    types.addObject().put("id", i + 1).put("channelType", media.path("liveBouquets").get(i).path("name").asText()).put("order", i + 1);
                }
                server.send(exchange, 200, types.toString());
                return true;
            case "getchannels":
                ArrayNode channels = server.json().createArrayNode();
                int number = 0;
                for (int i = 0; i < media.path("liveBouquets").size(); i++) {
                    JsonNode bouquet = media.path("liveBouquets").get(i);
                    for (JsonNode stream : bouquet.path("liveStreams")) {
                        channels.add(stream(stream, "live", ++number).put("channel_type", bouquet.path("name").asText())
                                .put("channel_type_id", i + 1));
                    }
                }
                server.send(exchange, 200, channels.toString());
                return true;
            case "getMediaContent":
                ObjectNode content = server.json().createObjectNode();
                content.set("liveStreamsContent", section("liveBouquets", "liveStreams", "liveStreamsMap", "liveStreamsCategories", "live"));
                content.set("vodContent", section("vodBouquets", "vodStreams", "vodMap", "vodCategories", "vod"));
                content.set("seriesContent", section("seriesBouquets", "series", "seriesMap", "seriesCategories", "series"));
                server.send(exchange, 200, content.toString());
                return true;
            case "player_api.php":
                playerApi(exchange, query);
                return true;
            default:
                return false;
        }
    }

    private static String key(String mac) {
        return Integer.toHexString(("v1" + mac).hashCode());
    }

    /** One section of the media content: the streams by id and the bouquets as categories of ids. */
    private ObjectNode section(String bouquets, String streams, String map, String categories, String type) {
        ObjectNode section = server.json().createObjectNode();
        ObjectNode byId = section.putObject(map);
        ArrayNode list = section.putArray(categories);
        int number = 0;
        for (int i = 0; i < media.path(bouquets).size(); i++) {
            JsonNode bouquet = media.path(bouquets).get(i);
            ObjectNode category = list.addObject().put("id", i + 1).put("name", bouquet.path("name").asText());
            ArrayNode ids = category.putArray("streamIds");
            for (JsonNode stream : bouquet.path(streams)) {
                ids.add(stream.path("id").asInt());
                byId.set(stream.path("id").asText(), stream(stream, type, ++number));
            }
            ArrayNode subs = category.putArray("subCategories");
            for (int j = 0; j < bouquet.path("subBouquets").size(); j++) {
                JsonNode sub = bouquet.path("subBouquets").get(j);
                ArrayNode subIds = subs.addObject().put("id", (i + 1) * 100 + j + 1).put("name", sub.path("name").asText()).putArray("streamIds");
                sub.path("streams").forEach(id -> subIds.add(id.path("id").asInt()));
            }
        }
        return section;
    }

    private ObjectNode stream(JsonNode stream, String type, int number) {
        ObjectNode v1 = server.json().createObjectNode();
        v1.put("channel_id", stream.path("id").asInt()).put("displayNumber", number).put("channel_name", stream.path("name").asText())
                .put("channel_logo", stream.has("icon") ? stream.path("icon").asText() : stream.path("poster").asText())
                .put("playURL", stream.path("url").asText()).put("parent_locked", stream.path("parentLocked").asBoolean()).put("type", type);
        if (stream.has("catchupServer")) {
            v1.put("catchupUrl", stream.path("catchupServer").path("url").asText() + "/" + stream.path("catchupStreamName").asText());
        }
        return v1;
    }

    /** The Xtream-style player_api.php: get_short_epg, get_simple_data_table and get_vod_info for a subscriber. */
    private void playerApi(HttpExchange exchange, Map<String, String> query) throws IOException {
        String user = query.getOrDefault("username", "");
        if (!server.isSubscriber(user) || !key(user).equals(query.get("password"))) {
            server.error(exchange, 401, "Wrong username or password");
            return;
        }
        String action = query.getOrDefault("action", "");
        if (action.equals("get_vod_info")) {
            JsonNode vod = find("vodBouquets", "vodStreams", query.get("vod_id"));
            JsonNode info = vod == null ? null : server.read("vodinfo.json").get(vod.path("languagesTmdbIdMap").path("en").asText());
            if (info == null) {
                server.error(exchange, 404, "No information for " + query.get("vod_id"));
                return;
            }
            ObjectNode answer = server.json().createObjectNode();
            answer.set("info", info);
            answer.putObject("movie_data").put("stream_id", vod.path("id").asInt()).put("name", vod.path("name").asText());
            server.send(exchange, 200, answer.toString());
        } else if (action.equals("get_short_epg") || action.equals("get_simple_data_table")) {
            JsonNode channel = find("liveBouquets", "liveStreams", query.get("stream_id"));
            String epgChannel = channel == null ? "" : channel.path("epgChannelId").asText();
            List<ObjectNode> programmes = new EpgSchedule(server.read("epg.json"), ZoneId.systemDefault()).all(server, epgChannel);
            long now = System.currentTimeMillis();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            ObjectNode answer = server.json().createObjectNode();
            ArrayNode listings = answer.putArray("epg_listings");
            for (ObjectNode programme : programmes) {
                long start = programme.path("start").asLong(), end = programme.path("end").asLong();
                // the short guide lists the programme on now and the next three
                if (action.equals("get_short_epg") && (end <= now || listings.size() == 4)) continue;
                listings.addObject().put("id", programme.path("id").asText()).put("epg_id", programme.path("epgId").asText())
                        .put("title", programme.path("title").asText()).put("description", programme.path("description").asText())
                        .put("start", format.format(new Date(start))).put("end", format.format(new Date(end)))
                        .put("start_timestamp", String.valueOf(start / 1000)).put("stop_timestamp", String.valueOf(end / 1000))
                        .put("now_playing", start <= now && now < end ? "1" : "0").put("channel_id", epgChannel)
                        .put("lang", programme.path("lang").asText())
                        .put("has_archive", channel.has("catchupServer") && end <= now ? "1" : "0");
            }
            server.send(exchange, 200, answer.toString());
        } else {
            server.error(exchange, 400, "Unknown action " + action);
        }
    }

    private JsonNode find(String bouquets, String streams, String id) {
        for (JsonNode bouquet : media.path(bouquets)) {
            for (JsonNode stream : bouquet.path(streams)) {
                if (stream.path("id").asText().equals(id)) return stream;
            }
        }
        return null;
    }
}
