/*
 * Stand-in for the DingTalk share SDK, which is not served: image bytes to share, at most 10 MB
 * (object type 2).
 */
package com.android.dingtalk.share.ddsharemodule.message;

import android.os.Bundle;

public class DDImageMessage implements DDMediaMessage.IMediaObject {

    public byte[] mImageData;

    @Override
    public int type() {
        return 2;
    }

    @Override
    public boolean checkArgs() {
        return mImageData != null && mImageData.length > 0 && mImageData.length <= 10 * 1024 * 1024;
    }

    @Override
    public void toBundle(Bundle bundle) {
        bundle.putByteArray("_dd_image_data", mImageData);
    }
}
