/*
 * Tests the HTTP and image adapters in the Weex engine's configuration, the JSON-to-map helper,
 * and the page request module. A local echo server, started once and shared by every test in the
 * class, answers each request with a JSON object holding its method, X-Test header and body, and
 * counts every request in hits. The send helper builds a WXRequest with the X-Test header in its
 * paramMap, passes it to the configured HTTP adapter, and waits until the listener has a response.
 * The cases show request bodies going out as form fields built from the JSON text.
 */
package com.zenbefen.android.factory.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;
import com.zenbefen.android.factory.AppTest;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.weex.module.WeexRequestModule;

import org.apache.weex.WXSDKEngine;
import org.apache.weex.WXSDKInstance;
import org.apache.weex.adapter.IWXHttpAdapter;
import org.apache.weex.common.WXRequest;
import org.apache.weex.common.WXResponse;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class WeexAdaptersTest extends AppTest {
    /**
     * Built on first use and never stopped, so every later test reuses the same server and port.
     */
    private static HttpServer echo;
    /**
     * Set back to zero before each test, so a test sees only the requests it caused.
     */
    private static final AtomicInteger hits = new AtomicInteger();

    /**
     * A server that answers with the request it got; "?status=N" sets the answer's status.
     */
    @Before
    public void startEcho() throws Exception {
        if (echo == null) {
            // Port 0 lets the system pick a free port, which is read back through getAddress.
            echo = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            echo.createContext("/", exchange -> {
                hits.incrementAndGet();
                JSONObject answer = new JSONObject();
                try {
                    answer.put("method", exchange.getRequestMethod());
                    // String.valueOf turns a missing header into the text "null" instead of
                    // throwing.
                    answer.put("header", String.valueOf(exchange.getRequestHeaders().getFirst("X-Test")));
                    answer.put("body", new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                // A request with no query gives the text "null", which does not start with
                // "status=", so the answer is 200.
                String query = String.valueOf(exchange.getRequestURI().getQuery());
                byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
                // For "?status=500", substring(7) drops "status=" and leaves 500; the length sent
                // is the exact byte count of the answer.
                exchange.sendResponseHeaders(query.startsWith("status=") ? Integer.parseInt(query.substring(7)) : 200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            });
            echo.start();
        }
        hits.set(0);
    }

    private String echoUrl(String query) {
        return "http://127.0.0.1:" + echo.getAddress().getPort() + "/echo" + query;
    }

    private WXResponse send(String method, String url, String body) {
        WXRequest request = new WXRequest();
        request.method = method;
        request.url = url;
        request.body = body;
        request.paramMap = new HashMap<>();
        request.paramMap.put("X-Test", "from-page");
        // A one-slot array lets the lambda store the response, since captured locals must be
        // effectively final.
        WXResponse[] answer = new WXResponse[1];
        IWXHttpAdapter adapter = WXSDKEngine.getInitConfig().getHttpAdapter();
        adapter.sendRequest(request, response -> answer[0] = response);
        // The listener may run on another thread, so the test waits until a response has been
        // stored.
        waitFor(() -> answer[0] != null);
        return answer[0];
    }

    @Test
    public void httpAdapterSendsPostPutAndGetWithThePageHeaders() throws Exception {
        WXResponse post = send("POST", echoUrl(""), "{\"a\":1,\"b\":{\"c\":2}}");
        assertEquals("200", post.statusCode);
        assertEquals("OK", post.toastMsg);
        JSONObject got = new JSONObject(new String(post.originalData, StandardCharsets.UTF_8));
        assertEquals("POST", got.getString("method"));
        assertEquals("from-page", got.getString("header"));
        // Top-level fields are sent as key=value pairs. A nested object goes out as its JSON text,
        // URL-encoded, so {"c":2} arrives as %7B%22c%22%3A2%7D.
        assertTrue(got.getString("body"), got.getString("body").contains("a=1"));
        assertTrue(got.getString("body").contains("b=%7B%22c%22%3A2%7D"));

        got = new JSONObject(new String(send("PUT", echoUrl(""), "[\"x\"]").originalData, StandardCharsets.UTF_8));
        assertEquals("PUT", got.getString("method"));
        // An array body uses the indexes as keys, so ["x"] becomes 0=x.
        assertEquals("0=x", got.getString("body"));

        // Any other method, null too, is a GET and drops the body.
        got = new JSONObject(new String(send(null, echoUrl(""), "{\"a\":1}").originalData, StandardCharsets.UTF_8));
        assertEquals("GET", got.getString("method"));
        assertEquals("", got.getString("body"));
    }

    @Test
    public void httpAdapterReportsErrorStatusAndUnreachableServer() throws Exception {
        WXResponse error = send("GET", echoUrl("?status=500"), null);
        assertEquals("500", error.statusCode);
        // On an error status the data is null, and the text the server sent appears in errorMsg
        // instead.
        assertNull(error.originalData);
        assertTrue(error.errorMsg.contains("\"method\":\"GET\""));

        int closedPort;
        // Binding port 0 and closing the socket at once leaves a port with nothing listening, so
        // the POST below cannot connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        WXResponse unreachable = send("POST", "http://127.0.0.1:" + closedPort + "/", "{}");
        // A failed connection is reported as status "0", together with an error message.
        assertEquals("0", unreachable.statusCode);
        assertNotNull(unreachable.errorMsg);
    }

    @Test
    public void jsonToMapKeepsItsRules() {
        // An array maps each index, as a string, to its value as text: [1,"a"] gives "0" to "1"
        // and "1" to "a".
        Map<String, Object> array = WeexHttpAdapter.jsonToMap("[1,\"a\"]");
        assertEquals("1", array.get("0"));
        assertEquals("a", array.get("1"));
        assertEquals("{\"c\":2}", WeexHttpAdapter.jsonToMap("{\"b\":{\"c\":2}}").get("b"));
        // Text with a leading space gives an empty map rather than null, while empty text and
        // broken JSON both give null.
        assertTrue(WeexHttpAdapter.jsonToMap(" {\"a\":1}").isEmpty());
        assertNull(WeexHttpAdapter.jsonToMap(""));
        assertNull(WeexHttpAdapter.jsonToMap("{broken"));
    }

    @Test
    public void requestModulePostsAndPutsFromThePage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WeexRequestModule module = new WXSDKInstance(activity).getModule("WeexRequestModule");
        HashMap<String, Object> params = new HashMap<>();
        params.put("name", "值");

        Callback callback = new Callback();
        module.POST(echoUrl(""), params, callback);
        JSONObject got = new JSONObject((String) callback.await());
        assertEquals("POST", got.getString("method"));
        // The non-ASCII value is URL-encoded from its UTF-8 bytes in the form body.
        assertEquals("name=%E5%80%BC", got.getString("body"));

        callback = new Callback();
        module.PUT(echoUrl("?status=404"), params, callback);
        // On a 404 the callback still receives the server's answer text.
        assertTrue(((String) callback.await()).contains("\"method\":\"PUT\""));

        module.POST("", params, new Callback());
        module.POST(echoUrl(""), null, new Callback());
        module.PUT(echoUrl(""), params, null);
        // Only the two calls answered above have reached the server by now; the calls with an
        // empty url, null params or a null callback add no hit so far.
        assertEquals(2, hits.get());
    }

    @Test
    public void imageAdapterLoadsAssetsAndServerImages() {
        ImageView view = new ImageView(Robolectric.buildActivity(Activity.class).setup().get());
        WXSDKEngine.getInitConfig().getImgAdapter().setImage("", view, null, null);
        // An empty url leaves the view with no drawable.
        assertNull(view.getDrawable());

        WXSDKEngine.getInitConfig().getImgAdapter().setImage("/src/assets/images/logo.png", view, null, null);
        // Paths under /src/assets load from the app's bundled files; the logo is 48 pixels wide,
        // which tells it apart from the 64-pixel cover served by the host.
        assertEquals(48, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());

        String cover = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "host", "") + "/files/cover.png";
        WXSDKEngine.getInitConfig().getImgAdapter().setImage(cover, view, null, null);
        waitFor(() -> ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 64);
        // The last image asked for wins: the server's answer comes late and is dropped.
        WXSDKEngine.getInitConfig().getImgAdapter().setImage(cover, view, null, null);
        WXSDKEngine.getInitConfig().getImgAdapter().setImage("/src/assets/images/logo.png", view, null, null);
        // The 300 ms wait gives the late server answer time to arrive, after which the 48-pixel
        // logo must still be the one shown.
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(48, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
    }
}
