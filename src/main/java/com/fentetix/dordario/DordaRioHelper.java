/*
 * Connects the game's InterfacePlatform calls to the DordaRio SDK through one shared instance that
 * holds the host Cocos2dx activity and an ISGAPI handle. init creates and registers that handle on
 * the UI thread. login and each share method build a request and hand it to sendReq. The share
 * methods load a bitmap from assets or a file path, wrap it in an SG media object with a thumbnail
 * byte array, and tag the request with a transaction label and the caller's scene value.
 */
package com.fentetix.dordario;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fentetix.CommonFuns;
import com.fentetix.Constants;
import com.fentetix.InterfacePlatform;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.dordario.im.sdk.api.ISGAPI;
import org.dordario.im.sdk.api.SGAPIFactory;
import org.dordario.im.sdk.modelmsg.SGGameObject;
import org.dordario.im.sdk.modelmsg.SGImageObject;
import org.dordario.im.sdk.modelmsg.SGLinkObject;
import org.dordario.im.sdk.modelmsg.SGMediaMessage;
import org.dordario.im.sdk.modelmsg.SGTextObject;
import org.dordario.im.sdk.modelmsg.SendAuth;
import org.dordario.im.sdk.modelmsg.SendMessageToSG;

public class DordaRioHelper implements InterfacePlatform {

	
	/**
	 * Created lazily by getInstence; every caller shares this object and its isgapi.
	 */
	private static DordaRioHelper instence = null;
	private Activity activity = null;
	
	/**
	 * Stays null until the Runnable posted by init has run, so isInstall, login and every share
	 * method throw NullPointerException if called before then.
	 */
	private ISGAPI isgapi = null;
	
	public DordaRioHelper()
	{
		// The cast requires the current Cocos2dx context to be a Cocos2dxActivity; any other
		// context makes construction throw ClassCastException.
		activity =	(Cocos2dxActivity) (Cocos2dxActivity.getContext());
	}
	public static DordaRioHelper getInstence() {
		if (null == instence) {
			instence = new DordaRioHelper();
		}
		return instence;
	}
	
	public boolean isInstall()
	{
		return isgapi.isSGAppInstalled();
	}
	
