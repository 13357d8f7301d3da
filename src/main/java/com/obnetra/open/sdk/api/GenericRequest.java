/*
 * Sends a request to a domain and path and parses the reply only into the common BaseResponse
 * fields. A transport failure goes straight to the callback. A transport success reaches onSuccess
 * only when the body status is 200, and any other status goes to onFailure.
 */
package com.obnetra.open.sdk.api;

import com.obnetra.open.sdk.network.core.BaseRequest;
import com.obnetra.open.sdk.network.core.ResultCallback;
import com.obnetra.open.sdk.util.StringUtils;

import org.json.JSONObject;

public class GenericRequest extends BaseRequest {
    private ResultCallback<BaseResponse> callback;

    /**
     * The path is formatted through StringUtils.formatUrl and stored in url. getUrl later hands
     * that url to buildUrl.
     */
    public GenericRequest(String domain,String path, ResultCallback<BaseResponse> callback) {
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
        BaseResponse response = new BaseResponse();
        response.parse(code, json);
        if (callback != null) {
            // This check uses the status parsed from the body, not the transport code. For
            // example, a body status of 500 reaches callback.onFailure(500, message).
            if (response.statusCode == 200)
                callback.onSuccess(response);
            else
                callback.onFailure(response.statusCode, response.message);
        }
    }
}
