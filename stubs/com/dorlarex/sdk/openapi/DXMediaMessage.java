/*
 * Stand-in for the DorlaRex SDK media message: a title, a description, thumbnail bytes and one
 * media object. Builder flattens it into a Bundle under "_dxobject_" keys, recording the media
 * object's type() so fromBundle can rebuild a DXTextObject (1), DXImageObject (2) or
 * DXWebpageObject (5); any other type comes back with a null mediaObject.
 */
package com.dorlarex.sdk.openapi;

import android.os.Bundle;

public class DXMediaMessage {

	/** Largest accepted thumbData, in bytes (32 KB). */
	public static final int MAX_THUMB_LENGTH = 32 * 1024;
	public static final int MAX_TITLE_LENGTH = 512;
	public static final int MAX_DESCRIPTION_LENGTH = 1024;

	/** A media payload that can write itself to and read itself from a Bundle. */
	public interface IMediaObject {
		int TYPE_UNKNOWN = 0;
		int TYPE_TEXT = 1;
		int TYPE_IMAGE = 2;
		int TYPE_URL = 5;

		void serialize(Bundle bundle);

		void unserialize(Bundle bundle);

		boolean checkArgs();

		int type();
	}

	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public DXMediaMessage() {
		this(null);
	}

	public DXMediaMessage(IMediaObject object) {
		mediaObject = object;
	}

	/** The type of the media object, or TYPE_UNKNOWN when there is none. */
	public int getType() {
		return mediaObject == null ? IMediaObject.TYPE_UNKNOWN : mediaObject.type();
	}

	/**
	 * Valid when a media object is present and valid, the thumbnail is at most 32 KB and title
	 * and description stay within 512 and 1024 characters.
	 */
	final boolean checkArgs() {
		if (mediaObject == null || !mediaObject.checkArgs()) {
			return false;
		}
		if (thumbData != null && thumbData.length > MAX_THUMB_LENGTH) {
			return false;
		}
		if (title != null && title.length() > MAX_TITLE_LENGTH) {
			return false;
		}
		if (description != null && description.length() > MAX_DESCRIPTION_LENGTH) {
			return false;
		}
		return true;
	}

	public static class Builder {

		static final String KEY_TITLE = "_dxobject_title";
		static final String KEY_DESCRIPTION = "_dxobject_description";
		static final String KEY_THUMBDATA = "_dxobject_thumbdata";
		static final String KEY_OBJECT_TYPE = "_dxobject_type";

		/** A new Bundle holding the message; a null message gives an empty Bundle. */
		public static Bundle toBundle(DXMediaMessage message) {
			Bundle bundle = new Bundle();
			if (message == null) {
				return bundle;
			}
			bundle.putString(KEY_TITLE, message.title);
			bundle.putString(KEY_DESCRIPTION, message.description);
			bundle.putByteArray(KEY_THUMBDATA, message.thumbData);
			if (message.mediaObject != null) {
				bundle.putInt(KEY_OBJECT_TYPE, message.mediaObject.type());
				message.mediaObject.serialize(bundle);
			}
			return bundle;
		}

		/** Rebuilds a message from a Bundle written by toBundle; never returns null. */
		public static DXMediaMessage fromBundle(Bundle bundle) {
			DXMediaMessage message = new DXMediaMessage();
			message.title = bundle.getString(KEY_TITLE);
			message.description = bundle.getString(KEY_DESCRIPTION);
			message.thumbData = bundle.getByteArray(KEY_THUMBDATA);
			IMediaObject object;
			switch (bundle.getInt(KEY_OBJECT_TYPE, IMediaObject.TYPE_UNKNOWN)) {
			case IMediaObject.TYPE_TEXT:
				object = new DXTextObject();
				break;
			case IMediaObject.TYPE_IMAGE:
				object = new DXImageObject();
				break;
			case IMediaObject.TYPE_URL:
				object = new DXWebpageObject();
				break;
			default:
				object = null;
				break;
			}
			if (object != null) {
				object.unserialize(bundle);
			}
			message.mediaObject = object;
			return message;
		}

		private Builder() {
		}
	}
}
