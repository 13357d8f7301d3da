/*
 * Stand-in for the DingTalk share SDK, which is not served: a link to share (object type 3).
 */
package com.android.dingtalk.share.ddsharemodule.message;

import android.os.Bundle;
import android.text.TextUtils;

public class DDWebpageMessage implements DDMediaMessage.IMediaObject {

    public String mUrl;

    @Override
    public int type() {
        return 3;
    }

    @Override
    public boolean checkArgs() {
        return !TextUtils.isEmpty(mUrl);
    }

    @Override
    public void toBundle(Bundle bundle) {
        bundle.putString("_dd_webpage_url", mUrl);
    }
}
