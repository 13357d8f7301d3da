/*
 * Runs ConfigRequest and GenericRequest against a local JDK HttpServer bound to a free port and
 * checks what reaches their ResultCallback. The server always answers HTTP 200, so success or
 * failure is decided by the status in the JSON body. The /app/config path returns a full config,
 * /ok returns status 200, and every other path returns status 401 with the message denied. Result
 * turns the asynchronous callback into a value the test can wait for.
 */
package com.obnetra.open.sdk.api;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obnetra.open.sdk.network.core.BaseRequest;
import com.obnetra.open.sdk.network.core.ResultCallback;
import com.obnetra.open.sdk.util.DataStore;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdkRequestTest {

    private HttpServer server;
    private String domain;

    /**
     * Records whichever callback fires and releases the latch; code stays 0 and message null on
     * success, and ok stays null on failure.
     */
    static class Result<T> implements ResultCallback<T> {
        final CountDownLatch done = new CountDownLatch(1);
        T ok;
        int code;
        String message;

        public void onSuccess(T result) {
            ok = result;
            done.countDown();
        }

        public void onFailure(int code, String message) {
            this.code = code;
            this.message = message;
            done.countDown();
        }

        Result<T> await() throws InterruptedException {
            // Fails the test if neither callback fires within 15 seconds, rather than letting it
            // hang.
            assertTrue(done.await(15, TimeUnit.SECONDS));
            return this;
        }
    }

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the domain.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String p = ex.getRequestURI().getPath();
            String body = p.equals("/app/config") ? "{\"status\":200,\"message\":\"ok\",\"issp\":1,\"data\":{\"appName\":\"Gan\","
                    + "\"icon\":\"http://i/a.png\",\"cv\":7,\"ios\":{\"mwUrl\":\"ios://x\"},\"android\":{\"mwUrl\":\"mw://open\"}}}"
                    : p.equals("/ok") ? "{\"status\":200,\"message\":\"fine\"}" : "{\"status\":401,\"message\":\"denied\"}";
            byte[] b = body.getBytes(UTF_8);
            // The HTTP status is 200 for every path; the body's status field is what the requests
            // judge.
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
        domain = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void configRequest() throws Exception {
        // The ak value becomes the first half of the cv entry checked below.
        DataStore.getInstance().put("ak", "k1");
        Result<ConfigResponse> r = new Result<ConfigResponse>();
        // The path has no leading slash, yet the body checked below is the /app/config one, so the
        // request joins domain and path itself.
        new ConfigRequest(domain, "app/config", r).execute();
        ConfigResponse c = r.await().ok;
        // Body keys map onto differently named fields: icon to iconUrl, issp to isSp, cv to
        // configVersion, and only the android object's mwUrl to androidInfo.
        assertEquals("Gan", c.appName);
        assertEquals("http://i/a.png", c.iconUrl);
        assertEquals(1, c.isSp);
        assertEquals(7, c.configVersion);
        assertEquals("mw://open", c.androidInfo.getMwUrl());
        assertEquals(c.rawData, DataStore.getInstance().get("data"));
        assertEquals("mw://open", DataStore.getInstance().get("ad"));
        // The stored cv is the ak k1 and the config version 7 joined by a colon.
        assertEquals("k1:7", DataStore.getInstance().get("cv"));

        r = new Result<ConfigResponse>();
        // Any path other than the config and ok paths gets body status 401, which arrives through
        // onFailure with the body's status and message.
        new ConfigRequest(domain, "/app/denied", r).execute();
        r.await();
        assertNull(r.ok);
        assertEquals(401, r.code);
        assertEquals("denied", r.message);

        int closed;
        // Binding port 0 and then closing the socket yields a port with nothing listening, so the
        // connection is refused.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        r = new Result<ConfigResponse>();
        new ConfigRequest("http://127.0.0.1:" + closed, "app/config", r).execute();
        r.await();
        assertNull(r.ok);
        // A connection that cannot be made reports TRANSPORT_FAILED instead of an HTTP or body
        // status.
        assertEquals(BaseRequest.TRANSPORT_FAILED, r.code);
    }

    @Test
    public void genericRequest() throws Exception {
        Result<BaseResponse> r = new Result<BaseResponse>();
        // The path ok resolves to /ok, whose body status 200 gives success with the message fine.
        new GenericRequest(domain, "ok", r).execute();
        assertEquals("fine", r.await().ok.message);

        r = new Result<BaseResponse>();
        new GenericRequest(domain, "no", r).execute();
        r.await();
        assertNull(r.ok);
        assertEquals(401, r.code);
        assertEquals("denied", r.message);
    }
}
