package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app's backend server, which can't be had here. It serves the endpoints the app
 * calls on 127.0.0.1, with state kept in memory and seeded from stubs/data.json, and serves the
 * image and PDF files that the data names from stubs/files. The app reaches it when the system
 * property api.base holds its base URL.
 */
public class StubServer {

    /** A parsed request: the form fields, the uploaded files and the user its token names. */
    public static class Call {
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public JSONObject user;

        public String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        public int getInt(String name) {
            try {
                return Integer.parseInt(get(name).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    public interface Endpoint {
        JSONObject handle(Call call) throws JSONException;
    }

    public final JSONObject db;
    public final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final HttpServer server;

    public StubServer(int port) throws IOException, JSONException {
        db = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs", "data.json")), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        AccountApi.register(this);
        EnrollmentApi.register(this);
        HomeApi.register(this);
        LearnApi.register(this);
        ToolsApi.register(this);
        HoursApi.register(this);
        ProfileApi.register(this);
        CoachApi.register(this);
        ParentApi.register(this);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Adds an endpoint that any caller may use. */
    public void open(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** Adds an endpoint that needs the token of a logged-in user. */
    public void secured(String path, Endpoint endpoint) {
        endpoints.put(path, call -> call.user == null ? fail("Invalid token, please log in again.") : endpoint.handle(call));
    }

    public static JSONObject ok(Object data) throws JSONException {
        JSONObject reply = new JSONObject().put("success", true);
        return data == null ? reply : reply.put("data", data);
    }

    public static JSONObject fail(String message) throws JSONException {
        return new JSONObject().put("success", false).put("message", message);
    }

    /** The URL under which the stand-in serves a file of stubs/files or an upload. */
    public String fileUrl(String name) {
        return name == null || name.isEmpty() || name.startsWith("http") ? name : baseUrl() + "/files/" + name;
    }

    public JSONArray list(String name) throws JSONException {
        if (!db.has(name)) {
            db.put(name, new JSONArray());
        }
        return db.getJSONArray(name);
    }

    /** The first object of a list whose field has the given value, or null. */
    public JSONObject find(String listName, String field, Object value) throws JSONException {
        JSONArray items = list(listName);
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (String.valueOf(value).equals(item.optString(field))) {
                return item;
            }
        }
        return null;
    }

    /** The objects of an array, to loop over. */
    public static List<JSONObject> each(JSONArray array) throws JSONException {
        List<JSONObject> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            items.add(array.getJSONObject(i));
        }
        return items;
    }

    /** The entries of a list whose field user_id is the user's id. */
    public List<JSONObject> mine(String listName, JSONObject user) throws JSONException {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject item : each(list(listName))) {
            if (item.optInt("user_id") == user.getInt("id")) {
                items.add(item);
            }
        }
        return items;
    }

    public int nextId(String listName) throws JSONException {
        int max = 0;
        JSONArray items = list(listName);
        for (int i = 0; i < items.length(); i++) {
            max = Math.max(max, items.getJSONObject(i).optInt("id"));
        }
        return max + 1;
    }

    public String newToken(JSONObject user) throws JSONException {
        String token = UUID.randomUUID().toString();
        user.put("token", token);
        return token;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/files/")) {
                String name = path.substring("/files/".length());
                byte[] body = uploads.containsKey(name) ? uploads.get(name) : Files.readAllBytes(Paths.get("stubs", "files", Paths.get(name).getFileName().toString()));
                reply(exchange, 200, name.endsWith(".pdf") ? "application/pdf" : "image/png", body);
                return;
            }
            Endpoint endpoint = endpoints.get(path);
            if (endpoint == null) {
                reply(exchange, 404, "application/json", fail("Unknown endpoint " + path).toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            Call call = parse(exchange);
            String token = call.params.get("token");
            call.user = token == null || token.isEmpty() ? null : find("users", "token", token);
            JSONObject result;
            synchronized (this) {
                result = endpoint.handle(call);
            }
            reply(exchange, 200, "application/json", result.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Call parse(HttpExchange exchange) throws IOException {
        Call call = new Call();
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            parseForm(query, call.params);
        }
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, "--" + type.substring(type.indexOf("boundary=") + 9), call);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), call.params);
        }
        return call;
    }

    private static void parseForm(String form, Map<String, String> params) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private void parseMultipart(byte[] body, String boundary, Call call) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String value = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            if (head.contains("filename=")) {
                call.files.put(name.group(1), value.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                call.params.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    /** Keeps an uploaded file so that it is served under /files/ and returns its name. */
    public String store(String prefix, byte[] data) {
        String name = prefix + "-" + UUID.randomUUID() + ".png";
        uploads.put(name, data);
        return name;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    /** Runs the stand-in on its own: java stubs.StubServer [port]. */
    public static void main(String[] args) throws Exception {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server at " + server.baseUrl());
    }
}
