/*
 * Stand-in for the message-management server (stubs/data/messages.json holds its user token and
 * messages). GET /api/2.0/messages/{appId}/{appVersion} with the X-Authorization-User token answers
 * the messages of that app for that version ("version_type" ALL, or the same version) as a JSON
 * array, or {"error":"No message"} when none applies.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

public class MessageStandIn extends StandInServers.Handler {

    private final JsonObject data;

    MessageStandIn(JsonElement data) {
        this.data = data.getAsJsonObject();
    }

    @Override
    void serve(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring("/api/2.0/messages/".length()).split("/");
        if (!data.get("token").getAsString().equals(exchange.getRequestHeaders().getFirst("X-Authorization-User"))) {
            JsonObject error = new JsonObject();
            error.addProperty("error", "No Reading Rights");
            StandInServers.sendJson(exchange, 403, error);
            return;
        }
        if (path.length != 2) {
            StandInServers.sendJson(exchange, 404, new JsonObject());
            return;
        }
        JsonArray answer = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("messages")) {
            JsonObject message = element.getAsJsonObject();
            if (message.get("app_id").getAsString().equals(path[0])
                    && (message.get("version_type").getAsString().equals("ALL") || message.get("version").getAsString().equals(path[1]))) {
                answer.add(message);
            }
        }
        if (answer.size() == 0) {
            JsonObject error = new JsonObject();
            error.addProperty("error", "No message");
            StandInServers.sendJson(exchange, 200, error);
        } else {
            StandInServers.sendJson(exchange, 200, answer);
        }
    }
}
