/*
 * Checks that Utils.uploadFile posts a file as multipart form data to a local JDK HttpServer and
 * reports the outcome to the script. The server handler stores the Authorization header and the
 * raw body in volatile fields for the test to inspect. Large JPEGs must arrive recompressed under
 * a new name, while other files go unchanged with a MIME type from their extension. The /bad path
 * answers 500 so that the fail report can be checked.
 */
package com.fentetix.external;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.webkit.MimeTypeMap;

import com.fentetix.ScriptTestBase;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Random;

import okio.Okio;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class UploadFileTest extends ScriptTestBase {

    private HttpServer server;
    /**
     * volatile because the handler runs on the server's thread, while the asserts read the fields
     * on the test thread.
     */
    private volatile String auth;
    private volatile String body;

    private String serve() throws Exception {
        // Port 0 lets the system pick a free port; the returned base URL uses the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            auth = ex.getRequestHeaders().getFirst("Authorization");
            body = Okio.buffer(Okio.source(ex.getRequestBody())).readString(ISO_8859_1);
            byte[] reply = "{\"url\":\"http://cdn/a b.jpg\"}".getBytes(ISO_8859_1);
            // Any path except /bad answers 201 with the same JSON, so the success line is the same
            // for each good upload.
            ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/bad") ? 500 : 201, reply.length);
            ex.getResponseBody().write(reply);
            ex.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private static void upload(String url, String key, File file) throws Exception {
        ShadowLog.clear();
        Utils.uploadFile(new JSONObject().put("url", url).put("authorization", "Bearer t1")
                .put("key", key).put("path", file.getPath()).toString());
    }

    @Test
    public void imagesAreCompressedThenPosted() throws Exception {
        String base = serve();
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("txt", "text/plain");
        // Random pixels, with a fixed seed so the run repeats, compress poorly. At quality 100 the
        // JPEG exceeds 100 KB, which the next assert requires before upload.
        int[] pixels = new int[400 * 300];
        Random random = new Random(5);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = 0xff000000 | random.nextInt(0x1000000);
        }
        File photo = new File(activity.getFilesDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(pixels, 400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        assertTrue(photo.length() > 100 * 1024);
        // The reply body is form-URL-encoded: braces, quotes, colon and slashes become %xx, and
        // the space in "a b.jpg" becomes '+'.
        String success = line("Utils", "uploadFile", "success", "%7B%22url%22%3A%22http%3A%2F%2Fcdn%2Fa+b.jpg%22%7D");

        upload(base + "/up", "avatar", photo);
        awaitScript(success);
        assertEquals("Bearer t1", auth);
        // The filename prefix luban_ and a body shorter than the source file show the image was
        // recompressed, not sent as is.
        assertTrue(body, body.contains("name=\"avatar\"; filename=\"luban_"));
        assertTrue(body.contains("Content-Type: image/jpeg\r\n") && body.contains("\r\n\r\n\u00ff\u00d8\u00ff"));
        assertTrue("posted " + body.length(), body.length() < photo.length());

        File notes = new File(activity.getFilesDir(), "notes.txt");
        Files.write(notes.toPath(), "score 12".getBytes(ISO_8859_1));
        // A text file keeps its name, gets text/plain from the mapping added above, and its bytes
        // are posted as written.
        upload(base + "/up", "log", notes);
        awaitScript(success);
        assertTrue(body, body.contains("name=\"log\"; filename=\"notes.txt\"\r\nContent-Type: text/plain"));
        assertTrue(body.contains("\r\n\r\nscore 12\r\n--"));

        // A name with no extension has no MIME type and goes as an octet stream.
        File scores = new File(activity.getFilesDir(), "scores");
        Files.write(scores.toPath(), "12".getBytes(ISO_8859_1));
        upload(base + "/up", "log", scores);
        awaitScript(success);
        assertTrue(body, body.contains("filename=\"scores\"\r\nContent-Type: application/octet-stream"));

        // The 500 status makes uploadFile report fail.
        upload(base + "/bad", "log", notes);
        awaitScript(line("Utils", "uploadFile", "fail"));
    }
}
