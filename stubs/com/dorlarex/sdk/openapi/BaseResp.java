/*
 * Stand-in for the DorlaRex SDK base response. It carries the error code and message, the
 * transaction of the request it answers, the user's openId and retType, the DX app's report of
 * how the request ended (RetType.NORMAL or RetType.CANCEL; the SDK passes it through unread).
 * Like BaseReq it writes its command type first so handleIntent can route it.
 */
package com.dorlarex.sdk.openapi;

import android.os.Bundle;

public abstract class BaseResp {

	/** Values of errCode. */
	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_COMM = -1;
		int ERR_USER_CANCEL = -2;
		int ERR_SENT_FAILED = -3;
		int ERR_AUTH_DENIED = -4;
		int ERR_UNSUPPORT = -5;
	}

	/** Values of retType. */
	public interface RetType {
		/** The DX app finished the request. */
		int NORMAL = 0;
		/** The user backed out or the DX app gave up on the request. */
		int CANCEL = 1;
	}

	static final String KEY_ERRCODE = "_dxapi_baseresp_errcode";
	static final String KEY_ERRSTR = "_dxapi_baseresp_errstr";
	static final String KEY_TRANSACTION = "_dxapi_baseresp_transaction";
	static final String KEY_OPENID = "_dxapi_baseresp_openid";
	static final String KEY_RETTYPE = "_dxapi_baseresp_rettype";

	public int errCode;
	public String errStr;
	public String transaction;
	public String openId;
	public int retType;

	/** The command type, matching the request this response answers. */
	public abstract int getType();

	public void toBundle(Bundle bundle) {
		bundle.putInt(BaseReq.KEY_COMMAND_TYPE, getType());
		bundle.putInt(KEY_ERRCODE, errCode);
		bundle.putString(KEY_ERRSTR, errStr);
		bundle.putString(KEY_TRANSACTION, transaction);
		bundle.putString(KEY_OPENID, openId);
		bundle.putInt(KEY_RETTYPE, retType);
	}

	public void fromBundle(Bundle bundle) {
		errCode = bundle.getInt(KEY_ERRCODE);
		errStr = bundle.getString(KEY_ERRSTR);
		transaction = bundle.getString(KEY_TRANSACTION);
		openId = bundle.getString(KEY_OPENID);
		retType = bundle.getInt(KEY_RETTYPE);
	}

	/** Whether the response's fields are within the SDK's limits. */
	abstract boolean checkArgs();
}
