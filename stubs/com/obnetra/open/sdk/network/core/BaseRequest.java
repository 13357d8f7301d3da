/*
 * Stand-in for the Mostone SDK's network base (the SDK is not served). execute() does an HTTP GET
 * of getUrl() on a new thread and calls, on that thread, onSuccess(httpCode, body as JSON) for a
 * 2xx reply with a JSON object body, or onFailure(code, message): the HTTP status for a non-2xx
 * reply, BODY_NOT_JSON for a body that isn't a JSON object, TRANSPORT_FAILED when there is no reply.
 */
package com.obnetra.open.sdk.network.core;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class BaseRequest {
    public static final int TRANSPORT_FAILED = -1;
    public static final int BODY_NOT_JSON = -2;

    private static final int TIMEOUT_MS = 15000;

    private final String domain;
    protected String url;

    public BaseRequest(String domain) {
        this.domain = domain;
    }

    public abstract String getUrl();

    protected String buildUrl() {
        return domain + url;
    }

    protected abstract void onSuccess(int code, JSONObject json);

    protected abstract void onFailure(int code, String message);

    public void execute() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                perform();
            }
        }).start();
    }

    private void perform() {
        int code;
        String body;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(getUrl()).openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                onFailure(code, conn.getResponseMessage());
                return;
            }
            body = read(conn.getInputStream());
        } catch (IOException e) {
            onFailure(TRANSPORT_FAILED, e.toString());
            return;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        JSONObject json;
        try {
            json = new JSONObject(body);
        } catch (JSONException e) {
            onFailure(BODY_NOT_JSON, e.getMessage());
            return;
        }
        onSuccess(code, json);
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            in.close();
        }
    }
}
