/*
 * Stand-in for the DordaRio (SG) SDK request base, which is not served: a typed request that checks
 * its arguments and writes itself into a Bundle.
 */
package org.dordario.im.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {

    public String transaction;

    public abstract int getType();

    public abstract boolean checkArgs();

    public void toBundle(Bundle bundle) {
        bundle.putInt(BaseResp.KEY_COMMAND_TYPE, getType());
        bundle.putString("_sgapi_basereq_transaction", transaction);
    }
}
