package app.network;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.GameServers;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {
    private static final String URL = "https://init.game-portal.example/test/gzip";

    private final List<String> received = new ArrayList<>();

    @Before
    public void listen() throws Exception {
        GameServers.start();
        GameServers.server.createContext("/test/gzip", this::receive);
    }

    @After
    public void stopListening() {
        GameServers.server.removeContext("/test/gzip");
    }

    @Test
    public void postsTheBodyGzippedAndReturnsTheStatus() {
        assertEquals(202, NetworkUtils.postGzip(URL, "userid=42&event=登录"));
        assertEquals(List.of("userid=42&event=登录"), received);
    }

    @Test
    public void anEmptyBodyOrAnUnreachableServerReturnsZero() {
        assertEquals(0, NetworkUtils.postGzip(URL, ""));
        assertEquals(0, NetworkUtils.postGzip("https://localhost:1/test/gzip", "userid=42"));
    }

    private void receive(HttpExchange exchange) throws IOException {
        try (InputStream body = new GZIPInputStream(exchange.getRequestBody())) {
            received.add(new String(body.readAllBytes(), StandardCharsets.UTF_8));
        }
        exchange.sendResponseHeaders(202, -1);
        exchange.close();
    }
}
