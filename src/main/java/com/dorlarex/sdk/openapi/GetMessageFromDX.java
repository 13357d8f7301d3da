/*
 * Request/response pair for message type 3: Req adds no fields to the base request and always
 * passes checkArgs, while Resp carries a DXMediaMessage stored in the same Bundle as the base
 * response fields and is valid only when that message exists and passes its own check.
 */
package com.dorlarex.sdk.openapi;

import android.os.Bundle;

public class GetMessageFromDX {

	/**
	 * 请求
	 */
	public static class Req extends BaseReq {

		/**
		 * 用户名
		 */
		public String username;

		public Req() {
		}

		public Req(Bundle bundle) {
			fromBundle(bundle);
		}

		@Override
		public int getType() {
			return 3;
		}

		@Override
		public void toBundle(Bundle bundle) {
			super.toBundle(bundle);
		}

		@Override
		public void fromBundle(Bundle bundle) {
			super.fromBundle(bundle);
		}

		@Override
		final boolean checkArgs() {
			return true;
		}

	}

	/**
	 * 返回
	 */
	public static class Resp extends BaseResp {

		/**
		 * 消息实体
		 */
		public DXMediaMessage message;

		public Resp() {
		}

		public Resp(Bundle bundle) {
			fromBundle(bundle);
		}

		@Override
		public int getType() {
			return 3;
		}

		@Override
		public void fromBundle(Bundle bundle) {
			super.fromBundle(bundle);
			// The message is rebuilt from the same flat Bundle the base fields came from, so base
			// and media keys share one namespace.
			message = DXMediaMessage.Builder.fromBundle(bundle);
		}

		@Override
		public void toBundle(Bundle bundle) {
			super.toBundle(bundle);
			// Bundle.putAll replaces existing keys, so a media key with the same name as a base
			// key overwrites it.
			bundle.putAll(DXMediaMessage.Builder.toBundle(message));
		}

		@Override
		final boolean checkArgs() {
			if (message == null) {
				return false;
			}
			return message.checkArgs();
		}

	}
	
	private GetMessageFromDX() {
	}

}
