/*
 * Carries a game invitation for an SG message: a room id and token, an optional image as bytes or
 * a network URL, and per-platform download URLs. Fields are set directly or by the Bitmap
 * constructor. serialize and deserialize copy them into and out of a Bundle under matching keys.
 * checkArgs then validates them against fixed length limits.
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
 * 这个类是闲聊游戏开放的接口,邀请好友给用户进行游戏界面弹出提示
 * This class is provided by openAPI ,call the api, can invite friends to play the game.
 */
public class SGGameObject
        implements ISGMediaObject, Serializable {


    private static final int PATH_LENGTH_LIMIT = 10 * 1024; //字符串的最大长度限制
    private static final int TEXT_LENGTH_LIMIT = 10 * 1024;
    /**
     * 131072 bytes; the Bitmap constructor tries to get below this, and checkArgs rejects
     * imageData above it.
     */
    private static final int CONTENT_LENGTH_LIMIT = 128 * 1024;
    private static final String TAG = "SGGameObject";
    /**
     * Starts empty, but deserialize replaces it with null when the bundle lacks the key; checkArgs
     * accepts both.
     */
    public String roomId ="";
    public String roomToken ="";
    public String iOSDownloadUrl;
    public String androidDownloadUrl;
    public String imageUrl;
    public byte[] imageData ;


    public SGGameObject()
    {
    }

    /**
     * 构造函数，注意：图片的大小不能够超过CONTENT_LENGTH_LIMIT(128kb)
     * @param imageData 图片数据
     */
    public SGGameObject(byte[] imageData) {
        // Stores the array as given with no size check; oversize data only fails in checkArgs.
        this.imageData = imageData;
    }


    /**
     * 构造函数，注意：图片的大小不能够超过CONTENT_LENGTH_LIMIT(128kb) <br>
     * 这个构造函数会将图片数据设置进去
     * @param bmp 设置进去的图片
     */
    public SGGameObject(Bitmap bmp) {
        try {
            /*
             * 这个safecheck过程最多进行5次，
             * 每次size都会缩小30%
             */
            int size = 5;
            while (true)
            {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // JPEG quality stays fixed at 100, so only shrinking the pixel size can lower the
                // byte count.
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                this.imageData = baos.toByteArray();
                baos.close();
                if (this.imageData.length <= CONTENT_LENGTH_LIMIT) {
                    return;
                }

                // Each retry scales both sides by 0.7 and truncates. A 1000x800 bitmap is encoded
                // at 1000x800, 700x560, 490x392, 343x274 and 240x191. If that fifth result is
                // still above the limit, size reaches 0 and the constructor returns with it, and
                // checkArgs then rejects it.
                int width = (int)(bmp.getWidth() * 0.7);
                int height = (int)(bmp.getHeight() * 0.7);
                bmp = Bitmap.createScaledBitmap(bmp, width, height, true);
                if (--size <= 0) {
                    return;
                }
            }

        } catch (Exception e) {
            // Any failure, such as a null bitmap, is only logged; imageData keeps its last
            // assigned value, which is null if the first encoding failed.
            Log.e(TAG, "SGImageObject <init> exception");
            e.printStackTrace();
        }
    }

    @Override
    public int type() {
        // Fixed type code for game objects, distinct from the 10002 and 10005 returned by
        // SGImageObject and SGLinkObject.
        return 10004;
    }

    @Override
    public void serialize(Bundle bundle) {
        /*
         * 序列化到bundle
         */
        bundle.putString("game_room_id",  roomId);
        bundle.putString("game_room_token",  roomToken);
        bundle.putString("game_image_path",  imageUrl);
        bundle.putByteArray("game_image_data",  imageData);
        bundle.putString("game_ios_download_url",  iOSDownloadUrl);
        bundle.putString("game_android_download_url",androidDownloadUrl);
    }

    @Override
    public void deserialize(Bundle bundle) {
        // Keys mirror serialize exactly; a missing key yields null.
        roomId = bundle.getString("game_room_id");
        roomToken = bundle.getString("game_room_token");
        imageUrl = bundle.getString("game_image_path");
        imageData = bundle.getByteArray("game_image_data");
        iOSDownloadUrl =bundle.getString("game_ios_download_url");
        androidDownloadUrl =bundle.getString("game_android_download_url");
    }

    @Override
    public boolean checkArgs() {
        /*
         * 检查传递文本图片是否合理
         */
        if (!TextUtils.isEmpty(roomId) && roomId.length() > TEXT_LENGTH_LIMIT) {
            Log.e(TAG, "checkArgs fail, roomId is too large");
            return false;
        }

        if (!TextUtils.isEmpty(roomToken) && roomToken.length() > TEXT_LENGTH_LIMIT) {
            Log.e(TAG, "checkArgs fail, roomToken is too large");
            return false;
        }

        if (this.imageData != null && this.imageData.length > CONTENT_LENGTH_LIMIT)
        {
            Log.e(TAG, "checkArgs fail, content is too large");
            return false;
        }

        // A non-empty image URL must be an http or https URL and at most 10240 characters; the
        // format is checked before the length.
        if (!TextUtils.isEmpty(this.imageUrl) && !URLUtil.isNetworkUrl(this.imageUrl)) {
            Log.e(TAG, "checkArgs fail, image url is invalid, format wrong!!!");
            return false;
        }

        if (!TextUtils.isEmpty(this.imageUrl) && this.imageUrl.length() > PATH_LENGTH_LIMIT) {
            Log.e(TAG, "checkArgs fail, path is invalid");
            return false;
        }

        if (!TextUtils.isEmpty(this.iOSDownloadUrl) && !URLUtil.isNetworkUrl(this.iOSDownloadUrl)) {
            Log.e(TAG, "checkArgs fail, iOSDownloadUrl url format wrong!!!");
            return false;
        }

        if (!TextUtils.isEmpty(this.androidDownloadUrl) && !URLUtil.isNetworkUrl(this.androidDownloadUrl)) {
            Log.e(TAG, "checkArgs fail, androidDownloadUrl url format wrong!!!");
            return false;
        }


        return true;
    }
}
