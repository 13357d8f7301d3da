/*
 * Stand-in for the DingTalk share SDK, which is not served: builds the IDDShareApi that asks the
 * PackageManager for the DingTalk app, starts it with the request in the intent extras and reads
 * its answer back from the extras of the intent it sends to the caller.
 */
package com.android.dingtalk.share.ddsharemodule;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;
import com.android.dingtalk.share.ddsharemodule.message.SendAuth;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;

public class DDShareApiFactory {

    /**
     * checkSignature is accepted and not used: the stand-in has no signature to compare.
     */
    public static IDDShareApi createDDShareApi(final Context context, final String appId,
            boolean checkSignature) {
        return new IDDShareApi() {

            private PackageInfo ddPackage() {
                try {
                    return context.getPackageManager().getPackageInfo(DD_APP_PACKAGE, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    return null;
                }
            }

            @Override
            public boolean isDDAppInstalled() {
                return ddPackage() != null;
            }

            @Override
            public boolean isDDSupportAPI() {
                return getDDSupportAPI() >= SUPPORT_API_LEVEL;
            }

            @Override
            public boolean isDDSupportDingAPI() {
                return getDDSupportAPI() >= SUPPORT_DING_API_LEVEL;
            }

            @Override
            public int getDDSupportAPI() {
                PackageInfo info = ddPackage();
                return info == null ? 0 : info.versionCode;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return send(req, false);
            }

            @Override
            public boolean sendReqToDing(BaseReq req) {
                return send(req, true);
            }

            private boolean send(BaseReq req, boolean toDing) {
                if (req == null || !req.checkArgs()) {
                    return false;
                }
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(DD_APP_PACKAGE);
                if (intent == null) {
                    return false;
                }
                Bundle extras = new Bundle();
                req.toBundle(extras);
                extras.putString("_dd_app_id", appId);
                extras.putString("_dd_caller_package", context.getPackageName());
                extras.putBoolean("_dd_to_ding", toDing);
                intent.putExtras(extras);
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IDDAPIEventHandler handler) {
                Bundle extras = intent.getExtras();
                if (extras == null) {
                    return false;
                }
                BaseResp resp;
                int type = extras.getInt("_dd_type");
                if (type == SendAuth.TYPE) {
                    resp = new SendAuth.Resp();
                } else if (type == SendMessageToDD.TYPE) {
                    resp = new SendMessageToDD.Resp();
                } else {
                    return false;
                }
                resp.fromBundle(extras);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
