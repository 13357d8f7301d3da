/*
 * Stand-in for the DordaRio (SG) SDK text object, which is not served: plain text for an SG message,
 * non-empty and at most 10240 characters.
 */
package org.dordario.im.sdk.modelmsg;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.io.Serializable;

public class SGTextObject implements ISGMediaObject, Serializable {

    private static final int TEXT_LENGTH_LIMIT = 10 * 1024;
    private static final String TAG = "SG_IM_SDK_SGTextObject";

    public String text;

    public SGTextObject() {
    }

    @Override
    public int type() {
        return 10001;
    }

    @Override
    public void serialize(Bundle bundle) {
        bundle.putString("text_text", this.text);
    }

    @Override
    public void deserialize(Bundle bundle) {
        this.text = bundle.getString("text_text");
    }

    @Override
    public boolean checkArgs() {
        if (TextUtils.isEmpty(this.text) || this.text.length() > TEXT_LENGTH_LIMIT) {
            Log.e(TAG, "checkArgs fail, text is empty or too long");
            return false;
        }
        return true;
    }
}
