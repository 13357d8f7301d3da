/*
 * Type-4 request/response pair: Req carries a DXMediaMessage and is valid only when one is present
 * and passes its own checkArgs; Resp adds no payload.
 */
package com.dorlarex.sdk.openapi;

import android.os.Bundle;

public class ShowMessageFromDX {

	/**
	 * 请求
	 */
	public static class Req extends
			com.dorlarex.sdk.openapi.BaseReq {

		/**
		 * 消息实体
		 */
		public DXMediaMessage message;

		public Req() {
		}

		public Req(Bundle bundle) {
			fromBundle(bundle);
		}

		@Override
		public int getType() {
			return 4;
		}

		@Override
		public void toBundle(Bundle bundle) {
			// The media fields are built into a fresh Bundle and the base fields are written into
			// that same Bundle; the combined result is then copied into the caller's bundle.
			Bundle media = DXMediaMessage.Builder.toBundle(message);
			super.toBundle(media);
			bundle.putAll(media);
		}

		@Override
		public void fromBundle(Bundle bundle) {
			super.fromBundle(bundle);
			message = DXMediaMessage.Builder.fromBundle(bundle);
		}

		@Override
		final boolean checkArgs() {
			return null == message ? false : message.checkArgs();
		}

	}

	/**
	 * 返回
	 */
	public static class Resp extends BaseResp {

		public Resp() {
		}

		public Resp(Bundle bundle) {
			fromBundle(bundle);
		}

		@Override
		public int getType() {
			return 4;
		}

		@Override
		final boolean checkArgs() {
			return true;
		}
	}

	private ShowMessageFromDX() {
	}

}
