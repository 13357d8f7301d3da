/*
 * Stand-in for the DordaRio (SG) SDK response base, which is not served: a typed answer from the SG
 * app with an error code (0 ok, -2 cancelled, -4 denied), read from and written to a Bundle.
 */
package org.dordario.im.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {

    /** Extras key holding the request/response type (10001 share, 10002 login, 10003 invitation). */
    public static final String KEY_COMMAND_TYPE = "_sgapi_command_type";

    public int errCode;
    public String errStr;
    public String transaction;

    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt(KEY_COMMAND_TYPE, getType());
        bundle.putInt("_sgapi_baseresp_errcode", errCode);
        bundle.putString("_sgapi_baseresp_errstr", errStr);
        bundle.putString("_sgapi_baseresp_transaction", transaction);
    }

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt("_sgapi_baseresp_errcode");
        errStr = bundle.getString("_sgapi_baseresp_errstr");
        transaction = bundle.getString("_sgapi_baseresp_transaction");
    }
}
