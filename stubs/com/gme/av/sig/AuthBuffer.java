/*
 * Stand-in for the GME voice SDK's auth buffer generator, which is not served. The buffer packs
 * the app id, room and open id and ends with an HMAC-SHA256 of those bytes under the app key:
 * [int appId][short len][room UTF-8][short len][openId UTF-8][32-byte HMAC].
 */
package com.gme.av.sig;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.nio.charset.Charset;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class AuthBuffer {

	private static final AuthBuffer instance = new AuthBuffer();

	public static AuthBuffer getInstance() {
		return instance;
	}

	/**
	 * Returns null when there is no key to sign with.
	 */
	public byte[] genAuthBuffer(int appId, String room, String openId, String key) {
		if (key == null || key.length() == 0) {
			return null;
		}
		try {
			Charset utf8 = Charset.forName("UTF-8");
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			byte[] r = room.getBytes(utf8);
			byte[] o = openId.getBytes(utf8);
			out.writeInt(appId);
			out.writeShort(r.length);
			out.write(r);
			out.writeShort(o.length);
			out.write(o);
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(key.getBytes(utf8), "HmacSHA256"));
			out.write(mac.doFinal(bytes.toByteArray()));
			out.flush();
			return bytes.toByteArray();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
