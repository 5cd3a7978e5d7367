package cn.telvobex.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's servers (park backend, patch server, update server): a small HTTP server
 * on 127.0.0.1 that serves the endpoints the app calls, computing each answer from the request and
 * its own in-memory data (StubData). Each area's endpoints are a class of their own, listed once in
 * AREAS; "/mobile" hands each request to the operation that its JSON names.
 * Start: mvn -B -q compile exec:java@stub-server (prints the base URL, serves until killed).
 */
public class StubServer {

    /** One area's endpoints: registers its paths and "/mobile" operations on a starting server. */
    public interface Area {
        void register(StubServer server);
    }

    /** Answers one path; what it returns is sent back as JSON, or as a file when it is a byte[]. */
    public interface PathHandler {
        Object handle(Exchange exchange) throws Exception;
    }

    /** Answers one "/mobile" operation, given the request's JSON. */
    public interface Operation {
        Object handle(JsonObject request, Exchange exchange) throws Exception;
    }

    private static final List<Area> AREAS = Arrays.<Area>asList(
            new PendingMatters(),
            new TabBar(),
            new Login(),
            new AppUpgrade(),
            new FirBuilds(),
            new AppPatches(),
            new WebPageOrders());

    public final StubData data = new StubData();
    private final Map<String, PathHandler> paths = new ConcurrentHashMap<>();
    private final Map<String, Operation> operations = new ConcurrentHashMap<>();
    private final HttpServer server;

    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Stand-in server running at " + server.getBaseUrl());
    }

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        path("/mobile", this::dispatch);
        for (Area area : AREAS) {
            area.register(this);
        }
        server.createContext("/", this::serve);
        server.start();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public void path(String path, PathHandler handler) {
        paths.put(path, handler);
    }

    public void operation(String name, Operation operation) {
        operations.put(name, operation);
    }

    /** A "/mobile" answer: errorCode "0" when done, with the fields the caller adds. */
    public static Map<String, Object> done() {
        return answer("errorCode", "0", "errorMessage", "");
    }

    public static Map<String, Object> refused(String errorCode, String errorMessage) {
        return answer("errorCode", errorCode, "errorMessage", errorMessage);
    }

    /** A park API answer. */
    public static Map<String, Object> success(Object data) {
        Map<String, Object> answer = answer("success", true, "message", "");
        answer.put("data", data);
        return answer;
    }

    public static Map<String, Object> failure(String message) {
        return answer("success", false, "message", message);
    }

    private static Map<String, Object> answer(String k1, Object v1, String k2, Object v2) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put(k1, v1);
        answer.put(k2, v2);
        return answer;
    }

    private Object dispatch(Exchange exchange) throws Exception {
        JsonObject request = JsonParser.parseString(exchange.param("json")).getAsJsonObject();
        JsonElement element = request.get("operation");
        String name = element == null || element.isJsonNull() ? null : element.getAsString();
        Operation operation = name == null ? null : operations.get(name);
        if (operation == null) {
            return refused("404", "未知的操作: " + name);
        }
        return operation.handle(request, exchange);
    }

    private void serve(HttpExchange http) throws IOException {
        int status = 200;
        Object answer;
        PathHandler handler = paths.get(http.getRequestURI().getPath());
        try {
            if (handler == null) {
                status = 404;
                answer = failure("no such path");
            } else {
                answer = handler.handle(new Exchange(http));
            }
        } catch (Exception e) {
            status = 500;
            answer = failure(String.valueOf(e));
        }
        boolean file = answer instanceof byte[];
        byte[] bytes = file ? (byte[]) answer : new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        http.getResponseHeaders().set("Content-Type", file ? "application/octet-stream" : "application/json; charset=utf-8");
        http.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = http.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** One request: its query and form parameters, headers and body. */
    public static class Exchange {
        public final HttpExchange http;
        public final String body;
        private final Map<String, String> params = new HashMap<>();

        Exchange(HttpExchange http) throws IOException {
            this.http = http;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = http.getRequestBody()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
            }
            body = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
            parse(http.getRequestURI().getRawQuery());
            String type = http.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(body);
            }
        }

        private void parse(String encoded) throws UnsupportedEncodingException {
            if (encoded == null || encoded.isEmpty()) {
                return;
            }
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }

        public String param(String name) {
            return params.get(name);
        }

        public String header(String name) {
            return http.getRequestHeaders().getFirst(name);
        }
    }
}
