/*
 * Stand-in for the DordaRio (SG) SDK login messages, which are not served: Req asks the SG app to
 * authorise the game (type 10002); Resp carries the authorisation code back.
 */
package org.dordario.im.sdk.modelmsg;

import android.os.Bundle;
import android.util.Log;

import org.dordario.im.sdk.modelbase.BaseReq;
import org.dordario.im.sdk.modelbase.BaseResp;

public final class SendAuth {

    private SendAuth() {
    }

    public static class Req extends BaseReq {

        private static final int STATE_LENGTH_LIMIT = 1024;

        public String state;

        @Override
        public int getType() {
            return 10002;
        }

        @Override
        public boolean checkArgs() {
            if (this.state != null && this.state.length() > STATE_LENGTH_LIMIT) {
                Log.e("SG_IM_SDK_SendAuth", "checkArgs fail, state is too long");
                return false;
            }
            return true;
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString("_sgapi_sendauth_req_state", this.state);
        }
    }

    public static class Resp extends BaseResp {

        public String code;

        @Override
        public int getType() {
            return 10002;
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString("_sgapi_sendauth_resp_code", this.code);
        }

        @Override
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            this.code = bundle.getString("_sgapi_sendauth_resp_code");
        }
    }
}
