/*
 * Stand-in for the DorlaRex SDK factory. The boolean is checkSender: when true, the API's
 * handleIntent only accepts intents whose extras name DX_PACKAGE_NAME as sender. Without an app
 * name the API sends the caller's application label.
 */
package com.dorlarex.sdk.openapi;

import android.content.Context;

public final class DXAPIFactory {

	public static IDXAPI createDXAPI(Context context, String appId, boolean checkSender) {
		return new DXAPIImpl(context, appId, null, checkSender);
	}

	public static IDXAPI createDXAPI(Context context, String appId, String appName, boolean checkSender) {
		return new DXAPIImpl(context, appId, appName, checkSender);
	}

	private DXAPIFactory() {
	}
}
