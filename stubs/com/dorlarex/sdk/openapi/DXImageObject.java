/*
 * Stand-in for the DorlaRex SDK image object (type 2): the image travels either as bytes or as a
 * file path. The Bitmap constructor encodes the bitmap as JPEG at quality 85; checkArgs wants one
 * of the two to be present and within 10 MB (a path also at most 10240 characters).
 */
package com.dorlarex.sdk.openapi;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class DXImageObject implements DXMediaMessage.IMediaObject {

	public static final int MAX_CONTENT_LENGTH = 10 * 1024 * 1024;
	public static final int MAX_PATH_LENGTH = 10240;

	public byte[] imageData;
	public String imagePath;

	public DXImageObject() {
	}

	public DXImageObject(byte[] data) {
		imageData = data;
	}

	/** Encodes bmp as JPEG; a null bitmap leaves imageData null, so checkArgs then fails. */
	public DXImageObject(Bitmap bmp) {
		if (bmp == null) {
			return;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 85, out);
		imageData = out.toByteArray();
	}

	public void setImagePath(String path) {
		imagePath = path;
	}

	@Override
	public void serialize(Bundle bundle) {
		bundle.putByteArray("_dximageobject_imageData", imageData);
		bundle.putString("_dximageobject_imagePath", imagePath);
	}

	@Override
	public void unserialize(Bundle bundle) {
		imageData = bundle.getByteArray("_dximageobject_imageData");
		imagePath = bundle.getString("_dximageobject_imagePath");
	}

	@Override
	public boolean checkArgs() {
		boolean hasData = imageData != null && imageData.length > 0;
		boolean hasPath = imagePath != null && imagePath.length() > 0;
		if (!hasData && !hasPath) {
			return false;
		}
		if (hasData && imageData.length > MAX_CONTENT_LENGTH) {
			return false;
		}
		if (hasPath) {
			if (imagePath.length() > MAX_PATH_LENGTH) {
				return false;
			}
			File file = new File(imagePath);
			if (!file.isFile() || file.length() > MAX_CONTENT_LENGTH) {
				return false;
			}
		}
		return true;
	}

	@Override
	public int type() {
		return TYPE_IMAGE;
	}
}
