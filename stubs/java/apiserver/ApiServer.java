// Stand-in for the app's API server (not in the tree): answers the app's /api/v3/... calls and the seed's
// /images/... on the loopback address only, bodies encoded with CipherUtils as DailyCastRequest encodes them.
// Command line: ApiServer [port] (default 18089). Tests: ApiServer.start(port) / ApiServer.stop().
package apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jiandaola.dailycast.R;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sydetec.dailycast.achilles.util.CipherUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiServer {
    public static final int DEFAULT_PORT = 18089;
    private static final String API = "/api/v3";
    /** The app's package name, the one the app's CipherUtils key is made from. */
    private static final byte[] KEY = CipherUtils.getAesKey(R.class.getName().substring(0, R.class.getName().lastIndexOf('.')));
    /** System property holding the running HttpServer, shared by the copies of this class in other class loaders. */
    private static final String RUNNING = "apiserver.running";
    private static HttpServer server;
    private static Store current;

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("API server listening on " + baseUrl(port) + API);
    }

    /** Starts the server on the port (0: any free one) unless it already runs there; returns the port. */
    public static synchronized int start(int port) throws IOException {
        if (server != null && System.getProperties().get(RUNNING) == server
                && (port == 0 || port == server.getAddress().getPort())) {
            return server.getAddress().getPort();
        }
        stop();
        // A server this class started in another class loader (a Robolectric sandbox) gives way to this one.
        Object other = System.getProperties().remove(RUNNING);
        if (other instanceof HttpServer) ((HttpServer) other).stop(0);
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        int actual = s.getAddress().getPort();
        Store store;
        try (Reader reader = new InputStreamReader(new FileInputStream(
                System.getProperty("apiserver.seed", "stubs/apiserver/seed.json")), StandardCharsets.UTF_8)) {
            store = new Store(baseUrl(actual), reader);
        }
        Routes routes = new Routes(store);
        s.createContext("/", exchange -> serve(exchange, store, routes));
        s.start();
        System.getProperties().put(RUNNING, s);
        server = s;
        current = store;
        return actual;
    }

    /** The push tokens the server stores, udid to token (a copy). */
    public static synchronized Map<String, String> pushTokens() {
        synchronized (current) {
            return new HashMap<>(current.pushTokens);
        }
    }

    /** Tests: copies of the /operations bodies received so far, oldest first. */
    public static synchronized List<JsonObject> operations() {
        List<JsonObject> copies = new ArrayList<>();
        synchronized (current) {
            for (JsonObject o : current.operations) copies.add(o.deepCopy());
        }
        return copies;
    }

    /** Stops the server; the next start begins again from the seed. */
    public static synchronized void stop() {
        if (server != null) {
            System.getProperties().remove(RUNNING, server);
            server.stop(0);
            server = null;
        }
    }

    private static String baseUrl(int port) {
        String host = InetAddress.getLoopbackAddress().getHostAddress();
        return "http://" + (host.contains(":") ? "[" + host + "]" : host) + ":" + port;
    }

    private static void serve(HttpExchange exchange, Store store, Routes routes) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            if (path.startsWith("/images/")) {
                byte[] image;
                synchronized (store) {
                    image = store.image(decode(path.substring(8)));
                }
                exchange.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png" : "image/jpeg");
                send(exchange, image == null ? 404 : 200, image == null ? new byte[0] : image);
                return;
            }
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            boolean plain = type != null && type.startsWith("application/json");
            Object result;
            int status = 200;
            try {
                Call call = new Call(exchange.getRequestMethod(), path, exchange.getRequestURI().getRawQuery(),
                        readBody(exchange.getRequestBody(), plain));
                if (!path.startsWith(API + "/")) throw new ApiError(404, "NOT_FOUND", path);
                call.path = path.substring(API.length());
                synchronized (store) {
                    result = routes.handle(call);
                }
            } catch (ApiError e) {
                status = e.status;
                result = e.getMessage();
                exchange.getResponseHeaders().set("Error-Code", e.code);
            }
            byte[] body = store.gson.toJson(result).getBytes(StandardCharsets.UTF_8);
            if (!plain) body = CipherUtils.encrypt(body, KEY);
            exchange.getResponseHeaders().set("Content-Type",
                    (plain ? "application/json" : "application/octet-stream") + "; charset=UTF-8");
            exchange.getResponseHeaders().set("Cache-Control", "no-cache");
            send(exchange, status, body);
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, new byte[0]);
        }
    }

    private static JsonObject readBody(InputStream in, boolean plain) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        byte[] bytes = out.toByteArray();
        if (bytes.length == 0) return new JsonObject();
        try {
            if (!plain) bytes = CipherUtils.decrypt(bytes, KEY);
            return JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (GeneralSecurityException | RuntimeException e) {
            throw new ApiError(400, "BAD_BODY", String.valueOf(e.getMessage()));
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An answer other than 200: its status, an Error-Code header and the message as the body. */
    static class ApiError extends RuntimeException {
        final int status;
        final String code;

        ApiError(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    /** One request: method, path below /api/v3, path arguments, first value of each query key, JSON body. */
    static class Call {
        final String method;
        String path;
        List<String> args = new ArrayList<>();
        final Map<String, String> query = new HashMap<>();
        final JsonObject body;

        Call(String method, String path, String rawQuery, JsonObject body) {
            this.method = method;
            this.path = path;
            this.body = body;
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int eq = pair.indexOf('=');
                    String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                    if (!query.containsKey(key)) query.put(key, eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
        }

        String arg(int i) {
            return args.get(i);
        }

        String q(String key) {
            return query.get(key);
        }

        int count(int def) {
            try {
                return Integer.parseInt(q("count"));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** A body value as text ("null" values and absent keys give null). */
        String b(String key) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        String need(String key) {
            String value = b(key);
            if (value == null || value.isEmpty()) throw new ApiError(400, "MISSING_" + key.toUpperCase(), key + " is required");
            return value;
        }

        List<String> csv(String key) {
            return Arrays.asList(need(key).split(","));
        }

        /** The caller: the uid query parameter, else the body's userId. */
        String caller() {
            return q("uid") != null ? q("uid") : b("userId");
        }

        String udid() {
            return b("udid") != null ? b("udid") : q("udid");
        }
    }
}
