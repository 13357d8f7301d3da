/*
 * Adapts a second share SDK to InterfacePlatform through a lazily created singleton. The
 * IDDShareApi handle is package-visible so that DingDingInitTask can create it, and every method
 * dereferences it, so that task must have run first. chatType 0 sends an ordinary share through
 * sendReq and any other value goes through sendReqToDing; _support checks the matching capability
 * before anything is built. Requests are sent directly on the calling thread, and the return is 0
 * when sent, -100 when unsupported and -1 on an asset read error.
 */
package com.fentetix.dingding;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.DDImageMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDTextMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendAuth;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;
import com.fentetix.CommonFuns;
import com.fentetix.Constants;
import com.fentetix.InterfacePlatform;
import com.fentetix.external.Bridge;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.cocos2dx.lib.Cocos2dxActivity;

public class DingDingHelper implements InterfacePlatform {
	
	private static DingDingHelper instence;
	/**
	 * Package-visible so that DingDingInitTask can read the activity and assign _api.
	 */
	Activity activity = null;
	IDDShareApi _api;
	
	public DingDingHelper() {
		activity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
	}
	
	public static DingDingHelper getInstence() {
		if(instence == null) {
			instence = new DingDingHelper();
		}
		return instence;
	}

	@Override
	public void init(String data) {
		activity.runOnUiThread(new DingDingInitTask(this));
	}
	
	public boolean isInstall() {
		// Reports installation only, without the API-support check that _support makes.
		return _api.isDDAppInstalled();
	}
	
	@Override
	public void login() {
		SendAuth.Req req = new SendAuth.Req();
        req.scope = "sns_login";
        req.state = "test";
        // The request declares the API version it needs; if the installed app reports a lower one,
        // script receives DDUser/login/fail instead of a send.
        if (req.getSupportVersion() > _api.getDDSupportAPI()) {
        	Bridge.onAction("DDUser", "login", "fail");
        } else {
        	_api.sendReq(req);
        }
	}

	@Override
	public int shareText(int chatType, String content) {
		if (_support(chatType) == false) {
            return Constants.SHARE_ERROR_CODE_NONSUPPORT;
        }
		DDTextMessage textObject = new DDTextMessage();
		textObject.mText = content;
		DDMediaMessage msg = new DDMediaMessage();
		msg.mMediaObject = textObject;
		SendMessageToDD.Req req = new SendMessageToDD.Req();
		req.mMediaMessage = msg;
		// 0 goes to an ordinary chat share and any other chatType goes to the Ding channel, the
		// same split that _support checks.
		if (chatType == 0) {
			_api.sendReq(req);
		} else {
			_api.sendReqToDing(req);
		}
		return Constants.SHARE_ERROR_CODE_OK;
	}

	@Override
	public int shareImage(int chatType, String assetUrl) {
		if (_support(chatType) == false) {
            return Constants.SHARE_ERROR_CODE_NONSUPPORT;
        }
		AssetManager am = activity.getResources().getAssets();
        InputStream is;
		Bitmap scaleBmp;
		try {
			is = am.open(assetUrl);
			scaleBmp = BitmapFactory.decodeStream(is);
	        is.close();
		} catch (IOException e) {
			e.printStackTrace();
			return Constants.SHARE_ERROR_CODE_FAIL;
		}
		if (scaleBmp == null) {
			return Constants.SHARE_ERROR_CODE_FAIL;
		}
		DDImageMessage imgObj = new DDImageMessage();
		// Here the compressed bytes are the shared image itself, so the limit is 10240 rather than
		// the 32 used for thumbnails; compression has to come before recycle.
		ByteArrayOutputStream os = CommonFuns.compressBitmap(scaleBmp, 10240);
		if (scaleBmp != null) {
			scaleBmp.recycle();
		}
		imgObj.mImageData = os.toByteArray();
		DDMediaMessage msg = new DDMediaMessage();
		msg.mMediaObject = imgObj;
		
		SendMessageToDD.Req req = new SendMessageToDD.Req();
		req.mMediaMessage = msg;
		if (chatType == 0) {
			_api.sendReq(req);
		} else {
			_api.sendReqToDing(req);
		}
		return Constants.SHARE_ERROR_CODE_OK;
	}

	@Override
	public int shareImageAbs(int chatType, String imageUrl) {
		if (_support(chatType) == false) {
            return Constants.SHARE_ERROR_CODE_NONSUPPORT;
        }
		// imageUrl is a filesystem path; a decode that returns null gives -1.
		Bitmap scaleBmp = BitmapFactory.decodeFile(imageUrl);
		if (scaleBmp == null) {
			return Constants.SHARE_ERROR_CODE_FAIL;
		}
		DDImageMessage imgObj = new DDImageMessage();
		ByteArrayOutputStream os = CommonFuns.compressBitmap(scaleBmp, 10240);
		if (scaleBmp != null) {
			scaleBmp.recycle();
		}
		imgObj.mImageData = os.toByteArray();
		DDMediaMessage msg = new DDMediaMessage();
		msg.mMediaObject = imgObj;
		
		SendMessageToDD.Req req = new SendMessageToDD.Req();
		req.mMediaMessage = msg;
		if (chatType == 0) {
			_api.sendReq(req);
		} else {
			_api.sendReqToDing(req);
		}
		return Constants.SHARE_ERROR_CODE_OK;
	}

	@Override
	public int shareWebpage(int chatType, String urlString, String title,
			String description, String thumbUrl) {
		if (_support(chatType) == false) {
            return Constants.SHARE_ERROR_CODE_NONSUPPORT;
        }
		AssetManager am = activity.getResources().getAssets();
        InputStream is;
		Bitmap scaleBmp;
		try {
			is = am.open(thumbUrl);
			scaleBmp = BitmapFactory.decodeStream(is);
	        is.close();
		} catch (IOException e) {
			e.printStackTrace();
			return Constants.SHARE_ERROR_CODE_FAIL;
		}
		if (scaleBmp == null) {
			return Constants.SHARE_ERROR_CODE_FAIL;
		}
		// Thumbnail bytes are taken at the 32 limit before recycle frees the bitmap.
		ByteArrayOutputStream os = CommonFuns.compressBitmap(scaleBmp, 32);
		scaleBmp.recycle();
		
		DDWebpageMessage webpageObject = new DDWebpageMessage();
		webpageObject.mUrl = urlString;
		DDMediaMessage msg = new DDMediaMessage();
		msg.mMediaObject = webpageObject;
		msg.mTitle = title;
		msg.mContent = description;
		msg.mThumbData = os.toByteArray();
		SendMessageToDD.Req req = new SendMessageToDD.Req();
		req.mMediaMessage = msg;
		if (chatType == 0) {
			_api.sendReq(req);
		} else {
			_api.sendReqToDing(req);
		}
		return Constants.SHARE_ERROR_CODE_OK;
	}
	
	private boolean _support(int chatType) {
		// The capability check follows the same chatType split as sending: the normal API for 0
		// and the Ding API otherwise.
		if (chatType == 0) {
			return _api.isDDSupportAPI();
		} else {
			return _api.isDDSupportDingAPI();
		}
	}
	
	@Override
	public int shareGame(int chatType, String urlString, String title,
			String description, String thumbUrl, String roomId, String roomToken) {
		return Constants.SHARE_ERROR_CODE_OK;
	}
}
