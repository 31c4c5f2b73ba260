/*
 * Runs ImgUploadItemImpl uploads against a loopback HTTP server so the real request bytes and the
 * server's answer can be checked. setUp starts the server with two routes. /upload records the
 * request's Content-Type, Authorization and body, then answers with a JSON id and url. /down
 * always answers 503. Each test points the UploadManager singleton at one route, builds an item
 * for a freshly written PNG and runs it on the test thread. It then drains the main looper, so the
 * outcome handed to the callback is in events and reported before the asserts.
 */
package com.xw.base.component.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.xw.base.json.JsonManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ImgUploadItemImplTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    private String baseUrl;
    /**
     * These are written on the server's handler thread and read on the test thread, hence the
     * atomic references. Each stays null unless /upload was hit during this test, because JUnit
     * makes a new instance for every test.
     */
    private final AtomicReference<String> seenType = new AtomicReference<String>();
    private final AtomicReference<String> seenBody = new AtomicReference<String>();
    private final AtomicReference<String> seenAuth = new AtomicReference<String>();
    private final List<String> events = new ArrayList<String>();
    private Object reported;

    @Before
    public void setUp() throws Exception {
        JsonManager.init(null);
        // Port 0 lets the operating system pick a free port, and baseUrl is built from the port
        // actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/upload", exchange -> {
            seenType.set(exchange.getRequestHeaders().getFirst("Content-Type"));
            seenAuth.set(exchange.getRequestHeaders().getFirst("Authorization"));
            // ISO-8859-1 maps each byte to exactly one char in the range 0 to 255, so binary image
            // data survives the decode and can be searched for byte by byte.
            seenBody.set(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1));
            byte[] out = "{\"id\":7,\"url\":\"/files/7.png\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.createContext("/down", exchange -> {
            byte[] out = "busy".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(503, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
        // The Authorization header is set through a static method, so it is cleared here to keep
        // one test's header from reaching the next.
        ImgUploadItemImpl.setHeader("Authorization", null);
    }

    private ImgUploadItemImpl newItem() throws Exception {
        return newItem("shop.png");
    }

    private ImgUploadItemImpl newItem(String name) throws Exception {
        // Writes a real 40x30 PNG so the item has a decodable image to upload. Names must differ
        // within one test because TemporaryFolder.newFile fails on a file that already exists.
        File png = tmp.newFile(name);
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImgUploadItemImpl item = new ImgUploadItemImpl((String) null, null);
        item.setFilePath(png.getPath());
        item.setStatus(UploadManager.UploadStatus.Waiting);
        item.setCallBack(new UploadManager.UploadCallback() {
            public void onStart() {
            }

            public void onBatchFinished(List<ImgUploadItemImpl> items) {
            }

            public void onSuccess(Object tag) {
                events.add("success");
                reported = tag;
            }

            public void onFailure(Object tag) {
                events.add("failure");
                reported = tag;
            }

            public void onProgress(Object tag) {
            }
        });
        return item;
    }

    @Test
    public void uploadSendsOnePngPartWithHeadersAndKeepsTheServerIds() throws Exception {
        UploadManager.getInstance(null).setServerUrl(baseUrl + "/upload");
        ImgUploadItemImpl.setHeader("Authorization", "Bearer t1");
        ImgUploadItemImpl item = newItem();
        item.run();
        // Draining the main looper runs whatever the upload queued on the main thread, so the
        // status and events are settled before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(seenType.get().startsWith("multipart/form-data; boundary="));
        assertEquals("Bearer t1", seenAuth.get());
        String body = seenBody.get();
        assertTrue(body.contains("Content-Disposition: form-data; name=\"file\"; filename=\"" + item.getFilePath() + "\""));
        assertTrue(body.contains("Content-Type: image/png"));
        // The picture goes out re-encoded by BitmapUtils (JPEG data under the declared type).
        assertTrue(body.contains("\u00ff\u00d8\u00ff"));

        assertEquals(UploadManager.UploadStatus.Uploaded, item.getStatus());
        // The numeric id 7 in the answer is kept as the string "7".
        assertEquals("7", item.getFileId());
        assertEquals("/files/7.png", item.getUrl());
        assertEquals(List.of("success"), events);
        assertSame(item, reported);
    }

    @Test
    public void unreadableAnswerOrAddressMarksTheItemFailed() throws Exception {
        // A 503 with a body that is not JSON must end in Failed, with no file id and exactly one
        // failure callback.
        UploadManager.getInstance(null).setServerUrl(baseUrl + "/down");
        ImgUploadItemImpl item = newItem();
        item.run();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(UploadManager.UploadStatus.Failed, item.getStatus());
        assertNull(item.getFileId());
        assertEquals(List.of("failure"), events);

        // an upload address that is no URI fails before anything is sent
        UploadManager.getInstance(null).setServerUrl(baseUrl + "/up load");
        // A new file name is needed because shop.png already exists in this test's temporary
        // folder.
        ImgUploadItemImpl unsent = newItem("unsent.png");
        unsent.run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(UploadManager.UploadStatus.Failed, unsent.getStatus());
        assertEquals(List.of("failure", "failure"), events);
        assertSame(unsent, reported);
        // seenBody is only written by the /upload route, so null here shows that neither item
        // reached it.
        assertNull(seenBody.get());
    }
}
