/*
 * Stand-in for the DingTalk share SDK, which is not served: the handle that checks the DingTalk
 * app, sends requests to it and turns its answers back into responses.
 */
package com.android.dingtalk.share.ddsharemodule;

import android.content.Intent;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;

public interface IDDShareApi {

    /** Package of the DingTalk app. */
    String DD_APP_PACKAGE = "com.alibaba.android.rimet";
    /** Lowest app API level (its versionCode) that takes ordinary shares. */
    int SUPPORT_API_LEVEL = 1;
    /** Lowest app API level that takes shares to Ding. */
    int SUPPORT_DING_API_LEVEL = 2;

    boolean isDDAppInstalled();

    boolean isDDSupportAPI();

    boolean isDDSupportDingAPI();

    /** The installed app's versionCode, 0 when the app is missing. */
    int getDDSupportAPI();

    boolean sendReq(BaseReq req);

    boolean sendReqToDing(BaseReq req);

    boolean handleIntent(Intent intent, IDDAPIEventHandler handler);
}
