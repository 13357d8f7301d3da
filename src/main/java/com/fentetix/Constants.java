/*
 * Holds the Activity request codes for the photo picker and image crop, and the numeric share
 * result codes. sdkConfig looks up a named metadata value through Utils.metaData and logs both the
 * key and the value.
 */
package com.fentetix;

import android.util.Log;

import com.fentetix.external.Utils;

public class Constants {

    /**
     * 有些接口需要调用原生Activity，并等待其返回结果。（比如，调用系统相册）。以下是这些activity请求时候使用的request code
     */
    public static final int ACTIVITY_REQUEST_CODE_OPEN_PHOTO = 2;          // 打开系统相册
    public static final int ACTIVITY_REQUEST_CODE_CROP_IMG = 3;           // 系统图片裁剪

    public static final int SHARE_ERROR_CODE_OK = 0;
    public static final int SHARE_ERROR_CODE_NONSUPPORT = -100;
    public static final int SHARE_ERROR_CODE_FAIL = -1;

    /**
     * Returns whatever Utils.metaData gives for name, unchanged, after logging it.
     */
    public static String sdkConfig(String name) {
        String value = Utils.metaData(name);
        Log.d("Constants", "key:" + name);
        Log.d("Constants", "value:" + value);
        return value;
    }
}
