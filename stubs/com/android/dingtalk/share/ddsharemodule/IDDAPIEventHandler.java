/*
 * Stand-in for the DingTalk share SDK, which is not served: receives what
 * IDDShareApi.handleIntent rebuilds from an intent sent back by the DingTalk app.
 */
package com.android.dingtalk.share.ddsharemodule;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;

public interface IDDAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
