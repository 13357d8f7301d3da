/*
 * Fetches a ConfigResponse from a domain and path, and reports it through a ResultCallback. The
 * base request produces the URL and calls onSuccess or onFailure. A transport success is reported
 * as success only when the parsed body status is 200.
 */
package com.obnetra.open.sdk.api;

import com.obnetra.open.sdk.network.core.BaseRequest;
import com.obnetra.open.sdk.network.core.ResultCallback;
import com.obnetra.open.sdk.util.StringUtils;

import org.json.JSONObject;

public class ConfigRequest extends BaseRequest {
    private ResultCallback<ConfigResponse> callback;

    public ConfigRequest(String domain, String path, ResultCallback<ConfigResponse> callback) {
        super(domain);
        this.url = StringUtils.formatUrl(path);
        this.callback = callback;
    }

    @Override
    public String getUrl() {
        return buildUrl();
    }


    @Override
    protected void onFailure(int code, String message) {
        BaseResponse baseResponse = new BaseResponse();
        baseResponse.parse(code, message);
        if (callback != null) {
            callback.onFailure(code, message);
        }
    }

    @Override
    protected void onSuccess(int code, JSONObject json) {
        ConfigResponse response = new ConfigResponse();
        response.parse(code, json);
        if (callback != null) {
            // A reply that arrives but has a status other than 200 goes to onFailure with the
            // parsed status and message. For example, a body status of 401 reaches
            // callback.onFailure(401, message).
            if (response.statusCode == 200)
                callback.onSuccess(response);
            else
                callback.onFailure(response.statusCode, response.message);
        }
    }
}
