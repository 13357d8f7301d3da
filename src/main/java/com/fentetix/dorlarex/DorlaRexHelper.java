/*
 * Adapts a chat-app share SDK to the InterfacePlatform contract through a lazily created singleton
 * that holds the hosting Cocos2dx activity, the IDXAPI handle and a login flag. init must run
 * first, because it creates the handle and every other method calls _support(), which dereferences
 * it. The handle is created in a task posted to the UI thread, so a call made right after init can
 * still find it null. Share methods build the request on the calling thread and return a status at
 * once: 0 queued, -100 app missing or too old, -1 local failure. The actual sendReq is posted to
 * the UI thread, and a login failure is reported to script through Bridge.onAction.
 */
package com.fentetix.dorlarex;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dorlarex.sdk.openapi.DXAPIFactory;
import com.dorlarex.sdk.openapi.DXImageObject;
import com.dorlarex.sdk.openapi.DXMediaMessage;
import com.dorlarex.sdk.openapi.DXWebpageObject;
import com.dorlarex.sdk.openapi.IDXAPI;
import com.dorlarex.sdk.openapi.SendAuth;
import com.dorlarex.sdk.openapi.SendMessageToDX;
import com.fentetix.CommonFuns;
import com.fentetix.Constants;
import com.fentetix.InterfacePlatform;
import com.fentetix.external.Bridge;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.cocos2dx.lib.Cocos2dxActivity;

import top.zibin.luban.R;

public class DorlaRexHelper implements InterfacePlatform {
	
	/**
	 * Created on the first getInstence call and then reused for every later call.
	 */
	private static DorlaRexHelper instence;
	private Activity activity = null;
	private IDXAPI _api;
	/**
	 * Set true as soon as a login request is dispatched and cleared by shareWebpage, so it records
	 * that a request was sent, not that authorization succeeded.
	 */
	private boolean _isLogin = false;
	
	public DorlaRexHelper() {
		// Reads the current Cocos2dx context, so the helper must be built after that activity
		// exists; the cast fails for any other context type.
		activity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
	}
	
	public static DorlaRexHelper getInstence() {
		if(instence == null) {
			instence = new DorlaRexHelper();
		}
		return instence;
	}
	
