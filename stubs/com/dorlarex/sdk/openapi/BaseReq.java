/*
 * Stand-in for the DorlaRex SDK base request. Every request writes its command type and its
 * common fields into a flat Bundle under fixed "_dxapi_" keys; subclasses add their own keys to
 * the same Bundle and report whether their arguments are fit to send through checkArgs.
 */
package com.dorlarex.sdk.openapi;

import android.os.Bundle;

public abstract class BaseReq {

	/** Bundle key of the command type, shared with BaseResp so handleIntent can route either. */
	public static final String KEY_COMMAND_TYPE = "_dxapi_command_type";
	static final String KEY_TRANSACTION = "_dxapi_basereq_transaction";
	static final String KEY_OPENID = "_dxapi_basereq_openid";

	/** Caller-chosen id that the DX app copies into the matching response. */
	public String transaction;

	/** Id of the DX user the request is meant for; may be null. */
	public String openId;

	/** The command type: 1 SendAuth, 2 SendMessageToDX, 3 GetMessageFromDX, 4 ShowMessageFromDX. */
	public abstract int getType();

	public void toBundle(Bundle bundle) {
		bundle.putInt(KEY_COMMAND_TYPE, getType());
		bundle.putString(KEY_TRANSACTION, transaction);
		bundle.putString(KEY_OPENID, openId);
	}

	public void fromBundle(Bundle bundle) {
		transaction = bundle.getString(KEY_TRANSACTION);
		openId = bundle.getString(KEY_OPENID);
	}

	/** Whether the request may be sent; IDXAPI.sendReq refuses a request that fails it. */
	abstract boolean checkArgs();
}
