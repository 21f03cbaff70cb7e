/*
 * Stand-in for the operator's MobileLaunch web services (stubs/data/mobilelaunch.json holds its
 * players and links). POST {base}Authenticate, GetPlayerCredits, GetLink and GetNotLoggedLink with
 * a JSON body, as WebserviceController sends them; every answer is JSON with a "status" of
 * be.sollenex.gaming1.model.Status. Log in issues a fresh player token; credits and links need a
 * token that it issued.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class MobileLaunchStandIn extends StandInServers.Handler {

    private final JsonObject data;
    /** player token -> player */
    private final Map<String, JsonObject> tokens = new ConcurrentHashMap<>();

    MobileLaunchStandIn(JsonElement data) {
        this.data = data.getAsJsonObject();
    }

    @Override
    void serve(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestURI().getPath().substring("/MobileLaunch/".length());
        if (!"POST".equals(exchange.getRequestMethod())) {
            StandInServers.sendJson(exchange, 405, status("InternalError"));
            return;
        }
        JsonObject request = StandInServers.body(exchange).getAsJsonObject();
        JsonObject answer;
        switch (method) {
            case "Authenticate":
                answer = authenticate(string(request, "login"), string(request, "password"));
                break;
            case "GetPlayerCredits":
                answer = credits(tokens.get(string(request, "playerToken")));
                break;
            case "GetLink":
                JsonObject player = tokens.get(string(request, "playerToken"));
                answer = player == null ? status("InvalidToken")
                        : link(data.getAsJsonObject("links"), string(request, "linkId"), "?player=" + player.get("id").getAsString());
                break;
            case "GetNotLoggedLink":
                answer = link(data.getAsJsonObject("notLoggedLinks"), string(request, "context"), "");
                break;
            default:
                StandInServers.sendJson(exchange, 404, status("NotFound"));
                return;
        }
        StandInServers.sendJson(exchange, 200, answer);
    }

    private JsonObject authenticate(String mail, String password) {
        for (JsonElement element : data.getAsJsonArray("players")) {
            JsonObject player = element.getAsJsonObject();
            if (player.get("mail").getAsString().equalsIgnoreCase(mail == null ? "" : mail.trim())) {
                if (!player.get("password").getAsString().equals(password)) {
                    return status("IncorrectPassword");
                }
                String token = UUID.randomUUID().toString();
                tokens.put(token, player);
                JsonObject answer = status("Success");
                answer.addProperty("playerToken", token);
                answer.addProperty("playerPseudo", player.get("pseudo").getAsString());
                answer.addProperty("playerId", player.get("id").getAsString());
                return answer;
            }
        }
        return status("NotFound");
    }

    private JsonObject credits(JsonObject player) {
        if (player == null) {
            return status("InvalidToken");
        }
        JsonObject answer = status("Success");
        answer.addProperty("Credits", player.get("credits").getAsString());
        answer.addProperty("vipAmount", player.get("vipAmount").getAsString());
        answer.addProperty("vipCoins", player.get("vipCoins").getAsString());
        answer.addProperty("vipStatus", player.get("vipStatus").getAsString());
        return answer;
    }

    private JsonObject link(JsonObject links, String id, String query) {
        if (id == null || !links.has(id)) {
            return status("NotFound");
        }
        JsonObject answer = status("Success");
        answer.addProperty("url", data.get("linkBaseUrl").getAsString() + links.get(id).getAsString() + query);
        return answer;
    }

    private static String string(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : null;
    }

    private static JsonObject status(String status) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        return answer;
    }
}
