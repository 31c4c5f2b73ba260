/*
 * Checks that requests added to the RequestManager queue reach a loopback HTTP server as sent, and
 * that the outcome reaches the right listener. setUp starts a server whose /shops route records
 * the body, Content-Type and Authorization and answers with UTF-8 JSON, and whose /broken route
 * answers 500. It then initialises RequestManager with the application and a temporary folder.
 * Each test adds an ObjectRequest to the shared queue and waits with await, which keeps draining
 * the main looper until the result or error reference is filled.
 */
package com.xw.base.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RequestManagerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    private String baseUrl;
    private final AtomicReference<String> seenBody = new AtomicReference<String>();
    private final AtomicReference<String> seenType = new AtomicReference<String>();
    private final AtomicReference<String> seenAuth = new AtomicReference<String>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/shops", exchange -> {
            // Decoded as UTF-8 so the Chinese keyword compares equal to the string the test sent.
            seenBody.set(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            seenType.set(exchange.getRequestHeaders().getFirst("Content-Type"));
            seenAuth.set(exchange.getRequestHeaders().getFirst("Authorization"));
            byte[] out = "{\"id\":5,\"name\":\"南山店\"}".getBytes(StandardCharsets.UTF_8);
            // The charset in this header is what parseCharset reads on the client, so the Chinese
            // name in the answer decodes correctly.
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.createContext("/broken", exchange -> {
            byte[] out = "{\"error\":{\"code\":1}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        // Initialised after the server is up and before any test calls getInstance. The cache
        // folder lives under TemporaryFolder, which is deleted after each test.
        RequestManager.init(RuntimeEnvironment.getApplication(), tmp.newFolder("volley").getPath());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** Parses the body as a JSON object, like the app's own requests. */
    static class ObjectRequest extends JsonRequest<JSONObject> {
        ObjectRequest(String url, String body, Response.Listener<JSONObject> l, Response.ErrorListener e) {
            super(Request.Method.POST, url, body, l, e);
        }

        @Override
        protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
            try {
                String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                return Response.success(new JSONObject(text), HttpHeaderParser.parseCacheHeaders(response));
            } catch (Exception e) {
                return Response.error(new ParseError(e));
            }
        }
    }

    private static void await(AtomicReference<?>... refs) throws InterruptedException {
        // Polls for up to ten seconds, idling the main looper each round so responses queued there
        // are delivered. It returns as soon as any reference is non-null. On timeout it returns
        // silently and leaves the test's asserts to fail.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (AtomicReference<?> r : refs) {
                if (r.get() != null) {
                    return;
                }
            }
            Thread.sleep(10);
        }
    }

    @Test
    public void jsonPostIsSentAsUtf8WithHeadersAndTheAnswerParsed() throws Exception {
        AtomicReference<JSONObject> result = new AtomicReference<JSONObject>();
        AtomicReference<VolleyError> error = new AtomicReference<VolleyError>();
        ObjectRequest request = new ObjectRequest(baseUrl + "/shops", "{\"keyword\":\"餐饮\"}", result::set, error::set);
        // The test's only request header comes from this map, and the server checks that the
        // Authorization value arrives unchanged.
        request.setHeaders(Map.of("Authorization", "Bearer t1"));
        RequestManager.getInstance().getRequestQueue().add(request);
        await(result, error);

        assertNull(error.get());
        assertEquals(5, result.get().getInt("id"));
        assertEquals("南山店", result.get().getString("name"));
        assertEquals("{\"keyword\":\"餐饮\"}", seenBody.get());
        // Neither this test nor ObjectRequest sets a Content-Type, so the UTF-8 JSON type checked
        // here comes from the request classes themselves.
        assertEquals("application/json; charset=utf-8", seenType.get());
        assertEquals("Bearer t1", seenAuth.get());
    }

    @Test
    public void serverErrorReachesTheErrorListenerWithItsStatus() throws Exception {
        AtomicReference<JSONObject> result = new AtomicReference<JSONObject>();
        AtomicReference<VolleyError> error = new AtomicReference<VolleyError>();
        RequestManager.getInstance().getRequestQueue()
                .add(new ObjectRequest(baseUrl + "/broken", "{}", result::set, error::set));
        await(result, error);

        assertNull(result.get());
        // A 500 arrives as a VolleyError whose networkResponse keeps the status code, and the
        // result listener is never called.
        assertTrue(error.get() != null && error.get().networkResponse != null);
        assertEquals(500, error.get().networkResponse.statusCode);
    }
}
