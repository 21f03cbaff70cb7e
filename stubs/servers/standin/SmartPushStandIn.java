/*
 * Stand-in for the SmartPush push server (stubs/data/smartpush.json holds its account, applications
 * and message history). Every call needs the account's HTTP basic credentials.
 *   GET  {base}messages/history?applicationId=&page=&size=  one page of the account's history,
 *        newest first, as {"multiApplicationMessageStats": {appId: {"messages": [...]}}}
 *   POST {base}devices              registers a device's FCM token; GET {base}devices lists them
 *   POST {base}notifications/read   {"key", "value"}: marks a message (or a bulk request) read
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmartPushStandIn extends StandInServers.Handler {

    private final JsonObject data;
    private final List<JsonObject> devices = Collections.synchronizedList(new ArrayList<>());
    /** "key=value" of each read report */
    private final List<String> readReports = Collections.synchronizedList(new ArrayList<>());

    SmartPushStandIn(JsonElement data) {
        this.data = data.getAsJsonObject();
    }

    /**
     * The message history as the server holds it; a test may add messages.
     */
    public JsonArray messages() {
        return data.getAsJsonArray("messages");
    }

    public List<JsonObject> devices() {
        return devices;
    }

    public List<String> readReports() {
        return readReports;
    }

    @Override
    void serve(HttpExchange exchange) throws IOException {
        if (!StandInServers.basicAuth(exchange, data.get("login").getAsString(), data.get("password").getAsString())) {
            StandInServers.sendJson(exchange, 401, error("Bad credentials"));
            return;
        }
        String path = exchange.getRequestURI().getPath().substring("/rest/secure/v1/".length());
        String call = exchange.getRequestMethod() + " " + path;
        if (call.equals("GET messages/history")) {
            history(exchange, query(exchange));
        } else if (call.equals("POST devices")) {
            JsonObject device = StandInServers.body(exchange).getAsJsonObject();
            if (!device.has("token") || device.get("token").getAsString().isEmpty()) {
                StandInServers.sendJson(exchange, 400, error("No token"));
                return;
            }
            devices.add(device);
            StandInServers.sendJson(exchange, 200, error(null));
        } else if (call.equals("GET devices")) {
            JsonArray list = new JsonArray();
            devices.forEach(list::add);
            StandInServers.sendJson(exchange, 200, list);
        } else if (call.equals("POST notifications/read")) {
            JsonObject report = StandInServers.body(exchange).getAsJsonObject();
            readReports.add(report.get("key").getAsString() + "=" + report.get("value").getAsString());
            StandInServers.sendJson(exchange, 200, error(null));
        } else {
            StandInServers.sendJson(exchange, 404, error("Unknown call"));
        }
    }

    private void history(HttpExchange exchange, Map<String, String> query) throws IOException {
        if (!data.getAsJsonArray("applications").contains(new com.google.gson.JsonPrimitive(String.valueOf(query.get("applicationId"))))) {
            StandInServers.sendJson(exchange, 404, error("Unknown application"));
            return;
        }
        int page = Integer.parseInt(query.getOrDefault("page", "0"));
        int size = Integer.parseInt(query.getOrDefault("size", "10"));
        JsonArray messages = messages();
        JsonObject stats = new JsonObject();
        for (int i = page * size; i < Math.min(messages.size(), (page + 1) * size); i++) {
            JsonObject message = messages.get(i).getAsJsonObject();
            String app = message.get("applicationId").getAsString();
            if (!stats.has(app)) {
                JsonObject appStats = new JsonObject();
                appStats.add("messages", new JsonArray());
                stats.add(app, appStats);
            }
            stats.getAsJsonObject(app).getAsJsonArray("messages").add(message);
        }
        JsonObject answer = new JsonObject();
        answer.add("multiApplicationMessageStats", stats);
        StandInServers.sendJson(exchange, 200, answer);
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] keyValue = pair.split("=", 2);
                query.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
            }
        }
        return query;
    }

    private static JsonObject error(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", message == null ? "OK" : "ERROR");
        if (message != null) {
            answer.addProperty("error", message);
        }
        return answer;
    }
}