	@Override
	public void init(String id) {

		// The API is created on the UI thread, so init returns before isgapi is set and a caller
		// on another thread cannot rely on it right after this call.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// The app id is read from the SDK config, and the same value is both passed to the
				// factory and registered.
				String appId = Constants.sdkConfig("SDK_SG_APPID");
				isgapi = SGAPIFactory.createSGAPI(activity, appId);/*创建闲聊api*/
				isgapi.registerApp(appId);/*将应用的appid注册到闲聊*/
			}
		});
		
	}
	
	@Override
	public void login() {
		// Posts the auth request to the UI thread and returns at once; this method itself gives no
		// login result.
		activity.runOnUiThread(new Runnable() {
			public void run() {
		           SendAuth.Req req = new SendAuth.Req();
		           req.state = "none"; 
		           isgapi.sendReq(req);
			}
		});
	}
	
	@Override
	public int shareText(int scene, String text){
		SGTextObject textObj = new SGTextObject();
		textObj.text = text;
		
		SGMediaMessage msg = new SGMediaMessage();
		msg.mediaObject = textObj;
		msg.description = text;
		
		SendMessageToSG.Req req = new SendMessageToSG.Req();
	    req.transaction = "t_text";
		req.mediaMessage = msg;
		req.scene = scene;
		isgapi.sendReq(req);
		return Constants.SHARE_ERROR_CODE_OK;
	}
	
	@Override
	public int shareImage(int scene, String imageName){
		// read image
        AssetManager am = activity.getResources().getAssets();
        Bitmap bmp = null;
        try
        {          	  
        	  // The name is resolved inside the APK assets; a missing asset raises IOException and
        	  // the method returns -1 without sending anything.
        	  InputStream   in  = am.open(imageName);
        	  bmp = BitmapFactory.decodeStream(in);
        	  in.close();
        }
        catch(IOException e)
        {
      	  e.printStackTrace();
      	  return Constants.SHARE_ERROR_CODE_FAIL;
        }
        if (bmp == null) {
            return Constants.SHARE_ERROR_CODE_FAIL;
        }  
        
        // The SGImageObject constructor encodes the bitmap's pixels here, so the bitmap must not
        // be recycled before this line.
        SGImageObject imgObj = new SGImageObject(bmp); 
        SGMediaMessage msg = new SGMediaMessage();
        msg.mediaObject = imgObj;
        // 设置缩略图
        ByteArrayOutputStream output = CommonFuns.compressBitmap(bmp, 32);
        // Recycling comes only after both the SGImageObject constructor and compressBitmap have
        // read the pixels.
        bmp.recycle();
        msg.thumbData = output.toByteArray(); //最大32K
        // 构造一个Req
        SendMessageToSG.Req req = new SendMessageToSG.Req();
        req.transaction = "t_image";
        req.mediaMessage = msg;
        req.scene = scene;
        
        // 调用api接口发送消息到闲聊
        isgapi.sendReq(req);
        return Constants.SHARE_ERROR_CODE_OK;
	}
	@Override
	public int shareImageAbs(int scene, String imagePath){
		// Unlike shareImage, this takes an absolute file path; a file that does not decode returns -1.
		Bitmap bmp = BitmapFactory.decodeFile(imagePath);
		if (bmp == null) {
			return Constants.SHARE_ERROR_CODE_FAIL;
		}
		SGImageObject imgObj = new SGImageObject(bmp); 
        SGMediaMessage msg = new SGMediaMessage();
        msg.mediaObject = imgObj;
        
        // 设置缩略图
        ByteArrayOutputStream output = CommonFuns.compressBitmap(bmp, 32);
        bmp.recycle();
        msg.thumbData = output.toByteArray(); //最大32K
        
        // 构造一个Req
        SendMessageToSG.Req req = new SendMessageToSG.Req();
        req.transaction = "t_image";
        req.mediaMessage = msg;
        req.scene = scene;
        // 调用api接口发送消息到闲聊
        isgapi.sendReq(req);
        return Constants.SHARE_ERROR_CODE_OK;
	}
	@Override
	public int shareWebpage(int scene, String shareUrl, String title,
			String description, String thumbImageName){
		
		AssetManager am = activity.getResources().getAssets();
        Bitmap bmp = null;
        try
        {          	  
        	  InputStream   in  = am.open(thumbImageName);
        	  bmp = BitmapFactory.decodeStream(in);
        	  in.close();
        }
        catch(IOException e)
        {
      	  e.printStackTrace();
      	  return Constants.SHARE_ERROR_CODE_FAIL;
        }
        if (bmp == null) {
            return Constants.SHARE_ERROR_CODE_FAIL;
        } 
        // The same compressed bytes become both the link image data and the message thumbnail;
        // each toByteArray call gives its field a separate copy.
        ByteArrayOutputStream output = CommonFuns.compressBitmap(bmp, 32);
        bmp.recycle();
		// initialize a SGLinkObject instance and specify the webpage url
		SGLinkObject linkObj = new SGLinkObject();
		linkObj.shareUrl = shareUrl;//分享的URL
		linkObj.imageData = output.toByteArray();
		
	    SGMediaMessage msg = new SGMediaMessage();
		msg.mediaObject = linkObj;
		msg.title = title;//分享的标题
		msg.description = description;//分享的描述
		msg.thumbData = output.toByteArray();//分享的图片(最大32K)
		SendMessageToSG.Req req = new SendMessageToSG.Req();
		req.transaction = "t_link";
		req.mediaMessage = msg;
		req.scene = scene;
		isgapi.sendReq(req);
		return Constants.SHARE_ERROR_CODE_OK;
	}
	@Override
	public int shareGame(int scene, String url, String title, String description,
			String thumbImageName, String roomId, String roomToken) {
		
		AssetManager am = activity.getResources().getAssets();
        Bitmap bmp = null;
        try
        {          	  
        	  InputStream   in  = am.open(thumbImageName);
        	  bmp = BitmapFactory.decodeStream(in);
        	  in.close();
        }
        catch(IOException e)
        {
      	  e.printStackTrace();
      	  return Constants.SHARE_ERROR_CODE_FAIL;
        }
        if (bmp == null) {
            return Constants.SHARE_ERROR_CODE_FAIL;
        } 
        ByteArrayOutputStream output = CommonFuns.compressBitmap(bmp, 32);
        bmp.recycle();
        
        // The bytes go into the game object without the shrinking loop of its Bitmap constructor;
        // SGGameObject.checkArgs rejects them if they exceed 131072 bytes.
        SGGameObject gameObject = new SGGameObject(output.toByteArray());
        gameObject.roomId = roomId;
        gameObject.roomToken = roomToken;
        
        SGMediaMessage msg = new SGMediaMessage();
        msg.mediaObject = gameObject;
        msg.title = title;//分享的标题
        msg.description=description;//分享的描述
        msg.thumbData = output.toByteArray();//分享的图片(最大32K)
        
        SendMessageToSG.Req req = new SendMessageToSG.Req();
        req.transaction = "t_game";
        req.mediaMessage = msg;
        req.scene = scene;
       // 调用api接口发送消息到闲聊
        isgapi.sendReq(req);
        return Constants.SHARE_ERROR_CODE_OK;
	}
}
