// Stand-in for the app's match server (register users, store QuickBlox ids,
// pair waiting users); plain HTTP on localhost; not the real server.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MatchServer {

    // One registered user, keyed by device id.
    private static class User {
        int id;
        String name;
        String gender;
        String quickBloxId;
    }

    private final HttpServer server;
    private final Map<String, User> users = new HashMap<>();
    private final List<String> pool = new ArrayList<>(); // waiting device ids, oldest first
    private int nextId = 1;

    private MatchServer(HttpServer server) {
        this.server = server;
    }

    /** Starts the server on 127.0.0.1:port. */
    public static MatchServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        final MatchServer match = new MatchServer(server);
        server.createContext("/", exchange -> {
            try {
                match.handle(exchange);
            } finally {
                exchange.close();
            }
        });
        server.start();
        return match;
    }

    /** Stops the server at once. */
    public void stop() {
        server.stop(0);
    }

    /** True when the device is in the waiting pool. */
    public synchronized boolean isWaiting(String deviceId) {
        return pool.contains(deviceId);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 404, "Not found");
            return;
        }
        Map<String, String> form = parseForm(readBody(exchange.getRequestBody()));
        String answer;
        switch (path) {
            case "/register": answer = register(form); break;
            case "/update_user": answer = updateUser(form); break;
            case "/find_match": answer = findMatch(form); break;
            case "/cancel_match": answer = cancelMatch(form); break;
            default:
                send(exchange, 404, "Not found");
                return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        send(exchange, 200, answer);
    }

    private synchronized String register(Map<String, String> form) {
        String device = form.get("device_id");
        String name = form.get("user_name");
        if (isEmpty(device) || isEmpty(name)) {
            return "{\"status\":false}";
        }
        User user = users.get(device);
        if (user == null) {
            user = new User();
            user.id = nextId++;
            users.put(device, user);
        }
        user.name = name;
        user.gender = form.get("gender");
        return ok(user);
    }

    private synchronized String updateUser(Map<String, String> form) {
        User user = users.get(form.get("device_id"));
        if (user == null) {
            return "{\"status\":false}";
        }
        String qb = form.get("quick_block_id");
        user.quickBloxId = isEmpty(qb) ? null : qb;
        String name = form.get("user_name");
        if (!isEmpty(name)) {
            user.name = name;
        }
        return ok(user);
    }

    private synchronized String findMatch(Map<String, String> form) {
        String device = form.get("device_id");
        User user = users.get(device);
        if (user == null || user.quickBloxId == null) {
            return "{\"status\":false}";
        }
        // Pair with the first other device that is waiting.
        for (Iterator<String> it = pool.iterator(); it.hasNext(); ) {
            String other = it.next();
            if (!other.equals(device)) {
                it.remove();
                pool.remove(device);
                return ok(users.get(other));
            }
        }
        if (!pool.contains(device)) {
            pool.add(device);
        }
        return "{\"status\":false}";
    }

    private synchronized String cancelMatch(Map<String, String> form) {
        pool.remove(form.get("device_id"));
        return "{\"status\":true}";
    }

    private static String ok(User user) {
        return "{\"status\":true,\"output\":{\"user_id\":" + user.id
                + ",\"user_name\":" + MediaServer.quote(user.name)
                + ",\"user_quick_block_id\":"
                + (user.quickBloxId == null ? "null" : MediaServer.quote(user.quickBloxId)) + "}}";
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    // Parses an application/x-www-form-urlencoded body (UTF-8).
    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq >= 0 ? pair.substring(0, eq) : pair;
            String value = eq >= 0 ? pair.substring(eq + 1) : "";
            form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return form;
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
