/*
 * Stand-in for the game's servers, which are not part of this project: the update server
 * (init.game-portal.example) and the pay center (open.pay-center.example), one HTTPS server on 127.0.0.1:443.
 * The test JVM's hosts file (stubs/hosts) points those names here; its trust store holds this server's key.
 * - /mobile/update.php names the zip of the built stand-in library (-Dstub.library) with the library's MD5,
 *   or answers 503 when there is no library to offer; /mobile/libcocos2dcpp.zip serves that zip.
 * - /mobile/wechat.php and /mobile/alipay.php make an order serial and answer the pay type that the method
 *   bits ask for: 1 native (type 1), 4 H5 (type 3, the serial), 8 mini program (type 4, WeChat only),
 *   none (type 0, a failure). It is a billing stand-in: nothing here marks an order paid.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

public class GameServers {
    public static HttpsServer server;
    public static File library = new File(System.getProperty("stub.library", "target/native/libcocos2dcpp.so"));
    public static final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();   // serial -> query
    private static final AtomicInteger SERIAL = new AtomicInteger();

    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/mobile/update.php", GameServers::update);
        server.createContext("/mobile/libcocos2dcpp.zip", GameServers::libraryZip);
        server.createContext("/mobile/wechat.php", exchange -> pay(exchange, true));
        server.createContext("/mobile/alipay.php", exchange -> pay(exchange, false));
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void update(HttpExchange exchange) throws IOException {
        if (!library.isFile()) {
            send(exchange, 503, "no library to offer".getBytes(StandardCharsets.UTF_8));
            return;
        }
        try {
            String md5 = new BigInteger(1, MessageDigest.getInstance("MD5").digest(Files.readAllBytes(library.toPath()))).toString(16);
            JSONObject resdata = new JSONObject()
                    .put("url", "https://init.game-portal.example/mobile/libcocos2dcpp.zip")
                    .put("md5", String.format("%32s", md5).replace(' ', '0'));
            send(exchange, 200, new JSONObject().put("resdata", resdata).toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(exchange, 500, e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void libraryZip(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("libcocos2dcpp.so"));
            zip.write(Files.readAllBytes(library.toPath()));
            zip.closeEntry();
        }
        send(exchange, 200, bytes.toByteArray());
    }

    private static void pay(HttpExchange exchange, boolean wechat) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
            String[] nameValue = pair.split("=", 2);
            query.put(nameValue[0], nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "UTF-8") : "");
        }
        int method = Integer.parseInt(query.getOrDefault("method", "0"));
        String serial = String.format("%d%04d", System.currentTimeMillis() / 1000, SERIAL.incrementAndGet());
        orders.put(serial, query);
        try {
            JSONObject answer = new JSONObject();
            if ((method & 1) != 0) {
                answer.put("type", 1).put("data", wechat ? new JSONObject()
                        .put("appid", query.getOrDefault("appid", ""))
                        .put("mchid", "stub")
                        .put("prepayid", "wx" + serial)
                        .put("package", "Sign=WXPay")
                        .put("noncestr", Integer.toHexString(serial.hashCode()))
                        .put("timestamp", String.valueOf(System.currentTimeMillis() / 1000))
                        .put("sign", "stub") : "order_serialid=" + serial);
            } else if ((method & 4) != 0) {
                answer.put("type", 3).put("data", serial);
            } else if (wechat && (method & 8) != 0) {
                answer.put("type", 4).put("data", new JSONObject().put("username", "gh_stub").put("path", "pages/pay?order_serialid=" + serial));
            } else {
                answer.put("type", 0).put("data", "");
            }
            send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            send(exchange, 500, e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
