/*
 * Stand-in for the app's bus and advert REST back ends: an in-process HTTP server on 127.0.0.1:18080
 * answering from standin-data.json and the request. Answers: {"code":0,"message":"ok","data":...};
 * errors: code != 0 and a Chinese message. [T] needs header "token" from GET /rest/token while the
 * city's restTokenRequired is true, [A] header "token" from POST /advert/device/add; else HTTP 401.
 *   GET  /rest/city                       {name, services, config:[{key,type,value}], restTokenRequired}
 *   GET  /rest/token                      a new REST token (string)
 *   POST /rest/user/login {userName,password}  {userName,auth,avatarUrl}; code 1 "用户名或密码错误"
 *   POST /rest/taxi/auth {phone}          the phone if it is a taxi phone; code 2 otherwise
 *   GET  /rest/version/latest             {versionCode,versionName,url}
 *   GET  /rest/bus/stations/nearby?lng&lat&radius   [T] bus stations within radius metres, nearest first
 *   GET  /rest/bus/data                   [T] {city, stations:[stations with their lines]}
 *   GET  /rest/user/bus/data?user=        [T] {userName, favoriteStations:[stations]}
 *   GET  /rest/bike/stations/nearby?lng&lat&radius&page&size  [T] {result, pageParam:{pageNo,pageSize,totalNum}}
 *   GET  /rest/bike/stations?numbers=A,B  [T] those bike stations
 *   POST /advert/device/add               a new advert token (string)
 *   GET  /advert/ads/<level>/<count>/all/all  [A] up to count adverts of the level [{id,fileUrl,tarUrl,showTime}]
 *   POST /advert/stat/views|clicks {ads,..}   [A] records the body; the number of ads in it
 *   GET  /rest/files/<name>.png, /advert/files/<name>.png   a PNG of one colour made from the name
 */
