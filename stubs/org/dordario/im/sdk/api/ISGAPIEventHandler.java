/*
 * Stand-in for the DordaRio (SG) SDK callback interface, which is not served: handleIntent hands the
 * rebuilt response to onResp.
 */
package org.dordario.im.sdk.api;

import org.dordario.im.sdk.modelbase.BaseReq;
import org.dordario.im.sdk.modelbase.BaseResp;

public interface ISGAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
