/*
 * Describes a shared web link for an SG message: a required share URL plus an optional preview
 * image, given as bytes or as a network URL. serialize and deserialize copy the three fields
 * through a Bundle and reuse the image key names of SGImageObject. checkArgs validates the fields
 * before sending.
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
 * 这个类是闲聊中网页分享接口,作为消息的一部分进行发送
 * 这个类的数据可以是网页的URL
 */
public class SGLinkObject implements ISGMediaObject, Serializable {

    private static final int PATH_LENGTH_LIMIT = 10 * 1024; //字符串的最大长度限制
    /**
     * 131072 bytes; both the Bitmap constructor loop and checkArgs use this limit for imageData.
     */
    private static final int CONTENT_LENGTH_LIMIT = 128 * 1024;
    private static final String TAG = "SG_IM_SDK_SGImageObject";

    /**
     * 如果这个变量非空,就会把这个变量存储的URL作为链接发送给好友
     */
    public String shareUrl;
    
    /**
     * 如果这个变量非空,就会把这个变量存储的URL对应的图片发送给好友
     */
    public String imageUrl;
    
    /**
     * 如果这个变量非空,就会把这个变量存储的byte数组发送给好友
     */
    public byte[] imageData;

    public SGLinkObject()
    {
    }
    

    /**
     * 构造函数，注意：图片的大小不能够超过CONTENT_LENGTH_LIMIT(128kb) <br>
     * 这个构造函数会将图片数据设置进去
     * @param bmp 设置进去的图片
     */
    public SGLinkObject(Bitmap bmp) {
        try {
            /*
             * 这个safecheck过程最多进行5次，
             * 每次size都会缩小30%
             */
            int size = 5;
            while (true)
            {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Re-encodes at full JPEG quality and shrinks each side by 0.7 per pass, for up to
                // five encodings. If the last one is still above 131072 bytes, the data is kept
                // and checkArgs fails.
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
            // Failures are only logged, leaving imageData as last assigned.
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
        // Fixed type code for link objects, distinct from the 10002 and 10004 of the image and
        // game objects.
        return 10005;
    }

    @Override
    public void serialize(Bundle bundle) {
        /*
         * 序列化到bundle
         */
        bundle.putString("link_url_path", this.shareUrl);
        // The image fields use the same keys as SGImageObject, so either class's deserialize reads
        // what the other's serialize wrote.
        bundle.putString("image_image_path", this.imageUrl);
        bundle.putByteArray("image_image_data", this.imageData);
    }

    @Override
    public void deserialize(Bundle bundle) {
        this.shareUrl = bundle.getString("link_url_path");
        this.imageUrl = bundle.getString("image_image_path");
        this.imageData = bundle.getByteArray("image_image_data");
    }

    @Override
    public boolean checkArgs() {

        // shareUrl is the only required field; it must be non-empty, and it is not checked for URL
        // form or length the way imageUrl is.
        if (TextUtils.isEmpty(this.shareUrl)) {
            Log.e(TAG, "checkArgs fail, shareUrl is invalid, can not empty");
            return false;
        }
        
        // imageData may be null or empty, so a link with no image at all passes.
        if (this.imageData != null && this.imageData.length > CONTENT_LENGTH_LIMIT)
        {
            Log.e(TAG, "checkArgs fail, image data content is too large");
            return false;
        }
        if (!TextUtils.isEmpty(this.imageUrl) && !URLUtil.isNetworkUrl(this.imageUrl)) {
            Log.e(TAG, "checkArgs fail, image url is invalid, format wrong!!!");
            return false;
        }

        if (!TextUtils.isEmpty(this.imageUrl) && this.imageUrl.length() > PATH_LENGTH_LIMIT) {
            Log.e(TAG, "checkArgs fail, image url is invalid");
            return false;
        }

        return true;
    }

}
