/*
 * Wraps the WeChat open SDK behind InterfacePlatform for login and message sharing. init must run
 * first, because it builds and registers iwxapi on the UI thread. Login and every share call use
 * that field without checking it, while isWXAppInstalled returns false until it exists. Each share
 * fills a WXMediaMessage, labels the request with a transaction from CommonFuns.buildTransaction
 * and sends it to the given scene. No result is returned here: the int is 0 once the request is
 * sent or -1 when an asset image can't be read.
 */
package com.fentetix.wechat;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.fentetix.CommonFuns;
import com.fentetix.Constants;
import com.fentetix.InterfacePlatform;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class WXHelper implements InterfacePlatform {
	private static final String SDCARD_ROOT = Environment
			.getExternalStorageDirectory().getAbsolutePath();
	private static WXHelper instence = null;

	/**
	 * Creates a single instance lazily. The constructor captures the Cocos2dxActivity context, so
	 * the first call must come after that activity exists.
	 */
	public static WXHelper getInstence() {
		if (instence == null) {
			instence = new WXHelper();
		}
		return instence;
	}

	private Activity activity = null;
	private IWXAPI iwxapi = null;
	public String appId = null;

	public WXHelper() {
		activity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
	}

	public boolean isWXAppInstalled() {
		if (iwxapi == null) {
			return false;
		}
		return iwxapi.isWXAppInstalled();
	}

	@Override
	public void init(String param) {
		JSONObject json = null;
		try {
			json = new JSONObject(param);
			// param must parse as JSON. Otherwise the JSONException skips setup and iwxapi stays
			// null. The app id itself comes from the SDK config, not from param.
			appId = Constants.sdkConfig("SDK_WX_APPID");
			final String wxAppId = appId;
			Runnable action = new Runnable() {
				public void run() {
					iwxapi = WXAPIFactory.createWXAPI(activity, wxAppId, true);
					iwxapi.registerApp(wxAppId);
				}
			};
			// runOnUiThread queues the action when init is called from another thread, so iwxapi
			// can still be null right after init returns.
			activity.runOnUiThread(action);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}
	public void login() {
		Runnable action = new Runnable() {
			public void run() {
				SendAuth.Req req = new SendAuth.Req();
				// Requests the user-info scope and sends a fixed state string with the request.
				req.scope = "snsapi_userinfo";
				req.state = "wx_sdk_login";
				iwxapi.sendReq(req);
			}
		};
		activity.runOnUiThread(action);
	}

	public int shareText(int scene, String text) {
		WXTextObject textObj = new WXTextObject();
		textObj.text = text;
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		msg.description = text;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// Each share type passes its own prefix to CommonFuns.buildTransaction: text, img or
		// webpage.
		req.transaction = CommonFuns.buildTransaction("text");
		req.message = msg;
		req.scene = scene;
		iwxapi.sendReq(req);
		return Constants.SHARE_ERROR_CODE_OK;
	}

	public int shareImage(int scene, String fileName) {
		Bitmap bmp = null;
		AssetManager am = activity.getResources().getAssets();
		try {
			InputStream is = am.open(fileName);
			bmp = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
			return Constants.SHARE_ERROR_CODE_FAIL;
		}
		if (bmp == null) {
			return Constants.SHARE_ERROR_CODE_FAIL;
		}

		WXImageObject imgObj = new WXImageObject(bmp);
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;
		// The thumbnail bytes are taken before recycle, because a recycled Bitmap can no longer be
		// compressed.
		ByteArrayOutputStream baos = CommonFuns.compressBitmap(bmp, 32);
		bmp.recycle();
		msg.thumbData = baos.toByteArray();

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = CommonFuns.buildTransaction("img");
		req.message = msg;
		req.scene = scene;
		iwxapi.sendReq(req);
		return Constants.SHARE_ERROR_CODE_OK;
	}
	public int shareImageAbs(int scene, String pathName){
		// Decodes from an absolute path instead of the assets; the rest is the same as shareImage.
		Bitmap bmp = BitmapFactory.decodeFile(pathName);
		if (bmp == null) {
			return Constants.SHARE_ERROR_CODE_FAIL;
		}
		WXImageObject imgObj = new WXImageObject(bmp);
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;
		ByteArrayOutputStream baos = CommonFuns.compressBitmap(bmp, 32);
		bmp.recycle();
		msg.thumbData = baos.toByteArray();

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = CommonFuns.buildTransaction("img");
		req.message = msg;
		req.scene = scene;
		iwxapi.sendReq(req);
		return Constants.SHARE_ERROR_CODE_OK;
	}


	public int shareWebpage(int scene, String webpageUrl, String title, String content,
			String fileName) {
		Bitmap bmp = null;
		AssetManager am = activity.getResources().getAssets();
		try {
			InputStream is = am.open(fileName);
			bmp = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
			return Constants.SHARE_ERROR_CODE_FAIL;
		}
		if (bmp == null) {
			return Constants.SHARE_ERROR_CODE_FAIL;
		}

		// Only the icon's compressed bytes are kept, so the bitmap is recycled before the message
		// is built.
		ByteArrayOutputStream baos = CommonFuns.compressBitmap(bmp, 32);
		bmp.recycle();

		WXWebpageObject webpageObject = new WXWebpageObject();
		webpageObject.webpageUrl = webpageUrl;

		// The webpage object goes to the constructor, while the title, description and thumbnail
		// are set on the message.
		WXMediaMessage msg = new WXMediaMessage(webpageObject);
		msg.title = title;
		msg.description = content;
		msg.thumbData = baos.toByteArray();

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = CommonFuns.buildTransaction("webpage");
		req.message = msg;
		req.scene = scene;
		iwxapi.sendReq(req);
		return Constants.SHARE_ERROR_CODE_OK;
	}

	@Override
	public int shareGame(int scene,String webpageUrl,String title,String content,String fileName,String roomId,String roomToken){
		// Builds no request and always returns 0.
		return Constants.SHARE_ERROR_CODE_OK;
	}
}
