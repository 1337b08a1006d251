// Stand-in for the YouTube Data API (stubs/, see README): a small HTTP server on 127.0.0.1 that
// answers GET /youtube/v3/search and /youtube/v3/videos from stubs/youtube-videos.json.
package youtubestub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class YouTubeStubServer {
    private final Map<String, JsonObject> videos = new LinkedHashMap<>();
    private final HttpServer server;

    /**
     * Loads the videos (each as videos.list gives it, with snippet.channelId and publishedAt),
     * newest first, and starts serving them on a free port.
     */
    public YouTubeStubServer(File data) throws IOException {
        List<JsonObject> list = new ArrayList<>();
        try (InputStreamReader reader = new InputStreamReader(new FileInputStream(data), "UTF-8")) {
            for (JsonElement video : new Gson().fromJson(reader, JsonArray.class)) {
                list.add(video.getAsJsonObject());
            }
        }
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return text(b, "publishedAt").compareTo(text(a, "publishedAt"));
            }
        });
        for (JsonObject video : list) {
            videos.put(video.get("id").getAsString(), video);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/youtube/v3/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                int status = 200;
                JsonObject body;
                try {
                    // The key parameter is ignored, unlike the real API, which rejects requests
                    // that carry no API key or OAuth token.
                    Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
                    String path = exchange.getRequestURI().getPath();
                    if (path.endsWith("/search")) {
                        body = search(query);
                    } else if (path.endsWith("/videos")) {
                        body = videos(query);
                    } else {
                        throw new IllegalArgumentException("Unknown call " + path);
                    }
                } catch (RuntimeException e) {
                    status = 400;
                    JsonObject error = new JsonObject();
                    error.addProperty("code", status);
                    error.addProperty("message", String.valueOf(e.getMessage()));
                    body = new JsonObject();
                    body.add("error", error);
                }
                byte[] bytes = body.toString().getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
                exchange.sendResponseHeaders(status, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        });
        server.start();
    }

    /**
     * The root URL to give the API client in place of https://www.googleapis.com/.
     */
    public String getRootUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The channel's videos, newest first, whose title or description holds q (any case); the page
     * token is the offset of the page's first result.
     */
    private JsonObject search(Map<String, String> query) {
        String q = query.containsKey("q") ? query.get("q").toLowerCase() : "";
        List<String> ids = new ArrayList<>();
        for (JsonObject video : videos.values()) {
            String text = (text(video, "title") + "\n" + text(video, "description")).toLowerCase();
            // With no channelId parameter the get is null, so nothing matches, unlike the real
            // search, which then looks across all channels.
            if (text(video, "channelId").equals(query.get("channelId")) && text.contains(q)) {
                ids.add(video.get("id").getAsString());
            }
        }
        int start = query.containsKey("pageToken") ? Integer.parseInt(query.get("pageToken")) : 0;
        // maxResults has no range check here, unlike the real API, which accepts only 0 to 50.
        int max = query.containsKey("maxResults") ? Integer.parseInt(query.get("maxResults")) : 5;
        JsonObject response = new JsonObject();
        JsonArray items = new JsonArray();
        // The part parameter is ignored and each item holds only its id, unlike the real search,
        // which adds a snippet when part includes snippet.
        for (String id : ids.subList(Math.min(start, ids.size()), Math.min(start + max, ids.size()))) {
            JsonObject resultId = new JsonObject();
            resultId.addProperty("kind", "youtube#video");
            resultId.addProperty("videoId", id);
            JsonObject item = new JsonObject();
            item.add("id", resultId);
            items.add(item);
        }
        if (start + max < ids.size()) {
            response.addProperty("nextPageToken", String.valueOf(start + max));
        }
        response.add("items", items);
        return response;
    }

    /**
     * The videos of the comma-separated ids, in that order, with only the parts asked for.
     */
    private JsonObject videos(Map<String, String> query) {
        JsonArray items = new JsonArray();
        for (String id : query.get("id").split(",")) {
            JsonObject video = videos.get(id);
            if (video != null) {
                JsonObject item = new JsonObject();
                item.addProperty("id", id);
                for (String part : query.get("part").split(",")) {
                    if (video.has(part)) {
                        item.add(part, video.get(part));
                    }
                }
                items.add(item);
            }
        }
        JsonObject response = new JsonObject();
        response.add("items", items);
        return response;
    }

    private static String text(JsonObject video, String snippetField) {
        return video.getAsJsonObject("snippet").get(snippetField).getAsString();
    }

    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                query.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                        URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return query;
    }
}
