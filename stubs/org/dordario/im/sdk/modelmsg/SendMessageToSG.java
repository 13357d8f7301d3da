/*
 * Stand-in for the DordaRio (SG) SDK share messages, which are not served: Req sends a media message
 * to the SG app for a scene (type 10001); Resp reports the outcome.
 */
package org.dordario.im.sdk.modelmsg;

import android.os.Bundle;
import android.util.Log;

import org.dordario.im.sdk.modelbase.BaseReq;
import org.dordario.im.sdk.modelbase.BaseResp;

public final class SendMessageToSG {

    private SendMessageToSG() {
    }

    public static class Req extends BaseReq {

        public SGMediaMessage mediaMessage;
        public int scene;

        @Override
        public int getType() {
            return 10001;
        }

        @Override
        public boolean checkArgs() {
            if (this.mediaMessage == null) {
                Log.e("SG_IM_SDK_SendMessageToSG", "checkArgs fail, mediaMessage is null");
                return false;
            }
            return this.mediaMessage.checkArgs();
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putInt("_sgapi_sendmessagetosg_req_scene", this.scene);
            this.mediaMessage.serialize(bundle);
        }
    }

    public static class Resp extends BaseResp {

        @Override
        public int getType() {
            return 10001;
        }
    }
}
