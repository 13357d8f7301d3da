/*
 * Static helpers for building transaction ids, shrinking a bitmap under a byte budget, reading
 * JSON with defaults, and saving bitmaps to external storage. compressBitmap first halves the
 * image dimensions through bitmapScale, then lowers the JPEG quality. saveCropAvator takes the
 * bitmap from a crop result and writes it through saveBitmap.
 */
package com.fentetix;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;

import com.fentetix.external.Utils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonFuns {

    // 生成交易号
    public static String buildTransaction(final String type) {
        // A null type yields only the millisecond clock. Otherwise the type is a prefix, so "img"
        // with a clock of 1234 gives "img1234".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + String.valueOf(System.currentTimeMillis());
    }

    public static ByteArrayOutputStream compressBitmap(Bitmap src, int maxpicsize) {
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        // maxpicsize is in kilobytes, so 32 gives a limit of 32768 bytes.
        int max = maxpicsize * 1024;
        // A quality-5 encode estimates the smallest output at the current size. The loop below
        // uses it to decide whether the dimensions must shrink.
        src.compress(Bitmap.CompressFormat.JPEG, 5, bao);
        byte[] b = bao.toByteArray();
        double septSize = 1.0;
        int currSize = b.length;
        bao.reset();
        Bitmap recycledBitmap = null;
        // Each pass doubles the divisor and scales from src again, so 800x600 becomes 400x300 and
        // then 200x150. The loop stops once the quality-5 size is under max.
        while ((currSize) >= max) {
            Log.e("compressBitmap", "curSzie" + currSize);
            Log.e("compressBitmap", "maxSize" + max);
            septSize = septSize * 2;
            // Only the previous scaled copy is recycled. src is never recycled here because every
            // pass scales from it.
            if (recycledBitmap != null) {
                recycledBitmap.recycle();
            }
            Bitmap tmp = bitmapScale(septSize, src);
            tmp.compress(Bitmap.CompressFormat.JPEG, 5, bao);
            currSize = bao.toByteArray().length;
            bao.reset();
            recycledBitmap = tmp;
        }
        // The second phase starts at quality 100 on the final bitmap and steps down by 5 until the
        // output fits max.
        Bitmap newBitmap = recycledBitmap != null ? recycledBitmap : src;
        newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bao);
        int compQuality = 100;
        while (bao.toByteArray().length > max) {
            bao.reset();
            compQuality = compQuality - 5;
            if (compQuality <= 0) {
                break;
            }
            newBitmap.compress(Bitmap.CompressFormat.JPEG, compQuality, bao);
        }
        return bao;
    }

    /**
     * key is a divisor applied to both sides, so 1000x500 with key 2.0 gives 500x250. The null
     * source rect draws the whole input stretched into the smaller ARGB_8888 canvas.
     */
    public static Bitmap bitmapScale(double key, Bitmap bitmap) {
        int width = (int) (bitmap.getWidth() / key);
        int height = (int) (bitmap.getHeight() / key);
        Bitmap bitmap2 = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap2);
        Rect src = new Rect(0, 0, width, height);
        canvas.drawBitmap(bitmap, null, src, null);
        return bitmap2;
    }

    /**
     * The default is returned when k is missing or its value cannot be read as the requested type.
     */
    public static String parseStr(JSONObject json, String k, String defaultvalue) {
        try {
            return json.getString(k);
        } catch (JSONException e) {
            e.printStackTrace();
            return defaultvalue;
        }
    }

    public static int parseInt(JSONObject json, String k, int defaultvalue) {
        try {
            return json.getInt(k);
        } catch (JSONException e) {
            e.printStackTrace();
            return defaultvalue;
        }
    }

    /**
     * The bitmap comes from the result's "data" extra. Returns null when there are no extras, when
     * there is no bitmap, or when saving throws.
     */
    public static String saveCropAvator(Activity act, Intent data, String toFileName) {
        Bundle extras = data.getExtras();
        if (extras == null) {
            return null;
        }
        Bitmap bitmap = extras.getParcelable("data");
        if (bitmap == null) {
            return null;
        }
        String path = null;
        try {
            path = CommonFuns.saveBitmap(act, bitmap, toFileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return path;
    }

    /**
     * Writes a quality-80 JPEG to <external storage>/<package>/toFileName and replaces any
     * existing file. mkdir creates only the last directory level. Returns the full path string.
     */
    public static String saveBitmap(Activity act, Bitmap bm, String toFileName) throws IOException {
        String root = Utils.getExternalStoragePath() + "/" + act.getPackageName() + "/";
        File dir = new File(root);
        if (!dir.exists()) {
            dir.mkdir();
        }
        File toFile = new File(root + toFileName);

        if (toFile.exists()) {
            toFile.delete();
        }

        BufferedOutputStream bao = new BufferedOutputStream(new FileOutputStream(toFile));
        try {
            bm.compress(Bitmap.CompressFormat.JPEG, 80, bao);
            bao.flush();
        } finally {
            bao.close();
        }
        String filePath = root + toFileName;
        return filePath;
    }

    private static double getRatioSize(final int bitWidth, final int bitHeight, final int fitWidth, final int fitHeight) {
        double ratio = 1.0;
        if (fitWidth > fitHeight && fitWidth > bitWidth) {
            ratio = fitWidth / bitWidth;
        } else if (fitWidth < fitHeight && fitHeight > bitHeight) {
            ratio = fitHeight / bitHeight;
        }
        if (ratio <= 0.0)
            ratio = 1;
        return ratio;
    }
}