	@Override
	public void init(String data) {
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// The app id comes from the SDK config and the display name from the app_name
				// string resource; the final false is passed straight to the factory.
				String dorlaRexAppId = Constants.sdkConfig("SDK_DX_APPID");
				String dorlaRexAppName = activity.getString(R.string.app_name);
				_api = DXAPIFactory.createDXAPI(activity, dorlaRexAppId, dorlaRexAppName, false);
			}
		});
	}
	
	public boolean isLogin() {
		return _isLogin;
	}
	
	public boolean isInstall() {
		return _support();
	}
	
	@Override
	public void login() {
		// The flag flips before the request is even queued, so it is true whenever a supported app
		// was found.
		if (_support()) {
			_isLogin = true;
				final SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";
				req.state = "carjob_dx_login";
				activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					_api.sendReq(req);
				}
			});
		} else {
			// Without a usable app, script receives module DXUser, action login, code fail.
			Bridge.onAction("DXUser", "login", "fail");
		}
	}

	@Override
	public int shareText(int toScene, String content) {
		return Constants.SHARE_ERROR_CODE_OK;
	}

	@Override
	public int shareImage(int toScene, String scaleImageUrl) {
		if (!_support()) {
			// -100 means the app is absent or lacks API support, which keeps it apart from -1 for
			// a local asset error.
			return Constants.SHARE_ERROR_CODE_NONSUPPORT;
		}
		AssetManager am = activity.getResources().getAssets();
        InputStream is;
		Bitmap scaleBmp;
		try {
			is = am.open(scaleImageUrl);
			scaleBmp = BitmapFactory.decodeStream(is);
	        is.close();
		} catch (IOException e) {
			e.printStackTrace();
			return Constants.SHARE_ERROR_CODE_FAIL;
		}
		if (scaleBmp == null) {
			return Constants.SHARE_ERROR_CODE_FAIL;
		}
		DXImageObject imgObj = new DXImageObject(scaleBmp);
		DXMediaMessage msg = new DXMediaMessage();
		msg.mediaObject = imgObj;
		// The thumbnail bytes are compressed with a limit of 32 passed to CommonFuns, and this
		// must happen before recycle frees the bitmap's pixels.
		ByteArrayOutputStream os = CommonFuns.compressBitmap(scaleBmp, 32);
		if (scaleBmp != null) {
			scaleBmp.recycle();
		}
		msg.thumbData = os.toByteArray();
		final SendMessageToDX.Req req = new SendMessageToDX.Req();
		// Transaction ids are the type prefix followed by the current millisecond clock, so two
		// shares get distinct ids unless they fall in the same millisecond.
		req.transaction = _buildTransaction("img");
		req.message = msg;
		req.scene = _translateScene(toScene);
		// Captures the current handle in a final local, so the runnable sends through the handle
		// that exists at this point.
		final IDXAPI api = _api;
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				api.sendReq(req);		
			}
		});
		return Constants.SHARE_ERROR_CODE_OK;
	}
	
	@Override
	public int shareGame(int toScene, String  shareLink, String title, String description, String scaleImageUrl, String roomId, String roomToken) {
		return Constants.SHARE_ERROR_CODE_OK;
	}

	@Override
	public int shareImageAbs(int toScene, String absImageUrl) {
		if (!_support()) {
			return Constants.SHARE_ERROR_CODE_NONSUPPORT;
		}
		// absImageUrl is a filesystem path that is decoded directly, not through the asset
		// manager.
		Bitmap scaleBmap = BitmapFactory.decodeFile(absImageUrl);
		if (scaleBmap == null) {
			return Constants.SHARE_ERROR_CODE_FAIL;
		}
		DXImageObject imgObj = new DXImageObject(scaleBmap);
		DXMediaMessage msg = new DXMediaMessage();
		msg.mediaObject = imgObj;
		ByteArrayOutputStream os = CommonFuns.compressBitmap(scaleBmap, 32);
		if (scaleBmap != null) {
			scaleBmap.recycle();
		}
		msg.thumbData = os.toByteArray();
		final SendMessageToDX.Req req = new SendMessageToDX.Req();
		req.transaction = _buildTransaction("img");
		req.message = msg;
		req.scene = _translateScene(toScene);
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				_api.sendReq(req);				
			}
		});
		return Constants.SHARE_ERROR_CODE_OK;
	}

	@Override
	public int shareWebpage(int toScene, String shareLink, String title,
			String description, String scaleImageUrl) {
		if (!_support()) {
			return Constants.SHARE_ERROR_CODE_NONSUPPORT;
		}
		try {
			// Sharing a webpage clears the flag that login() set.
			_isLogin = false;
			DXWebpageObject webpageObj = new DXWebpageObject();
			webpageObj.webpageUrl = shareLink;
			// Unlike the image shares, no thumbnail is attached, and scaleImageUrl is never read.
			DXMediaMessage msg = new DXMediaMessage(webpageObj);
			msg.title = title;
			msg.description = description;
			final SendMessageToDX.Req req = new SendMessageToDX.Req();
			req.transaction = _buildTransaction("webpage");
			req.message = msg;
			req.scene = _translateScene(toScene);
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					_api.sendReq(req);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			return Constants.SHARE_ERROR_CODE_FAIL;
		}
		return Constants.SHARE_ERROR_CODE_OK;
	}
	
	private boolean _support() {
		// Both conditions must hold: the app has to be installed and also recent enough to support
		// the API.
		return _api.isDXAppSupportAPI() && _api.isDXAppInstalled();
	}
 	
	private String _buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	
	private int _translateScene(int from) {
		// Scene 1 is passed through unchanged; every other value, including negatives, becomes 0.
		if (from == 1) {
			return 1;
		}
		return 0;
	}

}
