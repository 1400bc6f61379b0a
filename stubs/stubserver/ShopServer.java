/*
 * Stand-in for the shop's API server (https://api.shop.example/api/v1/ and
 * https://api.store.example/api/v1/), written for this project's tests and start command; it is
 * not part of the app. It serves HTTPS on the loopback address, port 443, in the JVM that runs the
 * app: the hosts file stubs/hosts (-Djdk.net.hosts.file) sends both names there, and its key is
 * read from the keystore made at build time (-Djavax.net.ssl.trustStore, same password).
 * State is kept in memory, seeded from stubs/stubserver/seed.json; every answer is computed from
 * the request and that state.
 */
package stubserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ShopServer {
    /** JVM-wide name of the running server (Robolectric may load this class in several class loaders). */
    private static final String MBEAN = "stubserver:type=ShopServer";
    private static final String SEED = "stubs/stubserver/seed.json";

    private JSONObject data;
    private JSONArray templates;
    private final Map<String, String> tokens = new HashMap<>();
    /** Tokens of earlier runs: refused everywhere but auth/refresh, as an expired token is. */
    private final java.util.Set<String> stale = new java.util.HashSet<>();
    private final List<JSONObject> orders = new ArrayList<>();
    private int nextOrderId;
    private final SecureRandom random = new SecureRandom();

    /** Starts the server once per JVM; later calls do nothing. */
    public static synchronized void start() {
        try {
            MBeanServer beans = ManagementFactory.getPlatformMBeanServer();
            ObjectName name = new ObjectName(MBEAN);
            if (beans.isRegistered(name)) return;
            ShopServer shop = new ShopServer();
            shop.reload();
            String store = System.getProperty("javax.net.ssl.trustStore");
            char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "stubserver").toCharArray();
            KeyStore keys = KeyStore.getInstance("JKS");
            try (InputStream in = new FileInputStream(store)) {
                keys.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
            kmf.init(keys, pass);
            // The first provider's TLS: under Robolectric that is Conscrypt, and SunJSSE then fails to initialise.
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(tls));
            server.createContext("/", shop::exchange);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stubserver");
                t.setDaemon(true);
                return t;
            }));
            // Started from a daemon thread so that its dispatcher thread is a daemon too and the JVM can end.
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            beans.registerMBean(new StandardMBean((Runnable) shop::reload, Runnable.class), name);
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    /** Puts the running server back to the seed: drops orders, makes the tokens stale, restores templates. */
    public static void reset() {
        start();
        try {
            ManagementFactory.getPlatformMBeanServer().invoke(new ObjectName(MBEAN), "run", null, null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized void reload() {
        try {
            data = new JSONObject(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8));
            templates = new JSONArray(data.getJSONArray("templates").toString());
        } catch (Exception e) {
            throw new IllegalStateException("seed " + SEED, e);
        }
        stale.addAll(tokens.keySet());
        tokens.clear();
        orders.clear();
        nextOrderId = 1001;
    }

    /** A computed reply. */
    private static final class Answer {
        final int code;
        final String type;
        final byte[] body;

        Answer(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    private static Answer json(int code, Object value) {
        return new Answer(code, "application/json; charset=utf-8", value.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Answer message(int code, String text) throws Exception {
        return json(code, new JSONObject().put("message", text));
    }

    private static Answer wrap(Object value) throws Exception {
        return json(200, new JSONObject().put("data", value));
    }

    private void exchange(HttpExchange ex) throws IOException {
        Answer answer;
        try {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
            byte[] body = ex.getRequestBody().readAllBytes();
            synchronized (this) {
                answer = route(host, ex.getRequestMethod(), ex.getRequestURI().getRawPath(),
                        query(ex.getRequestURI().getRawQuery()), ex.getRequestHeaders(), body);
            }
        } catch (Exception e) {
            answer = new Answer(500, "text/plain; charset=utf-8", e.toString().getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", answer.type);
        ex.sendResponseHeaders(answer.code, answer.body.length == 0 ? -1 : answer.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(answer.body);
        }
    }

    private Answer route(String host, String method, String path, Map<String, List<String>> q, Headers h, byte[] body)
            throws Exception {
        if (path.startsWith("/img/") && path.endsWith(".png") && method.equals("GET")) {
            return new Answer(200, "image/png", png(path.hashCode()));
        }
        if (!path.startsWith("/api/v1/")) return message(404, "Не найдено");
        // The path with its numbers taken out, e.g. "GET clients/#/prices", and the numbers in order.
        List<Long> n = new ArrayList<>();
        StringBuilder k = new StringBuilder(host.equals("api.store.example") ? "store " : "shop ").append(method).append(' ');
        String[] parts = path.substring(8).split("/");
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i];
            if (part.matches("\\d{1,18}")) {
                n.add(Long.parseLong(part));
                part = "#";
            }
            k.append(i == 0 ? "" : "/").append(part);
        }
        String user = user(h.getFirst("Authorization"));
        switch (k.toString()) {
            case "shop POST auth/login":
                return login(form(h.getFirst("Content-Type"), body));
            case "shop GET categories":
                // The whole tree (the reference-data import) is for signed-in users only.
                return first(q, "parent_id") != null || user != null ? categories(q) : message(401, "Unauthenticated.");
            case "shop GET promotions":
                return promotions(q);
            case "shop GET promotions/#":
                return promotion(n.get(0));
            case "shop GET clients/#":
                return clientCard(n.get(0));
            case "shop GET clients/#/prices":
                return prices(n.get(0), q.get("id[]"));
            case "shop GET products/#/client/#/price":
                return price(n.get(0), n.get(1));
            case "shop POST mail":
                return mail(h.getFirst("X-Auth-Token"), body);
            case "shop POST auth/refresh":
                if (user == null && !stale.contains(String.valueOf(h.getFirst("Authorization")).replaceFirst("^Bearer ", ""))) break;
                return new Answer(200, "text/plain; charset=utf-8", token().getBytes(StandardCharsets.UTF_8));
            default:
                break;
        }
        if (user == null) return message(401, "Unauthenticated.");
        switch (k.toString()) {
            case "shop GET auth/current":
                return current();
            case "shop GET clients":
                return wrap(clients());
            case "shop GET products":
                return products(q);
            case "shop POST clients/#/orders":
                return placeOrder(n.get(0), body);
            case "store GET clients/#/orders":
                return orderList(n.get(0), q);
            case "store GET orders/#":
                return orderItems(n.get(0));
            case "shop GET clients/#/templates":
                return templateList(n.get(0));
            case "shop DELETE clients/#/templates/#":
                return deleteTemplate(n.get(0), n.get(1));
            case "shop GET clients/#/catalogs":
                return autoOrder(n.get(0));
            case "shop POST services/mutualSettlements":
                return settlements(new JSONObject(new String(body, StandardCharsets.UTF_8)));
            default:
                return message(404, "Не найдено");
        }
    }

    private String user(String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer ")) return null;
        return tokens.get(authorization.substring(7).trim());
    }

    private String token() throws Exception {
        String t = new BigInteger(160, random).toString(36);
        tokens.put(t, data.getJSONObject("user").optString("login"));
        return t;
    }

    private static Map<String, List<String>> query(String raw) throws Exception {
        Map<String, List<String>> q = new LinkedHashMap<>();
        for (String pair : raw == null || raw.isEmpty() ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            q.computeIfAbsent(name, x -> new ArrayList<>()).add(eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return q;
    }

    private static String first(Map<String, List<String>> q, String name) {
        List<String> values = q.get(name);
        return values == null ? null : values.get(0);
    }

    /** Fields of a multipart/form-data or url-encoded form. */
    private static Map<String, String> form(String type, byte[] body) throws Exception {
        Map<String, String> fields = new HashMap<>();
        String text = new String(body, StandardCharsets.UTF_8);
        if (type != null && type.startsWith("multipart/form-data")) {
            String boundary = "--" + type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
            for (String part : text.split(Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
                if (split > 0 && name.find() && name.start() < split) {
                    fields.put(name.group(1), part.substring(split + 4).replaceFirst("\r\n$", ""));
                }
            }
        } else {
            for (Map.Entry<String, List<String>> e : query(text).entrySet()) fields.put(e.getKey(), e.getValue().get(0));
        }
        return fields;
    }

    private static List<JSONObject> each(JSONArray array) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) list.add(array.getJSONObject(i));
        return list;
    }

    private JSONObject find(String array, long id) throws Exception {
        for (JSONObject o : each(data.getJSONArray(array))) if (o.getLong("id") == id) return o;
        return null;
    }

    private static JSONObject brief(JSONObject goods) throws Exception {
        return new JSONObject().put("id", goods.get("id")).put("origin_id", goods.get("origin_id")).put("title", goods.get("title"));
    }

    private static double clientPrice(JSONObject goods, long client) throws Exception {
        return goods.getJSONObject("prices").optDouble(Long.toString(client), goods.getJSONObject("price").getDouble("discount"));
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    /** Midnight of a dd.MM.yyyy day, plus the given days; null for no date. */
    private static Long day(String text, int plusDays) throws ParseException {
        if (text == null || text.isEmpty()) return null;
        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy", Locale.US);
        format.setLenient(false);
        return format.parse(text).getTime() + plusDays * 86400000L;
    }

    /** The client's stored orders made in [from, to), oldest first. */
    private List<JSONObject> ordersOf(long client, Long from, Long to) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject o : orders) {
            long at = o.getLong("created_at");
            if (o.getLong("client_id") == client && (from == null || at >= from) && (to == null || at < to)) list.add(o);
        }
        return list;
    }

    private static JSONObject head(JSONObject order) throws Exception {
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(order.getLong("created_at")));
        return new JSONObject().put("id", order.get("id")).put("created_at", new JSONObject().put("date", date))
                .put("status", order.get("status")).put("sum", new JSONObject().put("value", money(order.getDouble("sum"))));
    }

    private Answer login(Map<String, String> f) throws Exception {
        JSONObject user = data.getJSONObject("user");
        String login = f.get("login");
        String password = f.get("password");
        if (login == null || password == null || login.isEmpty() || password.isEmpty()) {
            return message(422, "Укажите логин и пароль");
        }
        if (!login.trim().equalsIgnoreCase(user.getString("login")) || !password.equals(user.getString("password"))) {
            return message(401, "Неверный логин или пароль");
        }
        return json(200, new JSONObject().put("token", token()));
    }

    private Answer current() throws Exception {
        JSONObject user = data.getJSONObject("user");
        return wrap(new JSONObject().put("id", user.get("id")).put("login", user.get("login")).put("name", user.get("name"))
                .put("role", user.get("role")).put("city", user.get("city")));
    }

    private JSONArray clients() throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject c : each(data.getJSONArray("clients"))) {
            list.put(new JSONObject().put("id", c.get("id")).put("name", c.get("name")).put("address", c.get("address")));
        }
        return list;
    }

    /** The client card; arrears grow by the sum of the orders stored for the client. */
    private Answer clientCard(long id) throws Exception {
        JSONObject c = find("clients", id);
        if (c == null) return message(404, "Клиент не найден");
        double arrears = c.getDouble("arrears");
        for (JSONObject o : ordersOf(id, null, null)) arrears += o.getDouble("sum");
        return wrap(new JSONObject().put("id", id).put("name", c.get("name")).put("address", c.get("address"))
                .put("arrears", Math.round(arrears * 100) / 100.0).put("limits", c.get("limits")));
    }

    private Answer prices(long client, List<String> ids) throws Exception {
        if (find("clients", client) == null) return message(404, "Клиент не найден");
        if (ids == null) return message(422, "Не указаны товары (id[])");
        JSONArray list = new JSONArray();
        for (String id : ids) {
            JSONObject g = id.matches("\\d{1,18}") ? find("goods", Long.parseLong(id)) : null;
            if (g != null && g.getBoolean("active")) list.put(new JSONObject().put("id", id).put("price", clientPrice(g, client)));
        }
        return json(200, list);
    }

    private Answer price(long goodsId, long client) throws Exception {
        JSONObject g = find("goods", goodsId);
        if (g == null || find("clients", client) == null) return message(404, "Товар или клиент не найден");
        JSONObject answer = new JSONObject().put("active", g.getBoolean("active"));
        return json(200, g.getBoolean("active") ? answer.put("price", clientPrice(g, client)) : answer);
    }

    /** Children of parent_id, or the whole tree without it. */
    private Answer categories(Map<String, List<String>> q) throws Exception {
        String parent = first(q, "parent_id");
        JSONArray list = new JSONArray();
        for (JSONObject c : each(data.getJSONArray("categories"))) {
            if (parent == null || parent.equals(c.getString("parent_id"))) list.put(c);
        }
        return wrap(list);
    }

    /** Goods of a city with measures, barcodes, categories and filters (the reference-data import). */
    private Answer products(Map<String, List<String>> q) throws Exception {
        String city = first(q, "city_id");
        if (city == null) return message(422, "Не указан город (city_id)");
        JSONArray list = new JSONArray();
        for (JSONObject g : each(data.getJSONArray("goods"))) {
            if (!city.equals(g.getString("city_id"))) continue;
            JSONObject product = new JSONObject(g.toString());
            product.remove("prices");
            list.put(product);
        }
        return wrap(list);
    }

    /** Promotions of a city, ordered by sort ("-field" descending, comma-separated). */
    private Answer promotions(Map<String, List<String>> q) throws Exception {
        String city = first(q, "city_id");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject p : each(data.getJSONArray("promotions"))) {
            if (city != null && !city.equals(p.getString("city_id"))) continue;
            JSONObject promo = new JSONObject(p.toString());
            promo.remove("products");
            list.add(promo);
        }
        Comparator<JSONObject> order = (a, b) -> 0;
        for (String field : first(q, "sort") == null ? new String[0] : first(q, "sort").split(",")) {
            String name = field.replaceFirst("^[-+]", "");
            Comparator<JSONObject> by = Comparator.comparingDouble(o -> o.optDouble(name, 0));
            order = order.thenComparing(field.startsWith("-") ? by.reversed() : by);
        }
        list.sort(order);
        return wrap(new JSONArray(list));
    }

    private Answer promotion(long id) throws Exception {
        JSONObject p = find("promotions", id);
        if (p == null) return message(404, "Акция не найдена");
        JSONArray products = new JSONArray();
        JSONArray ids = p.getJSONArray("products");
        for (int i = 0; i < ids.length(); i++) {
            JSONObject g = find("goods", ids.getLong(i));
            if (g != null) products.put(brief(g));
        }
        return wrap(new JSONObject(p.toString()).put("products", products));
    }

    private Answer mail(String token, byte[] body) throws Exception {
        if (token == null || !tokens.containsKey(token)) return message(401, "Unauthenticated.");
        JSONObject mail = body.length == 0 ? new JSONObject() : new JSONObject(new String(body, StandardCharsets.UTF_8));
        if (mail.optString("text").trim().isEmpty()) return message(422, "Пустое сообщение");
        return message(200, "Сообщение отправлено");
    }

    /** Stores the order with the client's prices; answers its id. */
    private Answer placeOrder(long client, byte[] body) throws Exception {
        if (find("clients", client) == null) return message(404, "Клиент не найден");
        JSONObject in = new JSONObject(new String(body, StandardCharsets.UTF_8));
        JSONArray items = in.optJSONArray("items");
        if (items == null || items.length() == 0) return message(422, "В заказе нет товаров");
        JSONArray stored = new JSONArray();
        double sum = 0;
        for (JSONObject item : each(items)) {
            JSONObject g = find("goods", item.getLong("id"));
            if (g == null || !g.getBoolean("active")) return message(422, "Товар " + item.get("id") + " недоступен");
            double price = clientPrice(g, client);
            double count = item.getDouble("count");
            sum += price * count;
            stored.put(new JSONObject().put("product", brief(g)).put("count", new JSONObject().put("value", count))
                    .put("quantum", item.optString("quantum")).put("price", new JSONObject().put("value", price)));
        }
        JSONObject order = new JSONObject().put("id", nextOrderId++).put("client_id", client)
                .put("order_id", in.optString("order_id")).put("created_at", System.currentTimeMillis())
                .put("date_delivered", in.optString("date_delivered")).put("self_pickup", in.optString("self_pickup"))
                .put("comment", in.optString("comment")).put("status", "Сформирован")
                .put("sum", Math.round(sum * 100) / 100.0).put("items", stored);
        orders.add(order);
        return json(201, new JSONObject().put("data", new JSONObject().put("id", order.getInt("id"))));
    }

    private Answer orderList(long client, Map<String, List<String>> q) throws Exception {
        if (find("clients", client) == null) return message(404, "Клиент не найден");
        JSONArray list = new JSONArray();
        try {
            for (JSONObject o : ordersOf(client, day(first(q, "start_at"), 0), day(first(q, "end_at"), 1))) list.put(head(o));
        } catch (ParseException e) {
            return json(422, new JSONObject().put("errors", new JSONObject().put("start_at", "Дата в виде дд.мм.гггг")));
        }
        return wrap(list);
    }

    private Answer orderItems(long id) throws Exception {
        for (JSONObject o : orders) {
            if (o.getLong("id") == id) return wrap(head(o).put("items", o.get("items")));
        }
        return message(404, "Заказ не найден");
    }

    private Answer templateList(long client) throws Exception {
        if (find("clients", client) == null) return message(404, "Клиент не найден");
        JSONArray list = new JSONArray();
        for (JSONObject t : each(templates)) {
            if (t.getBoolean("is_global") || t.getLong("client_id") == client) {
                list.put(new JSONObject(t.toString()).put("created_at", new JSONObject().put("date", t.getString("created_at"))));
            }
        }
        return wrap(list);
    }

    private Answer deleteTemplate(long client, long id) throws Exception {
        for (int i = 0; i < templates.length(); i++) {
            JSONObject t = templates.getJSONObject(i);
            if (t.getLong("id") == id && t.getLong("client_id") == client) {
                templates.remove(i);
                return new Answer(200, "text/plain; charset=utf-8", new byte[0]);
            }
        }
        return message(404, "Шаблон не найден");
    }

    /** The auto-order: the active goods of the client's last order, with their counts (a bare array). */
    private Answer autoOrder(long client) throws Exception {
        if (find("clients", client) == null) return message(404, "Клиент не найден");
        List<JSONObject> placed = ordersOf(client, null, null);
        JSONArray list = new JSONArray();
        for (JSONObject item : placed.isEmpty() ? new ArrayList<JSONObject>() : each(placed.get(placed.size() - 1).getJSONArray("items"))) {
            JSONObject g = find("goods", item.getJSONObject("product").getLong("id"));
            if (!g.getBoolean("active")) continue;
            JSONObject price = new JSONObject().put("value", g.getJSONObject("price").get("value")).put("discount", clientPrice(g, client));
            list.put(new JSONObject().put("count", item.getJSONObject("count").get("value")).put("product", brief(g).put("price", price)));
        }
        return json(200, list);
    }

    /** One list per client: an expenditure entry per stored order in the period, total = running arrears. */
    private Answer settlements(JSONObject in) throws Exception {
        JSONArray ids = in.optJSONArray("client_id");
        Long from;
        Long to;
        try {
            from = day(in.optString("start_at", null), 0);
            to = day(in.optString("end_at", null), 1);
        } catch (ParseException e) {
            from = null;
            to = null;
        }
        if (ids == null || from == null || to == null) {
            return json(422, new JSONObject().put("errors", new JSONObject().put("end_at", "Укажите client_id, start_at и end_at (дд.мм.гггг)")));
        }
        JSONArray items = new JSONArray();
        SimpleDateFormat date = new SimpleDateFormat("dd.MM.yyyy", Locale.US);
        for (int i = 0; i < ids.length(); i++) {
            long client = Long.parseLong(ids.getString(i));
            JSONObject c = find("clients", client);
            if (c == null) return message(404, "Клиент не найден");
            double total = c.getDouble("arrears");
            for (JSONObject o : ordersOf(client, null, from)) total += o.getDouble("sum");
            JSONArray entries = new JSONArray();
            for (JSONObject o : ordersOf(client, from, to)) {
                total += o.getDouble("sum");
                JSONObject document = new JSONObject().put("name", "Реализация товаров № " + o.get("id"))
                        .put("date", date.format(new Date(o.getLong("created_at"))));
                entries.put(new JSONObject().put("document", document).put("total", money(total)).put("arrival", "0")
                        .put("expenditure", money(o.getDouble("sum"))));
            }
            if (entries.length() > 0) items.put(entries);
        }
        if (items.length() == 0) return new Answer(200, "text/plain; charset=utf-8", "Not data".getBytes(StandardCharsets.UTF_8));
        return json(200, new JSONObject().put("items", items));
    }

    /** A tiny solid-colour PNG (8x8) for goods images and promotion covers. */
    private static byte[] png(int seed) throws IOException {
        int rgb = seed | 0x808080;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < 8; y++) {
            raw.write(0);
            for (int x = 0; x < 8; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(packed)) {
            raw.writeTo(z);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(8).putInt(8).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", packed.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] bytes) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(bytes);
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(bytes.length);
        d.writeBytes(type);
        d.write(bytes);
        d.writeInt((int) crc.getValue());
    }
}
