/*
 * Receives what IDXAPI.handleIntent finds in an intent from the DX app: a request the DX app
 * makes of the caller (GetMessageFromDX.Req, ShowMessageFromDX.Req) goes to onReq, the answer to
 * the caller's own request (SendAuth.Resp, SendMessageToDX.Resp) goes to onResp.
 */
package com.dorlarex.sdk.openapi;

public interface IDXAPIEventHandler {

	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
