/*
 * Replacement of the app's backend server (which cannot be had): a small HTTP server on
 * 127.0.0.1 that keeps per-user state in memory, starts from seed.json beside it and computes
 * every answer from the requests it gets. Each area of the API registers its routes here.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public class BackendServer {
    /** One API path. */
    public interface Route {
        Answer handle(Call call);
    }

    /** A request: its parameters from the query, a form or a JSON body, and its raw body. */
    public static class Call {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        public byte[] body;

        Call(String method, String path) {
            this.method = method;
            this.path = path;
        }

        public String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }
    }

    /** A reply: a status, a content type and bytes. */
    public static class Answer {
        public final int status;
        public final String type;
        public final byte[] body;

        public Answer(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Answer json(int status, Object value) {
            return new Answer(status, "application/json; charset=utf-8", JSON.toJSONString(value).getBytes(StandardCharsets.UTF_8));
        }

        /** The envelope {code: 0, msg: success, data}. */
        public static Answer ok(Object data) {
            JSONObject o = new JSONObject(true);
            o.put("code", 0);
            o.put("msg", "success");
            o.put("data", data);
            return json(200, o);
        }

        /** The envelope with a non-zero code and its message. */
        public static Answer fail(int code, String message) {
            JSONObject o = new JSONObject(true);
            o.put("code", code);
            o.put("msg", message);
            o.put("message", message);
            return json(200, o);
        }
    }

    public final JSONObject seed;
    public final Map<String, Route> routes = new ConcurrentHashMap<>();
    /** Accounts by user id, from the seed. */
    public final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    /** Activation records: device key to activation id. */
    final Map<String, String> activations = new ConcurrentHashMap<>();
    /** The follow graph: edges {from, to} (user ids), oldest first. */
    public final List<JSONObject> follows = new CopyOnWriteArrayList<>();
    /** Intimacy between a user and each peer: user id to peer id to value. */
    public final Map<String, Map<String, Double>> intimacy = new ConcurrentHashMap<>();
    /** Messages by conversation. */
    final Map<String, List<JSONObject>> messages = new ConcurrentHashMap<>();
    private HttpServer server;

    public BackendServer() {
        seed = loadSeed();
        for (Object u : seed.getJSONArray("users")) {
            JSONObject user = (JSONObject) ((JSONObject) u).clone();
            users.put(user.getString("userid"), user);
        }
        for (Object f : seed.getJSONArray("follows")) {
            follows.add((JSONObject) ((JSONObject) f).clone());
        }
        for (Object i : seed.getJSONArray("intimacy")) {
            JSONObject e = (JSONObject) i;
            intimacy.computeIfAbsent(e.getString("user"), k -> new ConcurrentHashMap<>()).put(e.getString("peer"), e.getDouble("value"));
        }
        DeviceRoutes.register(this);
        UserRoutes.register(this);
        MeRoutes.register(this);
        ListRoutes.register(this);
        KefuRoutes.register(this);
        MessageRoutes.register(this);
        CallRoutes.register(this);
        ChatRoutes.register(this);
    }

    private static JSONObject loadSeed() {
        try (InputStream in = BackendServer.class.getResourceAsStream("seed.json")) {
            return JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The account of a user id, or null. */
    public JSONObject user(String userid) {
        return users.get(userid);
    }

    /** Takes coins from a user; false, with nothing taken, when the balance is too small. */
    public synchronized boolean charge(String userid, int coins) {
        JSONObject user = user(userid);
        if (user == null || user.getIntValue("coin") < coins) {
            return false;
        }
        user.put("coin", user.getIntValue("coin") - coins);
        return true;
    }

    /** The ids a user follows, newest first. */
    public List<String> followees(String userid) {
        return edges(userid, "from", "to");
    }

    /** The ids following a user, newest first. */
    public List<String> followers(String userid) {
        return edges(userid, "to", "from");
    }

    private List<String> edges(String userid, String side, String other) {
        List<String> ids = new ArrayList<>();
        for (JSONObject edge : follows) {
            if (userid.equals(edge.getString(side))) {
                ids.add(0, edge.getString(other));
            }
        }
        return ids;
    }

    /** The messages between two users, oldest first, whoever sent them. */
    public List<JSONObject> conversation(String user, String friend) {
        String key = user.compareTo(friend) < 0 ? user + "|" + friend : friend + "|" + user;
        return messages.computeIfAbsent(key, k -> Collections.synchronizedList(new ArrayList<>()));
    }

    /** Starts on 127.0.0.1 at the port, or a free one for 0. */
    public static BackendServer start(int port) throws IOException {
        BackendServer b = new BackendServer();
        b.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        b.server.createContext("/", b::serve);
        b.server.setExecutor(Executors.newCachedThreadPool());
        b.server.start();
        return b;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Answers one request without the network, as the HTTP server would. */
    public Answer dispatch(Call call) {
        Route route = routes.get(call.path);
        if (route == null) {
            return Answer.fail(404, "no such api: " + call.path);
        }
        return route.handle(call);
    }

    private void serve(HttpExchange ex) throws IOException {
        Call call = new Call(ex.getRequestMethod(), ex.getRequestURI().getPath());
        ex.getRequestHeaders().forEach((k, v) -> call.headers.put(k.toLowerCase(), v.get(0)));
        call.body = readAll(ex.getRequestBody());
        parseForm(ex.getRequestURI().getRawQuery(), call.params);
        String type = call.headers.getOrDefault("content-type", "");
        String text = new String(call.body, StandardCharsets.UTF_8);
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(text, call.params);
        } else if (type.startsWith("application/json") && text.trim().startsWith("{")) {
            JSON.parseObject(text).forEach((k, v) -> call.params.put(k, String.valueOf(v)));
        }
        Answer answer;
        try {
            answer = dispatch(call);
        } catch (RuntimeException e) {
            JSONObject o = new JSONObject();
            o.put("code", 500);
            o.put("msg", String.valueOf(e));
            answer = Answer.json(500, o);
        }
        ex.getResponseHeaders().set("Content-Type", answer.type);
        ex.sendResponseHeaders(answer.status, answer.body.length == 0 ? -1 : answer.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(answer.body);
        }
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Runs the server in the foreground: port from the first argument, 8080 by default. */
    public static void main(String[] args) throws IOException {
        BackendServer b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend replacement on " + b.url());
    }
}
