/*
 * The game's main activity. On create it sets the mode, shows the splash screen over the game view
 * and asks for the location, audio and storage permissions, starting location once they pass.
 * Script removes the splash through Utils.removeLaunchImg, which calls removeLogo. Picked photos,
 * permission results and pause/resume are handed on to the helpers that wait for them.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.fentetix.Constants;
import com.fentetix.PermissionsUtils;
import com.fentetix.external.UploadImg.UploadFileHelper;
import com.fentetix.external.Utils;
import com.fentetix.external.Voice;
import com.fentetix.hgmj.R;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

    private static final String[] PERMISSIONS = new String[] {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private View mSplash = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.initMode(this);

        mSplash = getLayoutInflater().inflate(R.layout.splash_screen, mFrameLayout, false);
        mFrameLayout.addView(mSplash);
        mSplash.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));

        PermissionsUtils.getInstance().checkPermissions(this, PERMISSIONS, new PermissionsUtils.IPermissionsResult() {
            @Override
            public void passPermissons() {
                Utils.initLocation();
            }

            @Override
            public void forbitPermissons() {
            }
        });
    }

    // Fades the splash screen out and then takes it off the screen.
    public void removeLogo() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final View splash = mSplash;
                if (splash == null) {
                    return;
                }
                mSplash = null;
                Animation fadeOut = AnimationUtils.loadAnimation(AppActivity.this, R.anim.fade_out);
                splash.startAnimation(fadeOut);
                splash.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        splash.clearAnimation();
                        ((ViewGroup) splash.getParent()).removeView(splash);
                    }
                }, fadeOut.getDuration());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.ACTIVITY_REQUEST_CODE_OPEN_PHOTO && resultCode == RESULT_OK && data != null) {
            UploadFileHelper.getInstence().openPhotoSuccess(data.getData());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionsUtils.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Voice.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Voice.resume();
    }
}
