/*
 * Holds an image for an SG message as JPEG bytes, a network URL, or both. The Bitmap constructor
 * fills imageData, and serialize and deserialize move both fields through a Bundle under matching
 * keys. checkArgs requires at least one of the two fields to be set, within its limits.
 */
package org.dordario.im.sdk.modelmsg;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;

/**
 * 这个类是闲聊中图片分享接口,作为消息的一部分进行发送
 * 这个类的数据可以是图片的URL，也可以是图片数据本身
 */
public class SGImageObject implements ISGMediaObject, Serializable {

    private static final int PATH_LENGTH_LIMIT = 10 * 1024; //字符串的最大长度限制
    /**
     * 491520 bytes, larger than the 131072-byte cap used by SGGameObject and SGLinkObject.
     */
    private static final int CONTENT_LENGTH_LIMIT = 15*32 * 1024;
    private static final String TAG = "SG_IM_SDK_SGImageObject";

    /**
     * 如果这个变量非空,就会把这个变量存储的URL对应的图片发送给好友
     */
    public String imageUrl;
    
    /**
     * 如果这个变量非空,就会把这个变量存储的byte数组发送给好友
     */
    public byte[] imageData;

    public SGImageObject()
    {
    }

    /**
     * 构造函数，注意：图片的大小不能够超过CONTENT_LENGTH_LIMIT(480kb) <br>
     * 这个构造函数会将图片数据设置进去
     * @param bmp 设置进去的图片
     */
    public SGImageObject(Bitmap bmp) {
        try {
            /*
             * 这个safecheck过程最多进行5次，
             * 每次size都会缩小30%
             */
            int size = 5;
            while (true)
            {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Same shrinking loop as SGGameObject but measured against 491520 bytes. For
                // example, a 2000x1500 bitmap whose first JPEG is 600000 bytes is re-encoded at
                // 1400x1050, and the loop stops there if that result fits.
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                this.imageData = baos.toByteArray();
                baos.close();
                if (this.imageData.length <= CONTENT_LENGTH_LIMIT) {
                    return;
                }
            	
                int width = (int)(bmp.getWidth() * 0.7);
                int height = (int)(bmp.getHeight() * 0.7);
                bmp = Bitmap.createScaledBitmap(bmp, width, height, true);
                if (--size <= 0) {
                    return;
                }
            }
            
        } catch (Exception e) {
            // Failures are only logged; imageData holds the last encoding, or null if none
            // succeeded.
            Log.e(TAG, "SGImageObject <init> exception");
            e.printStackTrace();
        }
    }

    /**
     * 设置图片的路径
     */
    private void setImagePath(String uri) {
        this.imageUrl = uri;
    }

    @Override
    public int type() {
        return 10002;
    }

    @Override
    public void serialize(Bundle bundle) {
        /*
         * 序列化到bundle
         */
        bundle.putString("image_image_path", this.imageUrl);
        bundle.putByteArray("image_image_data", this.imageData);
    }

    @Override
    public void deserialize(Bundle bundle) {
        // Keys must match serialize; a missing key leaves the field null.
        this.imageUrl = bundle.getString("image_image_path");
        this.imageData = bundle.getByteArray("image_image_data");
    }

    @Override
    public boolean checkArgs() {
        /*
         * 检查传递文本图片是否合理
         */

        if ((this.imageData == null || this.imageData.length == 0)
                && TextUtils.isEmpty(this.imageUrl)) {
            Log.e(TAG, "checkArgs fail, all arguments are null");
            return false;
        }

        if (this.imageData != null && this.imageData.length > CONTENT_LENGTH_LIMIT)
        {
            Log.e(TAG, "checkArgs fail, content is too large");
            return false;
        }

        // The URL must be http or https and at most 10240 characters; the format is checked first.
        if (!TextUtils.isEmpty(this.imageUrl) && !URLUtil.isNetworkUrl(this.imageUrl)) {
            Log.e(TAG, "checkArgs fail, image url is invalid, format wrong!!!");
            return false;
        }

        if (!TextUtils.isEmpty(this.imageUrl) && this.imageUrl.length() > PATH_LENGTH_LIMIT) {
            Log.e(TAG, "checkArgs fail, path is invalid");
            return false;
        }
        return true;
    }
}
