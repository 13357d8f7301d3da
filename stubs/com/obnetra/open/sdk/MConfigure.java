/*
 * Stand-in for the Mostone open SDK, which is not served: the Mostone app's package, the installed
 * check, and the Intent protocol with the app. A request starts the app's ACTION_REQUEST activity
 * with the request in its extras; the app answers with an ACTION_RESULT broadcast to the caller's
 * package carrying the same transaction id and the result code.
 */
package com.obnetra.open.sdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

import java.util.UUID;

public class MConfigure {
    public static final String MO_PACKAGE = "com.obnetra.mostone";
    public static final String ACTION_REQUEST = "com.obnetra.mostone.action.OPEN_SDK";
    public static final String ACTION_RESULT = "com.obnetra.open.sdk.action.RESULT";

    public static final String EXTRA_TYPE = "mo_type";
    public static final String EXTRA_CALLER = "mo_caller";
    public static final String EXTRA_TRANSACTION = "mo_transaction";
    public static final String EXTRA_RES_CODE = "mo_res_code";
    public static final String EXTRA_AUTH_CODE = "mo_auth_code";
    public static final String TYPE_AUTH = "auth";
    public static final String TYPE_SHARE = "share";

    public static final int RES_FAILED = -3;

    // Remembered by MAuthApi.get and ShareAction; until then the running game activity is used.
    private static Context context;

    public static boolean isMOAppInstalled() {
        return isInstalled(context != null ? context : Cocos2dxActivity.getContext());
    }

    private static boolean isInstalled(Context ctx) {
        try {
            ctx.getPackageManager().getPackageInfo(MO_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    static void remember(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /** Gets the app's reply broadcast, or null when the request could not be delivered. */
    interface Reply {
        void onReply(Intent data);
    }

    static void send(Context ctx, Bundle request, final Reply reply) {
        remember(ctx);
        if (!isInstalled(ctx)) {
            reply.onReply(null);
            return;
        }
        final String transaction = UUID.randomUUID().toString();
        final Context app = ctx.getApplicationContext();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent data) {
                if (!transaction.equals(data.getStringExtra(EXTRA_TRANSACTION))) {
                    return;
                }
                app.unregisterReceiver(this);
                reply.onReply(data);
            }
        };
        IntentFilter filter = new IntentFilter(ACTION_RESULT);
        if (Build.VERSION.SDK_INT >= 33) {
            app.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            app.registerReceiver(receiver, filter);
        }

        Intent intent = new Intent(ACTION_REQUEST);
        intent.setPackage(MO_PACKAGE);
        intent.putExtras(request);
        intent.putExtra(EXTRA_CALLER, ctx.getPackageName());
        intent.putExtra(EXTRA_TRANSACTION, transaction);
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            ctx.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            app.unregisterReceiver(receiver);
            reply.onReply(null);
        }
    }
}
