/*
 * Wraps the Mostone SDK behind InterfacePlatform for login and sharing. One lazily built instance
 * holds the Cocos2dx activity and a single share listener. Every share builds a ShareAction with
 * that activity and listener, and its outcome only appears later as a toast, while login results
 * go through Bridge.onAction. The int a share call returns only reports setup: 0 once the request
 * is handed off, or -1 if an asset image can't be read.
 */
package com.fentetix.mostone;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.obnetra.open.sdk.MAuthApi;
import com.obnetra.open.sdk.MConfigure;
import com.obnetra.open.sdk.ShareAction;
import com.obnetra.open.sdk.listener.MAuthListener;
import com.obnetra.open.sdk.listener.MShareListener;
import com.obnetra.open.sdk.media.MImageData;
import com.obnetra.open.sdk.media.MWebData;
import com.obnetra.open.sdk.model.BeanMAuth;
import com.obnetra.open.sdk.model.BeanMResp;
import com.fentetix.Constants;
import com.fentetix.InterfacePlatform;
import com.fentetix.external.Bridge;

import java.io.IOException;
import java.io.InputStream;

import org.cocos2dx.lib.Cocos2dxActivity;

public class MostoneHelper implements InterfacePlatform {
	private static MostoneHelper instence = null;

	/**
	 * The instance is created on the first call, so that call must happen while
	 * Cocos2dxActivity.getContext() returns the game activity the constructor casts.
	 */
	public static MostoneHelper getInstence() {
		if (instence == null) {
			instence = new MostoneHelper();
		}
		return instence;
	}

	public boolean isInstall() {
		return MConfigure.isMOAppInstalled();
	}

	private Activity activity = null;

	private MShareListener mShareListener;

	public MostoneHelper() {
		// Captured once and reused by every share call.
		activity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
		// Shared by all share methods. Codes 0, -2 and -3 each show their own toast; any other
		// code shows nothing.
		mShareListener = new MShareListener() {
			@Override
			public void onResult(BeanMResp resp) {
				// Looks the context up again when the callback runs, instead of using the activity
				// field.
				final Cocos2dxActivity _activity = (Cocos2dxActivity) Cocos2dxActivity
						.getContext();

				switch (resp.resCode) {
				case 0:
					Toast.makeText(_activity, "发送成功", Toast.LENGTH_LONG).show();
					break;
				case -2:
					Toast.makeText(_activity, "用户取消发送", Toast.LENGTH_LONG).show();
					break;
				case -3:
					Toast.makeText(_activity, "发送失败", Toast.LENGTH_LONG).show();
					break;
				}
			}
		};
	}

	@Override
	public void init(String params) {
	}

	@Override
	public void login() {
		Cocos2dxActivity _activity = (Cocos2dxActivity) Cocos2dxActivity
				.getContext();

		BeanMAuth.Req req = new BeanMAuth.Req();
		req.state = "123";
		//请求登录
		MAuthApi.get(_activity).sendAuth(req, new MAuthListener() {
			@Override
			public void onResult(BeanMAuth.Resp resp) {
				// Code 0 passes authCode with success, -2 reports cancel and -3 reports fail. Any
				// other code sends no event.
				switch (resp.resCode) {
				case 0:
					Bridge.onAction("MWUser", "login", "success",resp.authCode);
					break;
				case -2:
					Bridge.onAction("MWUser", "login", "cancel");
					break;
				case -3:
					Bridge.onAction("MWUser", "login", "fail");
					break;
				}
			}
		});
	}

	@Override
	public int shareText(int scene, String content) {
		MWebData media = new MWebData();
		media.content = content;
		// No Mostone share uses the scene argument. The text is sent as web data of type APP, with
		// no link set.
		media.webType = MWebData.WebType.APP;
		new ShareAction(activity)
		.withMedia(media).setCallBack(mShareListener).share();
		
		return Constants.SHARE_ERROR_CODE_OK;
	}

	@Override
	public int shareImage(int scene, String fileName) {
		Bitmap bmp = null;
		AssetManager am = activity.getResources().getAssets();
		try {
			// fileName is a path inside the APK assets. An IOException returns -1 before any share
			// starts.
			InputStream is = am.open(fileName);
			bmp = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
			return Constants.SHARE_ERROR_CODE_FAIL;
		}

		
		MImageData media = new MImageData(activity,bmp);

		new ShareAction(activity)
		.withMedia(media).setCallBack(mShareListener).share();
		return Constants.SHARE_ERROR_CODE_OK;
	}

	@Override
	public int shareImageAbs(int scene, String pathName) {
		// Decodes from a file system path instead of the assets.
		Bitmap bmp = BitmapFactory.decodeFile(pathName);

		MImageData media = new MImageData(activity,bmp);

		new ShareAction(activity)
		.withMedia(media).setCallBack(mShareListener).share();
		
		return Constants.SHARE_ERROR_CODE_OK;
	}
	
	/**
	 * Builds no share and always returns 0.
	 */
	@Override
	public int shareGame(int scene, String webpageUrl, String title,  String content,String iconAssetsFileName, String roomId, String roomToken){ return Constants.SHARE_ERROR_CODE_OK; };

	@Override
	public int shareWebpage(int scene, String webpageUrl, String title,
			String content, String iconAssetsFileName) {
		Bitmap bmp = null;
		AssetManager am = activity.getResources().getAssets();
		try {
			InputStream is = am.open(iconAssetsFileName);
			bmp = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
			return Constants.SHARE_ERROR_CODE_FAIL;
		}

		MWebData media = new MWebData();

		media.title = title;
		media.content = content;
		// The asset icon becomes the thumbnail, and the link is sent as HTML5 web data.
		media.thumbData = new MImageData(activity,bmp);
		media.webLink = webpageUrl;
		media.webType = MWebData.WebType.HTML5;
		
		new ShareAction(activity)
		.withMedia(media).setCallBack(mShareListener).share();
		
		return Constants.SHARE_ERROR_CODE_OK;
	}
}
