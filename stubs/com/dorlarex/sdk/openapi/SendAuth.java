/*
 * Stand-in for the DorlaRex SDK login request/response pair (type 1). Req asks the DX app to
 * authorize the caller for a scope and carries an opaque state back; Resp returns the token the
 * DX app issued (null when the user refused) together with that state.
 */
package com.dorlarex.sdk.openapi;

import android.os.Bundle;

public final class SendAuth {

	public static final int TYPE = 1;
	static final int MAX_LENGTH = 1024;

	public static class Req extends BaseReq {

		public String scope;
		public String state;

		public Req() {
		}

		public Req(Bundle bundle) {
			fromBundle(bundle);
		}

		@Override
		public int getType() {
			return TYPE;
		}

		@Override
		public void toBundle(Bundle bundle) {
			super.toBundle(bundle);
			bundle.putString("_dxapi_sendauth_req_scope", scope);
			bundle.putString("_dxapi_sendauth_req_state", state);
		}

		@Override
		public void fromBundle(Bundle bundle) {
			super.fromBundle(bundle);
			scope = bundle.getString("_dxapi_sendauth_req_scope");
			state = bundle.getString("_dxapi_sendauth_req_state");
		}

		/** scope must hold 1 to 1024 characters; state, when given, at most 1024. */
		@Override
		final boolean checkArgs() {
			if (scope == null || scope.length() == 0 || scope.length() > MAX_LENGTH) {
				return false;
			}
			return state == null || state.length() <= MAX_LENGTH;
		}
	}

	public static class Resp extends BaseResp {

		public String token;
		public String state;

		public Resp() {
		}

		public Resp(Bundle bundle) {
			fromBundle(bundle);
		}

		@Override
		public int getType() {
			return TYPE;
		}

		@Override
		public void toBundle(Bundle bundle) {
			super.toBundle(bundle);
			bundle.putString("_dxapi_sendauth_resp_token", token);
			bundle.putString("_dxapi_sendauth_resp_state", state);
		}

		@Override
		public void fromBundle(Bundle bundle) {
			super.fromBundle(bundle);
			token = bundle.getString("_dxapi_sendauth_resp_token");
			state = bundle.getString("_dxapi_sendauth_resp_state");
		}

		@Override
		final boolean checkArgs() {
			return state == null || state.length() <= MAX_LENGTH;
		}
	}

	private SendAuth() {
	}
}
