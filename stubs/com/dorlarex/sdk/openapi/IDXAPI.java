/*
 * Stand-in for the DorlaRex SDK entry point, obtained from DXAPIFactory. The DX app is the
 * installed package DX_PACKAGE_NAME; it supports this API from versionCode
 * DX_MIN_SUPPORTED_VERSION_CODE on. Requests go to it as an Intent with action ACTION_HANDLE
 * whose extras are the request's toBundle output plus the caller's appId, app name, package and
 * callback activity (<package>.dxapi.DXEntryActivity); answers come back to that activity, which
 * passes its intent to handleIntent.
 */
package com.dorlarex.sdk.openapi;

import android.content.Intent;

public interface IDXAPI {

	/** Package name of the DX app. */
	String DX_PACKAGE_NAME = "com.dorlarex.android";

	/** Lowest versionCode of the DX app that understands this API. */
	int DX_MIN_SUPPORTED_VERSION_CODE = 100;

	/** Version of this SDK, sent with every request and response. */
	int SDK_VERSION = 1;

	/** Intent action the DX app handles requests and responses under. */
	String ACTION_HANDLE = "com.dorlarex.sdk.openapi.action.HANDLE";

	/** Extras the API adds beside the request or response's own keys. */
	String EXTRA_APPID = "_dxapi_appid";
	String EXTRA_APPNAME = "_dxapi_appname";
	String EXTRA_SENDER_PACKAGE = "_dxapi_sender_package";
	String EXTRA_CALLBACK_CLASS = "_dxapi_callback_class";
	String EXTRA_SDK_VERSION = "_dxapi_sdk_version";

	/** Suffix of the caller's activity the DX app answers, after the caller's package name. */
	String CALLBACK_CLASS_SUFFIX = ".dxapi.DXEntryActivity";

	/** Whether the package manager knows DX_PACKAGE_NAME. */
	boolean isDXAppInstalled();

	/** Whether the DX app is installed with versionCode at least DX_MIN_SUPPORTED_VERSION_CODE. */
	boolean isDXAppSupportAPI();

	/**
	 * Starts the DX app with the request. False when req is null, fails its checkArgs, or the DX
	 * app is missing or cannot be started.
	 */
	boolean sendReq(BaseReq req);

	/**
	 * Rebuilds the request or response in intent's extras by its command type and hands it to
	 * handler: type 1 as SendAuth.Resp and 2 as SendMessageToDX.Resp to onResp, 3 as
	 * GetMessageFromDX.Req and 4 as ShowMessageFromDX.Req to onReq. False, without calling the
	 * handler, when intent or handler is null, the extras carry no known type, or (with sender
	 * checking on) the extras do not name the DX app as sender.
	 */
	boolean handleIntent(Intent intent, IDXAPIEventHandler handler);
}
