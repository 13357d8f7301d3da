/*
 * Stand-in for the DingTalk share SDK, which is not served: text to share (object type 1).
 */
package com.android.dingtalk.share.ddsharemodule.message;

import android.os.Bundle;
import android.text.TextUtils;

public class DDTextMessage implements DDMediaMessage.IMediaObject {

    public String mText;

    @Override
    public int type() {
        return 1;
    }

    @Override
    public boolean checkArgs() {
        return !TextUtils.isEmpty(mText);
    }

    @Override
    public void toBundle(Bundle bundle) {
        bundle.putString("_dd_text_text", mText);
    }
}
