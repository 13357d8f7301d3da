/*
 * Runs Utils.httpDownload against a local socket server and waits for its script lines. It checks
 * the saved file, the Range headers sent, the throttled progress reports and the failure cases.
 * serve fills 50000 seeded random bytes and starts the server, and answer replies to one request
 * per connection, varying by path. download clears the log and resets the throttle clock before
 * each call, and stop closes the server after each test, which ends its accept loop.
 */
package com.fentetix.external;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fentetix.ScriptTestBase;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class HttpDownloadTest extends ScriptTestBase {

    /**
     * Every Range header value is collected here; server threads add to it while the test thread
     * reads it, hence a copy-on-write list.
     */
    private final byte[] data = new byte[50000];
    private final List<String> ranges = new CopyOnWriteArrayList<String>();
    private ServerSocket server;

    // A bare server, so that each path chooses the length header's spelling and whether the
    // range is honoured.
    private String serve() throws Exception {
        new Random(3).nextBytes(data);
        // Port 0 picks a free port on the loopback address.
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        daemon(() -> {
            try {
                while (true) {
                    Socket s = server.accept();
                    // Each connection is answered on its own daemon thread, so neither the accept
                    // loop nor a reply keeps the JVM alive.
                    daemon(() -> answer(s));
                }
            } catch (Exception closed) {
            }
        });
        return "http://127.0.0.1:" + server.getLocalPort();
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r);
        t.setDaemon(true);
        t.start();
    }

    private void answer(Socket s) {
        try (Socket c = s) {
            BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), ISO_8859_1));
            String path = in.readLine().split(" ")[1];
            int from = 0;
            for (String h = in.readLine(); !h.isEmpty(); h = in.readLine()) {
                if (h.toLowerCase().startsWith("range:")) {
                    ranges.add(h.substring(6).trim());
                    // The offset is every digit of the header joined, so bytes=20000- gives 20000.
                    // /norange ignores it and replies with the whole body and 200.
                    from = path.equals("/norange") ? 0 : Integer.parseInt(h.replaceAll("\\D", ""));
                }
            }
            // A nonzero offset gives 206 and /missing gives 404. The length header is the count of
            // bytes remaining, spelled in lowercase for /lower and left out for /nolength.
            String status = path.equals("/missing") ? "404 Not Found" : from > 0 ? "206 Partial" : "200 OK";
            String name = path.equals("/lower") ? "content-length: " : "Content-Length: ";
            String length = path.equals("/nolength") ? "" : name + (data.length - from) + "\r\n";
            OutputStream out = c.getOutputStream();
            out.write(("HTTP/1.1 " + status + "\r\n" + length + "Connection: close\r\n\r\n").getBytes(ISO_8859_1));
            // The body starts at the offset: for 20000, the last 30000 bytes.
            out.write(data, from, data.length - from);
        } catch (Exception ignored) {
        }
    }

    @After
    public void stop() throws Exception {
        server.close();
    }

    private void download(String url, File dir, String name) throws Exception {
        // Clearing the log keeps an earlier download's success or fail line from satisfying the
        // next wait.
        ShadowLog.clear();
        // The throttle's clock is static: start each download as the app's first.
        java.lang.reflect.Field oldTime = Utils.class.getDeclaredField("oldTime");
        oldTime.setAccessible(true);
        oldTime.setLong(null, 0L);
        Utils.httpDownload(new JSONObject().put("url", url).put("dir", dir.getPath()).put("fileName", name).toString());
    }

    private static String fail() {
        return line("Utils", "httpDownload", "fail");
    }

    @Test
    public void downloadsWithThrottledProgress() throws Exception {
        File dir = new File(activity.getFilesDir(), "new/dir");
        // The directory new/dir does not exist yet, so the download has to create it.
        download(serve() + "/game.zip", dir, "game.zip");
        awaitScript(line("Utils", "httpDownload", "success"));
        assertArrayEquals(data, Files.readAllBytes(new File(dir, "game.zip").toPath()));
        // A fresh download still sends a Range header, asking from byte 0.
        assertEquals(Arrays.asList("bytes=0-"), ranges);
        int reports = 0;
        for (String l : scriptLines()) {
            if (l.startsWith(action("Utils", "httpDownload") + "'progress'")) {
                JSONObject p = new JSONObject(l.substring(l.indexOf('{'), l.lastIndexOf('}') + 1));
                assertEquals(data.length, p.getLong("total"));
                assertTrue(p.getLong("downloaded") > 0 && p.getLong("downloaded") <= data.length);
                reports++;
            }
        }
        // About 50 chunks of 1 KB arrive in far less than the 100 ms that lets a second report through.
        assertTrue("progress reports: " + reports, reports >= 1 && reports < 10);
    }

    @Test
    public void resumesFromThePartialFile() throws Exception {
        String base = serve();
        File dir = activity.getFilesDir();
        // The first 20000 bytes already on disk make the request ask from 20000, and the rest must
        // be appended to give the full data.
        Files.write(new File(dir, "part.zip").toPath(), Arrays.copyOf(data, 20000));
        download(base + "/game.zip", dir, "part.zip");
        awaitScript(line("Utils", "httpDownload", "success"));
        assertEquals(Arrays.asList("bytes=20000-"), ranges);
        assertArrayEquals(data, Files.readAllBytes(new File(dir, "part.zip").toPath()));

        // Downloading the now complete file again succeeds without adding a Range header, so no
        // ranged request was made.
        download(base + "/game.zip", dir, "part.zip");
        awaitScript(line("Utils", "httpDownload", "success"));
        assertEquals(1, ranges.size());
    }

    @Test
    public void serverThatIgnoresTheRangeOrWritesTheHeaderInLowercase() throws Exception {
        String base = serve();
        File dir = activity.getFilesDir();
        Files.write(new File(dir, "whole.zip").toPath(), Arrays.copyOf(data, 20000));
        // With the range ignored, the result must equal the data rather than the 20000-byte prefix
        // followed by the whole body.
        download(base + "/norange", dir, "whole.zip");
        awaitScript(line("Utils", "httpDownload", "success"));
        assertArrayEquals(data, Files.readAllBytes(new File(dir, "whole.zip").toPath()));

        // A length header written in lowercase must still be read.
        download(base + "/lower", dir, "lower.zip");
        awaitScript(line("Utils", "httpDownload", "success"));
        assertArrayEquals(data, Files.readAllBytes(new File(dir, "lower.zip").toPath()));
    }

    @Test
    public void failures() throws Exception {
        String base = serve();
        File dir = activity.getFilesDir();
        // A 404, a reply without a length header, and a local file larger than the remote one each
        // end in fail.
        download(base + "/missing", dir, "a.zip");
        awaitScript(fail());
        download(base + "/nolength", dir, "b.zip");
        awaitScript(fail());
        byte[] bigger = Arrays.copyOf(data, data.length + 1);
        Files.write(new File(dir, "c.zip").toPath(), bigger);
        download(base + "/game.zip", dir, "c.zip");
        awaitScript(fail());
        // The oversized local file is left as it was, and none of the three failures got as far as
        // a ranged request.
        assertArrayEquals(bigger, Files.readAllBytes(new File(dir, "c.zip").toPath()));
        assertTrue(ranges.isEmpty());
        // Called directly, httpDownload skips the log clearing in download, so the earlier fail
        // lines are cleared by hand.
        ShadowLog.clear();
        // A request with only a URL, and no dir or fileName, also fails.
        Utils.httpDownload("{\"url\":\"" + base + "\"}");
        awaitScript(fail());
    }
}
