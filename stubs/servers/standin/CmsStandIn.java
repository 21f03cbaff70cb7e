/*
 * Stand-in for the CMS image server (stubs/data/cms.json holds its app id, user token and image
 * metadata; the images are the PNG files in stubs/data/cms/). Both calls need the app's
 * X-Authorization-User token:
 *   GET /app/imagesByDeviceResolution/{appId}/{width}/{height}/{LANGUAGE}  the metadata list
 *   GET /app/imageById/{appId}/{id}                                        the image's bytes
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.file.Files;

public class CmsStandIn extends StandInServers.Handler {

    private final JsonObject data;

    CmsStandIn(JsonElement data) {
        this.data = data.getAsJsonObject();
    }

    /**
     * The metadata as the server holds it; a test may change an entry between two syncs.
     */
    public JsonArray images() {
        return data.getAsJsonArray("images");
    }

    @Override
    void serve(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        if (!data.get("token").getAsString().equals(exchange.getRequestHeaders().getFirst("X-Authorization-User"))) {
            StandInServers.sendJson(exchange, 401, new JsonObject());
            return;
        }
        if (path.length == 7 && path[2].equals("imagesByDeviceResolution") && path[3].equals(data.get("appId").getAsString())) {
            JsonArray list = new JsonArray();
            for (JsonElement element : images()) {
                JsonObject image = element.getAsJsonObject().deepCopy();
                image.remove("file");
                image.addProperty("img_resolution_x", path[4]);
                image.addProperty("img_resolution_y", path[5]);
                list.add(image);
            }
            StandInServers.sendJson(exchange, 200, list);
        } else if (path.length == 5 && path[2].equals("imageById") && path[3].equals(data.get("appId").getAsString())) {
            for (JsonElement element : images()) {
                JsonObject image = element.getAsJsonObject();
                if (image.get("id").getAsString().equals(path[4])) {
                    StandInServers.send(exchange, 200, "image/png",
                            Files.readAllBytes(StandInServers.DATA.resolve("cms").resolve(image.get("file").getAsString())));
                    return;
                }
            }
            StandInServers.sendJson(exchange, 404, new JsonObject());
        } else {
            StandInServers.sendJson(exchange, 404, new JsonObject());
        }
    }
}
