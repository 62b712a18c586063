// Part of the stand-in middleware (see MiddlewareStandIn): the programme guide, computed from each
// channel's daily schedule in stubs/data/epg.json for the days around today, in the machine's zone.
package standin.middleware;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

class EpgSchedule {

    private final JsonNode schedule;
    private final ZoneId zone;
    private final LocalDate firstDay;
    private final LocalDate lastDay;

    EpgSchedule(JsonNode schedule, ZoneId zone) {
        this.schedule = schedule;
        this.zone = zone;
        LocalDate today = LocalDate.now(zone);
        this.firstDay = today.minusDays(schedule.path("pastDays").asInt());
        this.lastDay = today.plusDays(schedule.path("futureDays").asInt());
    }

    void answer(MiddlewareStandIn server, HttpExchange exchange, String kind, String channel, Map<String, String> query)
            throws IOException {
        JsonNode day = schedule.path("channels").get(channel);
        if (day == null || day.size() == 0) {
            server.error(exchange, 404, "No EPG for " + channel);
            return;
        }
        List<ObjectNode> programmes = programmes(server, channel, day);
        ArrayNode answer = server.json().createArrayNode();
        switch (kind) {
            case "get-time-range":
                ObjectNode range = server.json().createObjectNode();
                range.put("start", firstDay.atStartOfDay(zone).toInstant().toEpochMilli());
                range.put("end", lastDay.atStartOfDay(zone).toInstant().toEpochMilli());
                server.send(exchange, 200, range.toString());
                return;
            case "get-from-date":
                long from = Instant.parse(query.get("from")).toEpochMilli();
                for (ObjectNode programme : programmes) {
                    long start = programme.path("start").asLong();
                    if (start >= from && start < from + 24 * 3600 * 1000L) answer.add(programme);
                }
                break;
            case "get-minimal-epg":
                // The programmes not yet over, the one on now first, from start_index to end_index.
                long now = System.currentTimeMillis();
                List<ObjectNode> coming = new ArrayList<>();
                for (ObjectNode programme : programmes) {
                    if (programme.path("end").asLong() > now) coming.add(programme);
                }
                int first = Integer.parseInt(query.getOrDefault("start_index", "0"));
                int last = Math.min(coming.size(), Integer.parseInt(query.getOrDefault("end_index", "2")));
                for (int i = first; i < last; i++) answer.add(coming.get(i).without("description"));
                break;
            default:
                programmes.forEach(answer::add);
        }
        server.send(exchange, 200, answer.toString());
    }

    /** Every programme of the channel over the days served, oldest first. */
    List<ObjectNode> all(MiddlewareStandIn server, String channel) {
        return programmes(server, channel, schedule.path("channels").path(channel));
    }

    private List<ObjectNode> programmes(MiddlewareStandIn server, String channel, JsonNode day) {
        List<ObjectNode> programmes = new ArrayList<>();
        for (LocalDate date = firstDay; !date.isAfter(lastDay); date = date.plusDays(1)) {
            for (int i = 0; i < day.size(); i++) {
                JsonNode entry = day.get(i);
                long start = at(date, entry.path("start").asText());
                long end = i + 1 < day.size() ? at(date, day.get(i + 1).path("start").asText())
                        : at(date.plusDays(1), day.get(0).path("start").asText());
                ObjectNode programme = server.json().createObjectNode();
                programme.put("id", channel + "-" + start / 1000).put("epgId", channel + "-" + start / 1000)
                        .put("channelId", channel).put("lang", "en")
                        .put("title", base64(entry.path("title").asText()))
                        .put("description", base64(entry.path("description").asText()))
                        .put("start", start).put("end", end);
                programmes.add(programme);
            }
        }
        return programmes;
    }

    private long at(LocalDate date, String time) {
        return date.atTime(LocalTime.parse(time)).atZone(zone).toInstant().toEpochMilli();
    }

    private static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }
}
