/*
 * Stand-in for the DordaRio (SG) SDK's API implementation, which is not served. sendReq writes the
 * request into the extras of an explicit Intent for the SG app's entry activity and starts it;
 * handleIntent rebuilds a response from an Intent's extras by its type and passes it to the handler.
 */
package org.dordario.im.sdk.api;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import org.dordario.im.sdk.modelbase.BaseReq;
import org.dordario.im.sdk.modelbase.BaseResp;
import org.dordario.im.sdk.modelmsg.InvitationResp;
import org.dordario.im.sdk.modelmsg.SendAuth;
import org.dordario.im.sdk.modelmsg.SendMessageToSG;

class SGAPIImpl implements ISGAPI {

    private static final String TAG = "SG_IM_SDK_SGAPI";
    static final String KEY_APP_ID = "_sgapi_appid";
    static final String KEY_CALLER_PACKAGE = "_sgapi_caller_package";

    private final Context context;
    private String appId;

    SGAPIImpl(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    @Override
    public boolean registerApp(String appId) {
        if (TextUtils.isEmpty(appId)) {
            return false;
        }
        this.appId = appId;
        return true;
    }

    @Override
    public boolean isSGAppInstalled() {
        try {
            context.getPackageManager().getPackageInfo(SG_PACKAGE_NAME, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (req == null || !req.checkArgs()) {
            Log.e(TAG, "sendReq fail, checkArgs fail");
            return false;
        }
        if (!isSGAppInstalled()) {
            Log.e(TAG, "sendReq fail, SG app not installed");
            return false;
        }
        Bundle bundle = new Bundle();
        req.toBundle(bundle);
        bundle.putString(KEY_APP_ID, appId);
        bundle.putString(KEY_CALLER_PACKAGE, context.getPackageName());

        Intent intent = new Intent();
        intent.setClassName(SG_PACKAGE_NAME, SG_ENTRY_ACTIVITY);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "sendReq fail, " + e.getMessage());
            return false;
        }
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, ISGAPIEventHandler handler) {
        if (intent == null) {
            return false;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return false;
        }
        BaseResp resp;
        switch (extras.getInt(BaseResp.KEY_COMMAND_TYPE, 0)) {
            case 10001:
                resp = new SendMessageToSG.Resp();
                break;
            case 10002:
                resp = new SendAuth.Resp();
                break;
            case 10003:
                resp = new InvitationResp();
                break;
            default:
                return false;
        }
        resp.fromBundle(extras);
        handler.onResp(resp);
        return true;
    }
}
