/*
 * Stand-in for the Mostone SDK's sign-in entry point: sendAuth hands the request (type "auth" and
 * its state) to the Mostone app and reports the app's answer, or -3 when the app is missing.
 */
package com.obnetra.open.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obnetra.open.sdk.listener.MAuthListener;
import com.obnetra.open.sdk.model.BeanMAuth;

public class MAuthApi {
    public static final String EXTRA_STATE = "mo_state";

    private final Context context;

    private MAuthApi(Context context) {
        this.context = context;
    }

    public static MAuthApi get(Context context) {
        MConfigure.remember(context);
        return new MAuthApi(context);
    }

    public void sendAuth(BeanMAuth.Req req, final MAuthListener listener) {
        Bundle request = new Bundle();
        request.putString(MConfigure.EXTRA_TYPE, MConfigure.TYPE_AUTH);
        request.putString(EXTRA_STATE, req.state);
        MConfigure.send(context, request, new MConfigure.Reply() {
            @Override
            public void onReply(Intent data) {
                BeanMAuth.Resp resp = new BeanMAuth.Resp();
                if (data == null) {
                    resp.resCode = MConfigure.RES_FAILED;
                } else {
                    resp.resCode = data.getIntExtra(MConfigure.EXTRA_RES_CODE, MConfigure.RES_FAILED);
                    resp.authCode = data.getStringExtra(MConfigure.EXTRA_AUTH_CODE);
                }
                listener.onResult(resp);
            }
        });
    }
}
