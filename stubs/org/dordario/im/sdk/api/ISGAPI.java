/*
 * Stand-in for the DordaRio (SG) chat app share/login SDK, which is not served: the handle the game
 * uses to register, check for the SG app, send requests to it and read its answers.
 */
package org.dordario.im.sdk.api;

import android.content.Intent;

import org.dordario.im.sdk.modelbase.BaseReq;

public interface ISGAPI {

    /** Package of the SG chat app; isSGAppInstalled looks it up and sendReq starts it. */
    String SG_PACKAGE_NAME = "org.dordario.im";
    /** Activity of the SG app that receives requests. */
    String SG_ENTRY_ACTIVITY = "org.dordario.im.sdk.SGOpenApiActivity";

    boolean registerApp(String appId);

    boolean isSGAppInstalled();

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, ISGAPIEventHandler handler);
}
