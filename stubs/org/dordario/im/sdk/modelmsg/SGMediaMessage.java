/*
 * Stand-in for the DordaRio (SG) SDK media message, which is not served: a title, description and
 * thumbnail (at most 32 KB) around one media object. serialize writes the object's type next to its
 * fields, and deserialize rebuilds the object by that type.
 */
package org.dordario.im.sdk.modelmsg;

import android.os.Bundle;
import android.util.Log;

public class SGMediaMessage {

    private static final int THUMB_LENGTH_LIMIT = 32 * 1024;
    private static final String TAG = "SG_IM_SDK_SGMediaMessage";

    public ISGMediaObject mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;

    public boolean checkArgs() {
        if (this.mediaObject == null) {
            Log.e(TAG, "checkArgs fail, mediaObject is null");
            return false;
        }
        if (this.thumbData != null && this.thumbData.length > THUMB_LENGTH_LIMIT) {
            Log.e(TAG, "checkArgs fail, thumbData is too large");
            return false;
        }
        return this.mediaObject.checkArgs();
    }

    public void serialize(Bundle bundle) {
        bundle.putString("_sgobject_title", this.title);
        bundle.putString("_sgobject_description", this.description);
        bundle.putByteArray("_sgobject_thumbdata", this.thumbData);
        if (this.mediaObject != null) {
            bundle.putInt("_sgobject_type", this.mediaObject.type());
            this.mediaObject.serialize(bundle);
        }
    }

    public void deserialize(Bundle bundle) {
        this.title = bundle.getString("_sgobject_title");
        this.description = bundle.getString("_sgobject_description");
        this.thumbData = bundle.getByteArray("_sgobject_thumbdata");
        switch (bundle.getInt("_sgobject_type", 0)) {
            case 10001:
                this.mediaObject = new SGTextObject();
                break;
            case 10002:
                this.mediaObject = new SGImageObject();
                break;
            case 10004:
                this.mediaObject = new SGGameObject();
                break;
            case 10005:
                this.mediaObject = new SGLinkObject();
                break;
            default:
                this.mediaObject = null;
                return;
        }
        this.mediaObject.deserialize(bundle);
    }
}
