/*
 * Stand-in for the DingTalk share SDK, which is not served: the shared message, a title, a
 * description and a thumbnail (at most 32 KB) around one media object (text, image or webpage).
 */
package com.android.dingtalk.share.ddsharemodule.message;

import android.os.Bundle;

public class DDMediaMessage {

    public interface IMediaObject {

        int type();

        boolean checkArgs();

        void toBundle(Bundle bundle);
    }

    public IMediaObject mMediaObject;
    public String mTitle;
    public String mContent;
    public byte[] mThumbData;

    boolean checkArgs() {
        if (mThumbData != null && mThumbData.length > 32 * 1024) {
            return false;
        }
        return mMediaObject != null && mMediaObject.checkArgs();
    }

    void toBundle(Bundle bundle) {
        bundle.putString("_dd_message_title", mTitle);
        bundle.putString("_dd_message_content", mContent);
        bundle.putByteArray("_dd_message_thumb_data", mThumbData);
        bundle.putInt("_dd_message_object_type", mMediaObject.type());
        mMediaObject.toBundle(bundle);
    }
}
