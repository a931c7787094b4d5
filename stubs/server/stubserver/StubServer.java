// Stand-in for the servers the app talks to, which cannot be had here: the product API
// (api.warranty.example), the car information service (carinfo.example), the eSMS gateway
// (rest.esms.vn) and the map-data files. Seeded from stubs/server-seed.json, state kept in memory.
// HTTPS on 127.0.0.1:443 with the build's self-signed target/stubs.p12;
// stubs/hosts points the host names here. Run: mvn -q test-compile exec:java
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {
    /** The SMS messages the gateway accepted, in order. */
    public static final List<Map<String, String>> sentSms = Collections.synchronizedList(new ArrayList<>());

    private static JsonObject seed;
    private static HttpsServer https;

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Stand-in servers up on 127.0.0.1:443");
    }

    /** Starts the server from the seed, unless it already runs in this JVM. */
    public static synchronized void start() throws Exception {
        if (https != null) {
            return;
        }
        seed = JsonParser.parseString(read(Paths.get(System.getProperty("stubs.seed", "stubs/server-seed.json")))).getAsJsonObject();
        sentSms.clear();
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("stubs.keystore", "target/stubs.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", StubServer::handle);
        https.start();
    }

    public static synchronized void stop() {
        https.stop(0);
        https = null;
    }

    private static String read(Path path) throws IOException {
        return new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            if (path.startsWith("/files/")) {
                body = Files.readAllBytes(Paths.get("stubs/files", path.substring(7)));
                type = "application/zip";
            } else {
                Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
                params.putAll(params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
                body = answer(path, params).toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> params(String encoded) {
        Map<String, String> params = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return params;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    static synchronized JsonObject answer(String path, Map<String, String> p) {
        switch (path) {
            case "/getProduct.php": {
                JsonObject product = find("products", "productcode", p.get("code"));
                return product == null ? reply(0, "Mã sản phẩm không tồn tại") : with(reply(1, "OK"), "data", product);
            }
            case "/getVehicleBrand.php":
                if ("getModel".equals(p.get("func"))) {
                    JsonObject brand = find("brands", "id", p.get("brandID"));
                    JsonArray models = new JsonArray();
                    for (JsonElement vehicle : seed.getAsJsonArray("vehicles")) {
                        if (brand != null && brand.get("brandName").equals(vehicle.getAsJsonObject().get("branchName"))) {
                            models.add(vehicle);
                        }
                    }
                    return brand == null ? reply(0, "Hãng xe không tồn tại") : with(reply(1, "OK"), "data", models);
                }
                return with(reply(1, "OK"), "data", seed.getAsJsonArray("brands"));
            case "/autoActive.php":
                return activate(p);
            case "/insertReview.php":
                return review(p);
            case "/checkActivation.php": {
                JsonObject product = find("products", "productcode", p.get("productCode"));
                String device = p.getOrDefault("deviceID", "");
                if (product == null || isEmpty(product, "dateActive") || device.isEmpty()
                        || !(isEmpty(product, "deviceID") || product.get("deviceID").getAsString().equals(device))) {
                    return reply(0, "Không đồng bộ được mã thiết bị");
                }
                product.addProperty("deviceID", device);
                return reply(1, "OK");
            }
            case "/getCarInformation.php": {
                JsonObject product = find("products", "phoneCustomer", p.get("phoneNumber"));
                if (product == null || isEmpty(product, "dateActive")) {
                    return reply(0, "Không tìm thấy thông tin bảo hành của số điện thoại này");
                }
                JsonObject car = reply(1, "OK");
                String[][] fields = {{"name", "nameCustomer"}, {"phone", "phoneCustomer"}, {"licensePlace", "licensePlatesCustomer"},
                        {"address", "address"}, {"code", "productcode"}, {"pname", "producTypeName"},
                        {"dateActive", "dateActive"}, {"warrantyPeriod", "warrantyPeriod"}};
                for (String[] field : fields) {
                    car.add(field[0], product.get(field[1]));
                }
                return car;
            }
            default:
                if (path.startsWith("/MainService.svc/json/GetListBrandname/")) {
                    return with(with(new JsonObject(), "CodeResult", "100"), "ListBrandName", seed.getAsJsonArray("smsBrandnames"));
                }
                if (path.equals("/MainService.svc/json/SendMultipleMessage_V4_get")) {
                    if (p.getOrDefault("Phone", "").isEmpty() || p.getOrDefault("Brandname", "").isEmpty()) {
                        return with(new JsonObject(), "CodeResult", "99");
                    }
                    sentSms.add(p);
                    return with(with(new JsonObject(), "CodeResult", "100"), "SMSID", String.valueOf(sentSms.size()));
                }
                throw new IllegalArgumentException(path);
        }
    }

    private static JsonObject activate(Map<String, String> p) {
        JsonObject product = find("products", "id", p.get("idproduct"));
        JsonObject vehicle = find("vehicles", "id", p.get("idvehile"));
        if (product == null) {
            return reply(0, "Sản phẩm không tồn tại");
        }
        if (!isEmpty(product, "dateActive")) {
            return reply(0, "Sản phẩm đã được kích hoạt bảo hành trước đó");
        }
        if (vehicle == null) {
            return reply(0, "Loại xe không tồn tại");
        }
        String today = LocalDate.now().toString();
        product.add("vehicleBranch", vehicle.get("branchName"));
        product.add("vehicleName", vehicle.get("model"));
        product.addProperty("nameCustomer", p.get("name"));
        product.addProperty("address", p.get("address"));
        product.addProperty("phoneCustomer", p.get("phone"));
        product.addProperty("emailCustomer", p.get("email"));
        product.addProperty("licensePlatesCustomer", p.get("licensePlates"));
        product.addProperty("idCustomer", "9" + product.get("id").getAsString());
        product.addProperty("dateWaitingforActivation", today);
        product.addProperty("dateActive", today);
        return reply(1, "Kích hoạt bảo hành thành công");
    }

    private static JsonObject review(Map<String, String> p) {
        JsonObject existing = null;
        for (JsonElement element : seed.getAsJsonArray("reviews")) {
            JsonObject review = element.getAsJsonObject();
            if (review.get("id_agent").getAsString().equals(p.get("id_agent")) && review.get("id_employee").getAsString().equals(p.get("id_employee"))) {
                existing = review;
            }
        }
        if ("GETREVIEW".equals(p.get("typeFunc"))) {
            return existing == null ? reply(0, "Chưa có nhận xét") : with(reply(1, "OK"), "review", existing.get("review").getAsString());
        }
        if (!"INSERT".equals(p.get("typeFunc")) || existing != null || p.getOrDefault("review", "").isEmpty()
                || p.get("id_agent") == null || p.get("id_employee") == null) {
            return reply(0, "Không lưu được nhận xét");
        }
        JsonObject review = new JsonObject();
        for (String key : new String[]{"id_agent", "id_employee", "review"}) {
            review.addProperty(key, p.get(key));
        }
        seed.getAsJsonArray("reviews").add(review);
        return reply(1, "OK");
    }

    private static JsonObject find(String list, String key, String value) {
        for (JsonElement element : seed.getAsJsonArray(list)) {
            JsonObject item = element.getAsJsonObject();
            if (value != null && item.has(key) && !item.get(key).isJsonNull() && item.get(key).getAsString().equals(value)) {
                return item;
            }
        }
        return null;
    }

    private static boolean isEmpty(JsonObject item, String key) {
        return !item.has(key) || item.get(key).isJsonNull() || item.get(key).getAsString().isEmpty();
    }

    private static JsonObject reply(int status, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("message", message);
        return reply;
    }

    private static JsonObject with(JsonObject object, String key, Object value) {
        object.add(key, value instanceof JsonElement ? (JsonElement) value : new Gson().toJsonTree(value));
        return object;
    }
}
