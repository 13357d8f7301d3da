/*
 * Stand-in for the Mostone SDK's web media: title, content, link, web type (enum name) and the
 * thumbnail's JPEG bytes are sent with media type "web".
 */
package com.obnetra.open.sdk.media;

import android.os.Bundle;

public class MWebData implements MMedia {
    public static final String TYPE = "web";
    public static final String EXTRA_TITLE = "mo_web_title";
    public static final String EXTRA_CONTENT = "mo_web_content";
    public static final String EXTRA_THUMB = "mo_web_thumb";
    public static final String EXTRA_LINK = "mo_web_link";
    public static final String EXTRA_WEB_TYPE = "mo_web_type";

    public enum WebType {
        APP, HTML5
    }

    public String title;
    public String content;
    public MImageData thumbData;
    public String webLink;
    public WebType webType;

    @Override
    public void toBundle(Bundle bundle) {
        bundle.putString(EXTRA_MEDIA_TYPE, TYPE);
        bundle.putString(EXTRA_TITLE, title);
        bundle.putString(EXTRA_CONTENT, content);
        bundle.putByteArray(EXTRA_THUMB, thumbData == null ? null : thumbData.getBytes());
        bundle.putString(EXTRA_LINK, webLink);
        bundle.putString(EXTRA_WEB_TYPE, webType == null ? null : webType.name());
    }
}
