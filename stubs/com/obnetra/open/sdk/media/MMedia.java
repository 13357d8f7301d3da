/*
 * Stand-in for the Mostone SDK's shareable media (the SDK is not served): each kind writes its
 * type and data into the request extras.
 */
package com.obnetra.open.sdk.media;

import android.os.Bundle;

public interface MMedia {
    String EXTRA_MEDIA_TYPE = "mo_media_type";

    void toBundle(Bundle bundle);
}
