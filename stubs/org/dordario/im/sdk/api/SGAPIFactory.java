/*
 * Stand-in for the DordaRio (SG) SDK factory, which is not served: creates the ISGAPI handle.
 */
package org.dordario.im.sdk.api;

import android.content.Context;

public class SGAPIFactory {

    public static ISGAPI createSGAPI(Context context, String appId) {
        return new SGAPIImpl(context, appId);
    }
}
