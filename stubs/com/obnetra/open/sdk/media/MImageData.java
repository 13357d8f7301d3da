/*
 * Stand-in for the Mostone SDK's image media: the bitmap is kept as JPEG bytes and sent under
 * EXTRA_IMAGE with media type "image".
 */
package com.obnetra.open.sdk.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;

public class MImageData implements MMedia {
    public static final String TYPE = "image";
    public static final String EXTRA_IMAGE = "mo_image";

    private final byte[] bytes;

    public MImageData(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            bytes = null;
        } else {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            bytes = out.toByteArray();
        }
    }

    public byte[] getBytes() {
        return bytes;
    }

    @Override
    public void toBundle(Bundle bundle) {
        bundle.putString(EXTRA_MEDIA_TYPE, TYPE);
        bundle.putByteArray(EXTRA_IMAGE, bytes);
    }
}
