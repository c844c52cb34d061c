// Stand-in for the backend server, which can't be had: an HTTP server on loopback (the JDK's
// HttpServer) that keeps its records in memory, seeded from backend-data.json beside this file, and
// answers the Api paths by computing from them (see BackendStore). start() binds 127.0.0.1 on a free
// port and sets the System property cadesk.baseUrl, which the network library's ServiceGenerator reads.
package com.cydetec.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {

    /** The setting that ServiceGenerator reads for the base URL. */
    public static final String BASE_URL_PROPERTY = com.cydetec.lib.network.service.ServiceGenerator.BASE_URL_PROPERTY;

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** The setting naming the signed-in user, the one asking here; by default the seed's "me". */
    public static final String USER_PROPERTY = "cadesk.user";

    /** Bad input: answered with errno 1 and this text as error. */
    static final class BadInput extends RuntimeException {
        BadInput(String message) {
            super(message);
        }
    }

    interface Route {
        Object answer(Call call);
    }

    /** A multipart part: its file name (null for a plain field), content type and bytes. */
    static final class Part {
        final String fileName;
        final String contentType;
        final byte[] bytes;

        Part(String fileName, String contentType, byte[] bytes) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** One request: its query, form fields and multipart text parts in params (first value wins). */
    static final class Call {
        final String method;
        final String path;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, Part> parts = new HashMap<>();

        Call(String method, String path) {
            this.method = method;
            this.path = path;
        }

        String get(String name) {
            return params.get(name);
        }

        String need(String name) {
            String value = params.get(name);
            if (value == null || value.trim().isEmpty()) {
                throw new BadInput("缺少参数 " + name);
            }
            return value.trim();
        }

        long needLong(String name) {
            try {
                return Long.parseLong(need(name));
            } catch (NumberFormatException e) {
                throw new BadInput("参数 " + name + " 不是数字");
            }
        }

        int getInt(String name, int fallback) {
            String value = params.get(name);
            if (value == null || value.isEmpty()) {
                return fallback;
            }
            try {
                return Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                throw new BadInput("参数 " + name + " 不是数字");
            }
        }
    }

    private final HttpServer server;
    private final ExecutorService executor = Executors.newFixedThreadPool(4, task -> {
        Thread thread = new Thread(task, "backend-stand-in");
        thread.setDaemon(true);
        return thread;
    });
    private final Map<String, Route> routes = new HashMap<>();
    private final String baseUrl;

    private BackendServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        BackendStore store = new BackendStore(this);
        store.register();
        new FranchiseeForms(this, store).register();
        new StoreForms(this, store).register();
        new Agreements(this, store).register();
        new Records(this, store).register();
        new DataBoard(this, store).register();
        Applications applications = new Applications(this, store);
        applications.register();
        new Members(this, store, applications).register();
        new Cancels(this, store, applications).register();
        new Payments(this, store).register();
        new Deyou(this, store).register();
        server.createContext("/", this::handle);
        server.setExecutor(executor);
    }

    /** Starts a server with fresh records on a free loopback port and points cadesk.baseUrl at it. */
    public static BackendServer start() throws IOException {
        BackendServer backend = new BackendServer();
        // Started from a daemon thread, whose daemon state the server's dispatcher thread takes
        // on, so a running stand-in never keeps the JVM alive.
        Thread starter = new Thread(backend.server::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
        System.setProperty(BASE_URL_PROPERTY, backend.baseUrl);
        return backend;
    }

    /** The user that cadesk.user names, as the seed knows him: ucid, name, and the code and name of his city. */
    public static JsonObject signedIn() {
        JsonObject seed;
        try (InputStreamReader in = new InputStreamReader(BackendServer.class.getResourceAsStream("backend-data.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        String ucid = System.getProperty(USER_PROPERTY, seed.get("me").getAsString());
        for (JsonElement city : seed.getAsJsonArray("cities")) {
            if (city.getAsJsonObject().getAsJsonArray("users").contains(new com.google.gson.JsonPrimitive(Long.parseLong(ucid)))) {
                JsonObject user = new JsonObject();
                user.addProperty("ucid", ucid);
                user.add("name", seed.getAsJsonObject("users").get(ucid));
                user.add("cityCode", city.getAsJsonObject().get("cityCode"));
                user.add("cityName", city.getAsJsonObject().get("cityName"));
                return user;
            }
        }
        throw new IllegalStateException("no city has the user " + ucid);
    }

    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** path as Retrofit resolves it, without the leading '/' (e.g. "franchiser/claim.json"). */
    void route(String method, String path, Route route) {
        routes.put(method + " " + path, route);
    }

    /** The route registered so far for method and path, or null (a later part may hand on to it). */
    Route routeOf(String method, String path) {
        return routes.get(method + " " + path);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            Call call = new Call(exchange.getRequestMethod(), path);
            parseQuery(exchange.getRequestURI().getRawQuery(), call.params);
            parseBody(exchange, call);
            // Uploaded files are served under files/<id>, all by the one route "files".
            Route route = routes.get(call.method + " " + (path.startsWith("files/") ? "files" : path));
            if (route == null) {
                sendJson(exchange, 404, envelope(404, "没有这个接口: " + call.method + " /" + path, null));
                return;
            }
            Object data;
            try {
                synchronized (routes) {
                    data = route.answer(call);
                }
            } catch (BadInput e) {
                sendJson(exchange, 200, envelope(1, e.getMessage(), null));
                return;
            }
            if (data instanceof Part) {
                send(exchange, 200, ((Part) data).contentType, ((Part) data).bytes);
                return;
            }
            sendJson(exchange, 200, envelope(0, "", data));
        } catch (RuntimeException e) {
            sendJson(exchange, 500, envelope(500, String.valueOf(e), null));
        } finally {
            exchange.close();
        }
    }

    private static JsonObject envelope(int errno, String error, Object data) {
        JsonObject body = new JsonObject();
        body.addProperty("errno", errno);
        body.addProperty("error", error);
        body.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return body;
    }

    private static void sendJson(HttpExchange exchange, int code, JsonObject body) throws IOException {
        send(exchange, code, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            if (!into.containsKey(name)) {
                into.put(name, eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void parseBody(HttpExchange exchange, Call call) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(exchange.getRequestBody());
        if (type == null || body.length == 0) {
            return;
        }
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(new String(body, StandardCharsets.UTF_8), call.params);
        } else if (type.startsWith("multipart/")) {
            parseMultipart(body, headerParam(type, "boundary"), call);
        }
    }

    /** Splits a multipart body on its boundary; text parts go to params, every part to parts. */
    private static void parseMultipart(byte[] body, String boundary, Call call) {
        if (boundary == null) {
            throw new BadInput("multipart 缺少 boundary");
        }
        // ISO-8859-1 maps each byte to one char, so string indexes are byte offsets.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int at = text.indexOf(delimiter);
        while (at >= 0) {
            int start = at + delimiter.length();
            if (text.startsWith("--", start)) {
                break;
            }
            int headersEnd = text.indexOf("\r\n\r\n", start);
            int next = text.indexOf("\r\n" + delimiter, headersEnd);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] content = new byte[next - headersEnd - 4];
            System.arraycopy(body, headersEnd + 4, content, 0, content.length);
            String name = null;
            String fileName = null;
            String contentType = "application/octet-stream";
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    name = headerParam(line, "name");
                    fileName = headerParam(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    contentType = line.substring("content-type:".length()).trim();
                }
            }
            if (name != null) {
                call.parts.put(name, new Part(fileName, contentType, content));
                if (fileName == null && !call.params.containsKey(name)) {
                    call.params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            at = next + 2;
        }
    }

    /** The value of key=value or key="value" in a header line, or null. */
    private static String headerParam(String header, String key) {
        for (String piece : header.split(";")) {
            String p = piece.trim();
            if (p.startsWith(key + "=")) {
                String value = p.substring(key.length() + 1);
                return value.startsWith("\"") && value.endsWith("\"") && value.length() > 1
                        ? value.substring(1, value.length() - 1) : value;
            }
        }
        return null;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** A route of a part before, asked with the given name and value pairs (e.g. to read the records it answers). */
    static Object ask(Route route, String... params) {
        Call call = new Call("GET", "");
        for (int i = 0; i < params.length; i += 2) {
            call.params.put(params[i], params[i + 1]);
        }
        return route.answer(call);
    }

    /** A basic-info change form's head: the franchisee, its attribute, status and first phone. */
    static JsonObject changeBasics(JsonObject franchisee) {
        JsonObject info = new JsonObject();
        info.add("franchiserId", franchisee.get("franchiserId"));
        info.add("franchiseName", franchisee.get("franchiserName"));
        info.add("franchiserAttrDesc", franchisee.get("franchiseraAttrName"));
        info.add("franchiserStatusDesc", franchisee.get("franchiserStatusName"));
        info.add("franchiserPhone", franchisee.getAsJsonArray("franchiserPhones").get(0));
        return info;
    }

    /** An agreement's form of one group, the second party's fields ("乙方信息"), as formInfo. */
    static JsonObject partyForm(JsonArray fields) {
        JsonObject group = new JsonObject();
        group.addProperty("name", "partyB");
        group.addProperty("label", "乙方信息");
        group.add("fields", fields);
        JsonArray groups = new JsonArray();
        groups.add(group);
        JsonObject info = new JsonObject();
        info.add("formInfo", groups);
        return info;
    }

    /**
     * One page of rows in the shapes of ListVo (list, total, more) and ResultList (currentPage,
     * totalPage, totalCount). pageNo counts from 1; a page past the end is empty with more false.
     */
    static JsonObject page(List<? extends JsonElement> rows, Call call, int defaultSize) {
        int pageNo = call.getInt("pageNo", 1);
        int pageSize = call.getInt("pageSize", defaultSize);
        if (pageNo < 1 || pageSize < 1) {
            throw new BadInput("pageNo 与 pageSize 须大于 0");
        }
        int total = rows.size();
        int from = (int) Math.min((long) (pageNo - 1) * pageSize, total);
        int to = Math.min(from + pageSize, total);
        JsonArray list = new JsonArray();
        for (JsonElement row : rows.subList(from, to)) {
            list.add(row);
        }
        JsonObject page = new JsonObject();
        page.add("list", list);
        page.addProperty("total", total);
        page.addProperty("more", to < total);
        page.addProperty("currentPage", pageNo);
        page.addProperty("totalPage", (total + pageSize - 1) / pageSize);
        page.addProperty("totalCount", total);
        return page;
    }
}
