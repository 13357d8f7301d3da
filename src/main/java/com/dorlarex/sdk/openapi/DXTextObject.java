/*
 * Plain-text media object: serialize and unserialize copy the single text field to and from a
 * Bundle under one fixed key, and checkArgs accepts it only when the text holds 1 to 10240
 * characters.
 */
package com.dorlarex.sdk.openapi;

import android.os.Bundle;

/*
 * 纯文本消息媒体对象实体类
 */
public class DXTextObject implements DXMediaMessage.IMediaObject {

	/**
	 * 文本
	 */
	public String text;

	public DXTextObject() {
		this(null);
	}

	/**
	 * 构造器
	 * 
	 * @param text
	 *            文本
	 */
	public DXTextObject(String text) {
		this.text = text;
	}

	@Override
	public void serialize(Bundle bundle) {
		bundle.putString("_wxtextobject_text", text);
	}

	@Override
	public void unserialize(Bundle bundle) {
		text = bundle.getString("_wxtextobject_text");
	}

	@Override
	public boolean checkArgs() {
		if (text == null || text.length() == 0 || text.length() > 10240) {
			return false;
		}
		
		return true;
	}

	@Override
	public int type() {
		return 1;
	}

}
