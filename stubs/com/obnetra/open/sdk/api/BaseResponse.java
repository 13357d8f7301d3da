/*
 * Stand-in for the Mostone SDK's common reply fields (the SDK is not served). A reply body is read
 * as {"status": <int>, "message": <string>, ...}; statusCode is 0 when "status" is absent. A failure
 * keeps the failure code and message.
 */
package com.obnetra.open.sdk.api;

import org.json.JSONObject;

public class BaseResponse {
    public int statusCode;
    public String message;
    public String rawData;

    public void parse(int code, String message) {
        this.statusCode = code;
        this.message = message;
    }

    public void parse(int code, JSONObject json) {
        rawData = json.toString();
        parseResponse(json);
    }

    public void parseResponse(JSONObject json) {
        parseCommon(json);
    }

    protected void parseCommon(JSONObject json) {
        statusCode = json.optInt("status");
        message = json.optString("message", null);
    }
}
