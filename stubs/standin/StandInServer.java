/*
 * Stand-in for the app's remote servers (platform, bot, chat, live feed, trip planner, wallet,
 * server-driven screens, taxi and charter back ends…), on loopback. One HTTP server answers every
 * host the app names: the app builds each base URL on its server_url setting, so the first path
 * segment tells the hosts apart. Each part of the app registers its endpoints in a class
 * standin.<Part>Endpoints with a static register(StandInServer) (a part may start socket.io peers on
 * the next ports, stopped with the server); the handlers keep what is posted
 * and answer from what they hold and from the seed files in stubs/seed.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

    public static final int DEFAULT_PORT = 8765;
    static final String[] PARTS = {"Shell", "Messaging", "Chat", "Transit", "Wallet", "Screen", "CrossBorder",
            "Charter", "Mobility", "Places"};
    private static final Gson GSON = new Gson();

    /** One request as a handler sees it. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final byte[] body;

        Request(String method, String path, byte[] body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The body as JSON, or JSON null for an empty or non-JSON body. */
        public JsonElement json() {
            try {
                JsonElement e = JsonParser.parseString(text());
                return e == null ? com.google.gson.JsonNull.INSTANCE : e;
            } catch (RuntimeException e) {
                return com.google.gson.JsonNull.INSTANCE;
            }
        }

        public String header(String name) {
            for (Map.Entry<String, String> h : headers.entrySet()) {
                if (h.getKey().equalsIgnoreCase(name)) return h.getValue();
            }
            return null;
        }
    }

    /** What a handler sends back. */
    public static class Response {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response json(Object value) {
            String s = value instanceof String ? (String) value : GSON.toJson(value);
            return new Response(200, "application/json; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
        }

        public static Response status(int status, String message) {
            return new Response(status, "text/plain; charset=utf-8", message.getBytes(StandardCharsets.UTF_8));
        }
    }

    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    private static class Route {
        final String method;
        final Pattern pattern;
        final List<String> names;
        final Handler handler;

        Route(String method, Pattern pattern, List<String> names, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.names = names;
            this.handler = handler;
        }
    }

    private final List<Route> routes = new CopyOnWriteArrayList<>();
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final List<Runnable> stops = new CopyOnWriteArrayList<>();
    private HttpServer server;

    /**
     * Adds a route. The path is matched whole; {name} matches one segment and is handed in
     * request.params; a trailing ** matches the rest. method "*" matches any verb.
     */
    public StandInServer route(String method, String path, Handler handler) {
        List<String> names = new ArrayList<>();
        Matcher m = Pattern.compile("\\{(\\w+)\\}|\\*\\*|[^{*]+").matcher(path);
        StringBuilder re = new StringBuilder();
        while (m.find()) {
            if (m.group(1) != null) {
                names.add(m.group(1));
                re.append("([^/]+)");
            } else if (m.group().equals("**")) {
                re.append(".*");
            } else {
                re.append(Pattern.quote(m.group()));
            }
        }
        routes.add(new Route(method, Pattern.compile(re.toString()), names, handler));
        return this;
    }

    /** The requests served so far, as "METHOD /path", oldest first. */
    public List<String> requests() {
        return log;
    }

    public StandInServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        for (String part : PARTS) {
            try {
                Class.forName("standin." + part + "Endpoints")
                        .getMethod("register", StandInServer.class).invoke(null, this);
            } catch (ClassNotFoundException e) {
                // that part serves nothing yet
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(part, e);
            }
        }
        server.createContext("/", this::serve);
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Adds what stop() ends besides the HTTP server (a part's socket peers). */
    public void onStop(Runnable stop) {
        stops.add(stop);
    }

    public void stop() {
        if (server != null) server.stop(0);
        stops.forEach(Runnable::run);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        Request request = new Request(method, URLDecoder.decode(path, "UTF-8"), readAll(exchange.getRequestBody()));
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                request.query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        exchange.getRequestHeaders().forEach((k, v) -> request.headers.put(k, v.isEmpty() ? "" : v.get(0)));
        log.add(method + " " + request.path);
        Response response = Response.status(404, "no stand-in for " + method + " " + request.path);
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(request.path);
            if ((route.method.equals("*") || route.method.equalsIgnoreCase(method)) && m.matches()) {
                for (int i = 0; i < route.names.size(); i++) request.params.put(route.names.get(i), m.group(i + 1));
                try {
                    response = route.handler.handle(request);
                } catch (Exception e) {
                    response = Response.status(500, String.valueOf(e));
                }
                break;
            }
        }
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(response.body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    /** A seed file from stubs/seed (or the folder in -Dstandin.seed), as text. */
    public static String seed(String name) throws IOException {
        Path dir = Paths.get(System.getProperty("standin.seed", "stubs/seed"));
        return new String(Files.readAllBytes(dir.resolve(name)), StandardCharsets.UTF_8);
    }

    /** Runs the stand-in server alone: java standin.StandInServer [port]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        new StandInServer().start(port);
        System.out.println("stand-in server on http://127.0.0.1:" + port + "/");
    }
}
