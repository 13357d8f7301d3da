/*
 * Tests two bitmap helpers of CommonFuns on the activity started by ScriptTestBase. One saves a
 * crop result as a JPEG under external storage; the other compresses a bitmap into a budget given
 * in kilobytes. Random noise pictures compress poorly, so the budget is actually pressed.
 */
package com.fentetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;

import com.fentetix.external.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Random;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

public class CommonFunsTest extends ScriptTestBase {

    private static Bitmap noise(int w, int h) {
        // A fixed seed of 7 makes every run draw the same pixels.
        Random random = new Random(7);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                bmp.setPixel(x, y, Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256)));
            }
        }
        return bmp;
    }

    @Test
    public void cropResultIsSavedAsJpeg() {
        // Marks external storage as mounted before anything is saved to it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The cropped picture, 40 by 30, travels in the intent's data extra.
        Intent crop = new Intent().putExtra("data", noise(40, 30));
        String path = CommonFuns.saveCropAvator(activity, crop, "avatar.jpg");
        // The file lands in a package folder under the external storage path, with the given name,
        // and it must decode back to the 40-pixel width.
        assertEquals(Utils.getExternalStoragePath() + "/com.tortanix.gandengyan/avatar.jpg", path);
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertNotNull(saved);
        assertEquals(40, saved.getWidth());

        // An intent with no extras, or with only an unrelated extra, yields null and writes no
        // file.
        assertNull(CommonFuns.saveCropAvator(activity, new Intent(), "none.jpg"));
        assertNull(CommonFuns.saveCropAvator(activity, new Intent().putExtra("other", 1), "none.jpg"));
        assertTrue(!new File(Utils.getExternalStoragePath() + "/com.tortanix.gandengyan/none.jpg").exists());
    }

    @Test
    public void compressBitmapFitsTheBudget() {
        Bitmap big = noise(600, 400);
        // A 600 by 400 noise bitmap must come out non-empty and at most 32 * 1024 = 32768 bytes.
        ByteArrayOutputStream out = CommonFuns.compressBitmap(big, 32);
        assertTrue(out.size() > 0);
        assertTrue("got " + out.size(), out.size() <= 32 * 1024);
        // The source is kept for the caller, who recycles it.
        assertTrue(!big.isRecycled());
        // The result must still decode, and it may be scaled down but never up.
        Bitmap decoded = BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size());
        assertTrue(decoded.getWidth() <= 600);
    }
}
