/*
 * Stand-in for the DordaRio (SG) SDK invitation answer, which is not served: the SG app opens the
 * game for a room invitation (type 10003) with the inviter's open id and the room id and token.
 */
package org.dordario.im.sdk.modelmsg;

import android.os.Bundle;

import org.dordario.im.sdk.modelbase.BaseResp;

public class InvitationResp extends BaseResp {

    public String openId;
    public String roomId;
    public String roomToken;

    @Override
    public int getType() {
        return 10003;
    }

    @Override
    public void toBundle(Bundle bundle) {
        super.toBundle(bundle);
        bundle.putString("_sgapi_invitation_openid", this.openId);
        bundle.putString("_sgapi_invitation_roomid", this.roomId);
        bundle.putString("_sgapi_invitation_roomtoken", this.roomToken);
    }

    @Override
    public void fromBundle(Bundle bundle) {
        super.fromBundle(bundle);
        this.openId = bundle.getString("_sgapi_invitation_openid");
        this.roomId = bundle.getString("_sgapi_invitation_roomid");
        this.roomToken = bundle.getString("_sgapi_invitation_roomtoken");
    }
}
