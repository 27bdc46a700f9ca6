/*
 * Stand-in for the app's server: a small HTTP server on 127.0.0.1 at the address of the string
 * resource req_url_reviews. It holds its data in memory, seeded from the .json files beside it, and
 * answers each path the app posts to from that data and the request's form fields.
 * "result" 0 means success; anything else carries "msg".
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppServer {

    /** The port of the address in the string resource req_url_reviews, which the app calls. */
    public static final int PORT = configuredPort();

    /** One answer of a path: the request's form fields in, the reply object (turned into JSON) out. */
    public interface Route {
        Object answer(Map<String, String> form);
    }

    private static AppServer running;

    /** The data, as read from data.json and changed by the requests since. */
    public final JsonObject data;
    private final Map<String, Route> routes = new HashMap<String, Route>();
    private final Map<String, Map<String, String>> lastForms = new HashMap<String, Map<String, String>>();
    private final HttpServer http;

    private AppServer() throws IOException {
        data = new JsonObject();
        File[] seeds = new File("stubs/server").listFiles();
        Arrays.sort(seeds);
        for (File seed : seeds) {
            if (seed.getName().endsWith(".json")) {
                Reader in = new InputStreamReader(new FileInputStream(seed), StandardCharsets.UTF_8);
                for (Map.Entry<String, JsonElement> part : JsonParser.parseReader(in).getAsJsonObject().entrySet()) {
                    if (data.has(part.getKey())) {
                        throw new IllegalStateException(part.getKey() + " is seeded twice, again in " + seed);
                    }
                    data.add(part.getKey(), part.getValue());
                }
                in.close();
            }
        }
        new Routes(this).register();
        new AccountRoutes(this).register();
        new ServiceRoutes(this).register();
        new GroupRoutes(this).register();
        new HomeRoutes(this).register();
        new ChatRoutes(this).register();
        new CompanyRoutes(this).register();
        new DiscoveryRoutes(this).register();
        new OldAccountRoutes(this).register();
        new SearchRoutes(this).register();
        new ShowRoutes(this).register();
        new ProfileRoutes(this).register();
        new SettingsRoutes(this).register();
        new FriendRoutes(this).register();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        http.start();
        log("listening on 127.0.0.1:" + PORT);
    }

    private static int configuredPort() {
        try {
            byte[] xml = Files.readAllBytes(Paths.get("src/main/res/values/config.xml"));
            Matcher m = Pattern.compile("name=\"req_url_reviews\"[^>]*>https?://127\\.0\\.0\\.1:(\\d+)")
                    .matcher(new String(xml, StandardCharsets.UTF_8));
            if (!m.find()) {
                throw new IllegalStateException("req_url_reviews does not point at 127.0.0.1");
            }
            return Integer.parseInt(m.group(1));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the server once for this process and returns it. */
    public static synchronized AppServer start() {
        if (running == null) {
            try {
                running = new AppServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return running;
    }

    void on(String path, Route route) {
        routes.put(path.toLowerCase(), route);
    }

    /** The form fields of the last request to a path, or null. */
    public synchronized Map<String, String> lastForm(String path) {
        return lastForms.get(path.toLowerCase());
    }

    static void log(String line) {
        System.out.println("[server] " + line);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = new LinkedHashMap<String, String>();
        parse(exchange.getRequestURI().getRawQuery(), form);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            body.write(buf, 0, n);
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            parse(body.toString("UTF-8"), form);
        } else if (type.startsWith("multipart/form-data")) {
            parseParts(body.toByteArray(), type.substring(type.indexOf("boundary=") + 9), form);
        }
        Route route = routes.get(path.toLowerCase());
        Object reply;
        int status = 200;
        if (route == null) {
            status = 404;
            reply = fail(404, "no such path: " + path);
        } else {
            synchronized (this) {
                lastForms.put(path.toLowerCase(), form);
                reply = route.answer(form);
            }
        }
        log(exchange.getRequestMethod() + " " + path + " " + form.keySet());
        if (reply instanceof byte[]) {
            // A stored file (an uploaded picture), sent as it was uploaded.
            byte[] file = (byte[]) reply;
            String fileType = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(file));
            exchange.getResponseHeaders().set("Content-Type", fileType == null ? "application/octet-stream" : fileType);
            exchange.sendResponseHeaders(status, file.length);
            OutputStream os = exchange.getResponseBody();
            os.write(file);
            os.close();
            return;
        }
        byte[] out = (reply instanceof String ? (String) reply : new Gson().toJson(reply)).getBytes(StandardCharsets.UTF_8);
        boolean page = reply instanceof String && ((String) reply).startsWith("<");
        exchange.getResponseHeaders().set("Content-Type", (page ? "text/html" : "application/json") + "; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    private static void parse(String raw, Map<String, String> form) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /**
     * The parts of a multipart/form-data body: a text part as its text, a file part (one with a
     * filename) as its bytes in Base64.
     */
    private static void parseParts(byte[] body, String boundary, Map<String, String> form) {
        String raw = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : raw.split("--" + Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (head < 0 || !part.endsWith("\r\n") || !name.find() || name.start() > head) {
                continue;
            }
            byte[] value = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            boolean file = part.substring(0, head).contains("filename=");
            form.put(name.group(1), file ? Base64.getEncoder().encodeToString(value)
                    : new String(value, StandardCharsets.UTF_8));
        }
    }

    // ---- helpers of the routes ----

    /** The row of data[key] whose idField is id, or null. */
    JsonObject find(String key, String idField, String id) {
        if (id == null || !data.has(key)) {
            return null;
        }
        for (JsonElement e : data.getAsJsonArray(key)) {
            if (id.equals(string(e.getAsJsonObject(), idField))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Whether userid follows the person (type "0") or company (type "1") id. */
    boolean follows(String userid, String type, String id) {
        if (isEmpty(userid) || id == null) {
            return false;
        }
        for (JsonElement e : data.getAsJsonArray("follows")) {
            JsonObject follow = e.getAsJsonObject();
            if (userid.equals(string(follow, "userid")) && type.equals(string(follow, "type"))
                    && id.equals(string(follow, "id"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * A user as the lists of people show one: name, avatar, company, job and certification, with
     * focused "1" when me follows them.
     */
    JsonObject personRow(JsonObject user, String me) {
        JsonObject item = new JsonObject();
        item.add("userid", user.get("userid"));
        item.add("nickname", user.get("nickname"));
        item.add("useravatar", user.get("photo"));
        item.add("companyname", user.get("company"));
        item.add("position", user.get("jobposition"));
        item.add("authentication", user.get("authentication"));
        item.addProperty("focused", follows(me, "0", string(user, "userid")) ? "1" : "0");
        return item;
    }

    /** How many follow the person (type "0") or company (type "1") id. */
    int followers(String type, String id) {
        int n = 0;
        for (JsonElement e : data.getAsJsonArray("follows")) {
            JsonObject follow = e.getAsJsonObject();
            if (type.equals(string(follow, "type")) && id.equals(string(follow, "id"))) {
                n++;
            }
        }
        return n;
    }

    static String string(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** Newest first by the time field; of equal times the one added later first. */
    static void newestFirst(List<JsonObject> items, final String time) {
        Collections.reverse(items);
        Collections.sort(items, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return b.get(time).getAsString().compareTo(a.get(time).getAsString());
            }
        });
    }

    /** The page pageindex (from 1) of pagesize rows; a page past the end is empty. */
    static List<JsonObject> page(List<JsonObject> items, Map<String, String> form) {
        return page(items, form.get("pageindex"), form.get("pagesize"));
    }

    /** The page index (from 1) of size rows; a page past the end is empty. */
    static List<JsonObject> page(List<JsonObject> items, String index, String size) {
        int i, n;
        try {
            i = Integer.parseInt(index);
            n = Integer.parseInt(size);
        } catch (NumberFormatException e) {
            i = 1;
            n = items.size();
        }
        int from = Math.min(Math.max(i - 1, 0) * n, items.size());
        return new ArrayList<JsonObject>(items.subList(from, Math.min(from + n, items.size())));
    }

    /** Adds the user's like to likes, or takes it back; the reply says which and how many. */
    static Map<String, Object> toggleLike(JsonArray likes, String userid) {
        JsonPrimitive mine = new JsonPrimitive(userid);
        boolean liked = !likes.contains(mine);
        if (liked) {
            likes.add(mine);
        } else {
            likes.remove(mine);
        }
        Map<String, Object> reply = ok();
        reply.put("liked", liked ? "1" : "0");
        reply.put("count", likes.size());
        return reply;
    }

    static Map<String, Object> ok() {
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("result", 0);
        reply.put("msg", "");
        return reply;
    }

    static Map<String, Object> fail(int result, String msg) {
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("result", result);
        reply.put("msg", msg);
        return reply;
    }
}
