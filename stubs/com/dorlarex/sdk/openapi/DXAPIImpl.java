/*
 * IDXAPI over the package manager and startActivity. Installation and version come from
 * getPackageInfo(DX_PACKAGE_NAME); sends build an Intent for ACTION_HANDLE limited to that
 * package, put the request bundle and the caller's identity in its extras and start
 * it, adding FLAG_ACTIVITY_NEW_TASK when the context is not an activity.
 */
package com.dorlarex.sdk.openapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

final class DXAPIImpl implements IDXAPI {

	private final Context context;
	private final String appId;
	private final String appName;
	private final boolean checkSender;

	DXAPIImpl(Context context, String appId, String appName, boolean checkSender) {
		this.context = context;
		this.appId = appId;
		this.appName = appName;
		this.checkSender = checkSender;
	}

	private PackageInfo dxPackageInfo() {
		try {
			return context.getPackageManager().getPackageInfo(DX_PACKAGE_NAME, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	@Override
	public boolean isDXAppInstalled() {
		return dxPackageInfo() != null;
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean isDXAppSupportAPI() {
		PackageInfo info = dxPackageInfo();
		return info != null && info.versionCode >= DX_MIN_SUPPORTED_VERSION_CODE;
	}

	@Override
	public boolean sendReq(BaseReq req) {
		if (req == null || !req.checkArgs()) {
			return false;
		}
		if (!isDXAppInstalled()) {
			return false;
		}
		Bundle bundle = new Bundle();
		req.toBundle(bundle);
		String packageName = context.getPackageName();
		bundle.putString(EXTRA_APPID, appId);
		bundle.putString(EXTRA_APPNAME, appName != null ? appName : applicationLabel());
		bundle.putString(EXTRA_SENDER_PACKAGE, packageName);
		bundle.putString(EXTRA_CALLBACK_CLASS, packageName + CALLBACK_CLASS_SUFFIX);
		bundle.putInt(EXTRA_SDK_VERSION, SDK_VERSION);

		Intent intent = new Intent(ACTION_HANDLE);
		intent.setPackage(DX_PACKAGE_NAME);
		intent.putExtras(bundle);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			return false;
		}
		return true;
	}

	private String applicationLabel() {
		CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
		return label == null ? null : label.toString();
	}

	@Override
	public boolean handleIntent(Intent intent, IDXAPIEventHandler handler) {
		if (intent == null || handler == null) {
			return false;
		}
		Bundle extras = intent.getExtras();
		if (extras == null || !extras.containsKey(BaseReq.KEY_COMMAND_TYPE)) {
			return false;
		}
		if (checkSender && !DX_PACKAGE_NAME.equals(extras.getString(EXTRA_SENDER_PACKAGE))) {
			return false;
		}
		switch (extras.getInt(BaseReq.KEY_COMMAND_TYPE)) {
		case SendAuth.TYPE:
			handler.onResp(new SendAuth.Resp(extras));
			return true;
		case SendMessageToDX.TYPE:
			handler.onResp(new SendMessageToDX.Resp(extras));
			return true;
		case 3:
			handler.onReq(new GetMessageFromDX.Req(extras));
			return true;
		case 4:
			handler.onReq(new ShowMessageFromDX.Req(extras));
			return true;
		default:
			return false;
		}
	}
}
