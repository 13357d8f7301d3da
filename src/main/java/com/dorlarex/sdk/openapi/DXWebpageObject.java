/*
 * Webpage media object holding a page URL and a big-image URL; both are written to and read from a
 * Bundle under fixed keys, while only the page URL is validated.
 */
package com.dorlarex.sdk.openapi;

import android.os.Bundle;

/*
 * 网页媒体对象实体类
 */
public class DXWebpageObject implements DXMediaMessage.IMediaObject {

	/**
	 * 网页url
	 */
	public String webpageUrl;
	
	public String webPageBigImgUrl;

	public DXWebpageObject() {
	}

	/**
	 * 构造器
	 * 
	 * @param url
	 *            网页url
	 */
	public DXWebpageObject(String url) {
		webpageUrl = url;
	}

	@Override
	public void serialize(Bundle bundle) {
		bundle.putString("_wxwebpageobject_webpageUrl", webpageUrl);
		bundle.putString("_wxwebpageobject_webpagebigimgUrl", webPageBigImgUrl);
	}

	@Override
	public void unserialize(Bundle bundle) {
		webpageUrl = bundle.getString("_wxwebpageobject_webpageUrl");
		webPageBigImgUrl = bundle.getString("_wxwebpageobject_webpagebigimgUrl");
	}
	@Override
	public boolean checkArgs() {
		// Only webpageUrl is checked: it must be non-null and hold 1 to 10240 characters, so an
		// empty URL fails; webPageBigImgUrl may be null.
		if (webpageUrl == null || webpageUrl.length() == 0 || webpageUrl.length() > 10240) {
			return false;
		}
		return true;
	}

	@Override
	public int type() {
		return 5;
	}

}
