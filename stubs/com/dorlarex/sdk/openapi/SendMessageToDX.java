/*
 * Stand-in for the DorlaRex SDK share request/response pair (type 2). Req carries a media message
 * and the scene to post it to (a chat or the timeline); its message fields share the flat Bundle
 * with the base fields. Resp adds nothing to BaseResp.
 */
package com.dorlarex.sdk.openapi;

import android.os.Bundle;

public final class SendMessageToDX {

	public static final int TYPE = 2;

	public static class Req extends BaseReq {

		/** Share into a chat the user picks in the DX app. */
		public static final int DXSceneSession = 0;
		/** Share onto the user's timeline. */
		public static final int DXSceneTimeline = 1;

		public DXMediaMessage message;
		public int scene;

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
			bundle.putAll(DXMediaMessage.Builder.toBundle(message));
			bundle.putInt("_dxapi_sendmessagetodx_req_scene", scene);
		}

		@Override
		public void fromBundle(Bundle bundle) {
			super.fromBundle(bundle);
			message = DXMediaMessage.Builder.fromBundle(bundle);
			scene = bundle.getInt("_dxapi_sendmessagetodx_req_scene");
		}

		/** Needs a valid message and one of the two known scenes. */
		@Override
		final boolean checkArgs() {
			if (message == null || !message.checkArgs()) {
				return false;
			}
			return scene == DXSceneSession || scene == DXSceneTimeline;
		}
	}

	public static class Resp extends BaseResp {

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
		final boolean checkArgs() {
			return true;
		}
	}

	private SendMessageToDX() {
	}
}