package com.syvezo.standin;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.*;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public class StandInServer implements HttpHandler {
    private final Gson gson = new Gson();
    private final JsonObject data;
    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, List<String>> stats = new HashMap<>();
    private final Set<String> restTokens = new HashSet<>();
    private final Set<String> advertTokens = new HashSet<>();

    private StandInServer() throws IOException {
        try (Reader in = new InputStreamReader(StandInServer.class.getResourceAsStream("/standin-data.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18080), 0);
        server.createContext("/", this);
        server.setExecutor(pool);
    }

    public static StandInServer start() throws IOException {
        StandInServer standIn = new StandInServer();
        standIn.server.start();
        return standIn;
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** Requests so far: "METHOD path?query", then " body" for a POST with a body. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** Bodies posted to /advert/stat/<kind> ("views" or "clicks"). */
    public synchronized List<String> statBodies(String kind) {
        return new ArrayList<>(stats.getOrDefault(kind, List.of()));
    }

    public synchronized void setLatestVersionCode(int versionCode) {
        data.getAsJsonObject("version").addProperty("versionCode", versionCode);
        data.getAsJsonObject("version").addProperty("versionName", versionCode + ".0");
    }

    public synchronized void setCityServices(List<String> services) {
        data.getAsJsonObject("city").add("services", gson.toJsonTree(services));
    }

    public synchronized void setConfigValue(String key, String value) {
        for (JsonElement entry : data.getAsJsonObject("city").getAsJsonArray("config")) {
            if (key.equals(entry.getAsJsonObject().get("key").getAsString())) {
                entry.getAsJsonObject().addProperty("value", value);
            }
        }
    }

    public synchronized void setRestTokenRequired(boolean required) {
        data.getAsJsonObject("city").addProperty("restTokenRequired", required);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String route = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + (body.isEmpty() ? "" : " " + body));
        if (route.startsWith("GET ") && route.contains("/files/") && route.endsWith(".png")) {
            send(exchange, 200, "image/png", png(route));
            return;
        }
        int code = 0;
        String message = "ok";
        JsonElement result = JsonNull.INSTANCE;
        try {
            result = gson.toJsonTree(answer(route, query(exchange.getRequestURI().getRawQuery()), body,
                    exchange.getRequestHeaders().getFirst("token"), "http://" + exchange.getRequestHeaders().getFirst("Host")));
        } catch (RuntimeException e) {
            Failure failure = e instanceof Failure ? (Failure) e : new Failure(400, "请求参数错误");
            code = failure.code;
            message = failure.getMessage();
        }
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("message", message);
        envelope.add("data", result);
        send(exchange, code >= 400 ? code : 200, "application/json;charset=utf-8", gson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    private synchronized Object answer(String route, Map<String, String> q, String body, String token, String base) {
        switch (route) {
            case "GET /rest/city":
                return data.get("city");
            case "GET /rest/token":
                return issue(restTokens);
            case "POST /rest/user/login": {
                JsonObject in = JsonParser.parseString(body).getAsJsonObject();
                JsonObject user = user(in.get("userName").getAsString());
                if (user == null || !user.get("password").equals(in.get("password"))) {
                    throw new Failure(1, "用户名或密码错误");
                }
                return Map.of("userName", user.get("userName"), "auth", user.get("auth"),
                        "avatarUrl", base + "/rest/files/" + user.get("avatar").getAsString());
            }
            case "POST /rest/taxi/auth": {
                JsonElement phone = JsonParser.parseString(body).getAsJsonObject().get("phone");
                if (!data.getAsJsonArray("taxiPhones").contains(phone)) {
                    throw new Failure(2, "该手机号未开通出租车服务");
                }
                return phone;
            }
            case "GET /rest/version/latest":
                return data.get("version");
            case "POST /advert/device/add":
                return issue(advertTokens);
        }
        if (route.contains(" /rest/") && data.getAsJsonObject("city").get("restTokenRequired").getAsBoolean()
                && !restTokens.contains(token) || route.contains(" /advert/") && !advertTokens.contains(token)) {
            throw new Failure(401, "令牌无效，请重新获取");
        }
        switch (route) {
            case "GET /rest/bus/stations/nearby":
                return nearby("busStations", q);
            case "GET /rest/bike/stations/nearby": {
                List<JsonObject> found = nearby("bikeStations", q);
                int page = Integer.parseInt(q.getOrDefault("page", "1"));
                int size = Integer.parseInt(q.getOrDefault("size", "10"));
                int from = Math.min((page - 1) * size, found.size());
                return Map.of("result", found.subList(from, Math.min(from + size, found.size())),
                        "pageParam", Map.of("pageNo", page, "pageSize", size, "totalNum", found.size()));
            }
            case "GET /rest/bike/stations": {
                List<String> numbers = Arrays.asList(q.get("numbers").split(","));
                return objects("bikeStations").stream()
                        .filter(s -> numbers.contains(s.get("stationNumber").getAsString())).collect(Collectors.toList());
            }
            case "GET /rest/bus/data":
                return Map.of("city", data.getAsJsonObject("city").get("name"), "stations", data.get("busStations"));
            case "GET /rest/user/bus/data": {
                JsonObject user = user(q.getOrDefault("user", ""));
                if (user == null) {
                    throw new Failure(3, "用户不存在");
                }
                JsonArray favorites = user.getAsJsonArray("favoriteStations");
                return Map.of("userName", user.get("userName"), "favoriteStations", objects("busStations").stream()
                        .filter(s -> favorites.contains(s.get("stationName"))).collect(Collectors.toList()));
            }
            case "POST /advert/stat/views":
            case "POST /advert/stat/clicks":
                stats.computeIfAbsent(route.substring(route.lastIndexOf('/') + 1), k -> new ArrayList<>()).add(body);
                return JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("ads").size();
        }
        if (route.startsWith("GET /advert/ads/")) {
            String[] parts = route.split("/");
            int level = Integer.parseInt(parts[3]);
            return objects("adverts").stream().filter(a -> a.get("level").getAsInt() == level)
                    .limit(Integer.parseInt(parts[4]))
                    .map(a -> Map.of("id", a.get("id"), "fileUrl", base + "/advert/files/" + a.get("image").getAsString(),
                            "tarUrl", a.get("tarUrl"), "showTime", a.get("showTime")))
                    .collect(Collectors.toList());
        }
        throw new Failure(404, "接口不存在");
    }

    private String issue(Set<String> tokens) {
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        return token;
    }

    private JsonObject user(String name) {
        return objects("users").stream().filter(u -> u.get("userName").getAsString().equals(name)).findFirst().orElse(null);
    }

    private List<JsonObject> objects(String key) {
        return data.getAsJsonArray(key).asList().stream().map(JsonElement::getAsJsonObject).collect(Collectors.toList());
    }

    /** Stations within q.radius metres of (q.lat, q.lng), nearest first. */
    private List<JsonObject> nearby(String key, Map<String, String> q) {
        double lat = Double.parseDouble(q.get("lat"));
        double lng = Double.parseDouble(q.get("lng"));
        Comparator<JsonObject> byDistance = Comparator.comparingDouble(s -> distance(s, lat, lng));
        return objects(key).stream().filter(s -> distance(s, lat, lng) <= Double.parseDouble(q.get("radius")))
                .sorted(byDistance).collect(Collectors.toList());
    }

    /** Great-circle (haversine) distance in metres from the station to the point. */
    private static double distance(JsonObject station, double lat, double lng) {
        double lat1 = Math.toRadians(station.get("lat").getAsDouble()), lat2 = Math.toRadians(lat);
        double dLng = Math.toRadians(lng - station.get("lng").getAsDouble());
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return params;
    }

    /** A 160x80 PNG of one colour taken from the name. */
    private static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(160, 80, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(new Color(name.hashCode() & 0xffffff));
        g.fillRect(0, 0, 160, 80);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // each answer closes its connection, so no pooled connection outlives the test's server
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /** An error answer: its code (also the HTTP status when 400 or more) and message. */
    static class Failure extends RuntimeException {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
