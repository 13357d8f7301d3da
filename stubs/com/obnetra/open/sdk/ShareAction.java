/*
 * Stand-in for the Mostone SDK's share builder: share() hands the media (type "share" plus the
 * media's extras) to the Mostone app and reports the app's result code, or -3 when it is missing.
 */
package com.obnetra.open.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obnetra.open.sdk.listener.MShareListener;
import com.obnetra.open.sdk.media.MMedia;
import com.obnetra.open.sdk.model.BeanMResp;

public class ShareAction {
    private final Activity activity;
    private MMedia media;
    private MShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
        MConfigure.remember(activity);
    }

    public ShareAction withMedia(MMedia media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallBack(MShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        Bundle request = new Bundle();
        request.putString(MConfigure.EXTRA_TYPE, MConfigure.TYPE_SHARE);
        media.toBundle(request);
        MConfigure.send(activity, request, new MConfigure.Reply() {
            @Override
            public void onReply(Intent data) {
                BeanMResp resp = new BeanMResp();
                resp.resCode = data == null ? MConfigure.RES_FAILED
                        : data.getIntExtra(MConfigure.EXTRA_RES_CODE, MConfigure.RES_FAILED);
                listener.onResult(resp);
            }
        });
    }
}
