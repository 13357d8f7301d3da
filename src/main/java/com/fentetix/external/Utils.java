/*
 * Static entry points for a script layer, each returning a string: "true" or "false" for checks, a
 * value for getters, and "" or "ok" for actions. Most of them fetch the running AppActivity
 * through AppActivity.getContext() and cast it. Work that finishes later, such as sharing,
 * downloading, pasting, uploading and locating, reports back through Bridge.onAction with TAG and
 * an action name, after the method has already returned. Static state is shared across calls:
 * initMode sets _isDebug, oldTime throttles download progress, and initLocation fills the
 * LocationData singleton that getLocation reads.
 */
package com.fentetix.external;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.misatix.fileprovider.FileProvider8;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.fentetix.CommonFuns;
import com.fentetix.Constants;
import com.fentetix.InterfacePlatform;
import com.fentetix.dorlarex.DorlaRexHelper;
import com.fentetix.dingding.DingDingHelper;
import com.fentetix.external.Data.InviteData;
import com.fentetix.external.Data.LocationData;
import com.fentetix.external.HttpDownload.HttpHelper;
import com.fentetix.external.HttpDownload.LoadProgressListener;
import com.fentetix.external.UploadImg.UploadFileHelper;
import com.fentetix.mostone.MostoneHelper;
import com.fentetix.wechat.WXHelper;
import com.fentetix.dordario.DordaRioHelper;

import cz.msebera.android.httpclient.util.TextUtils;

import java.io.File;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
	
	public static final String TAG = "Utils";
	/**
	 * Starts as true and stays true until initMode reads the debuggable flag, so a build where
	 * initMode never runs reports itself as debug.
	 */
	private static boolean _isDebug = true;

	/**
	 * Time in milliseconds of the last progress report sent. It starts at 0, so the first progress
	 * callback always passes the 100 ms check, and it is shared by every download running at once.
	 */
	private static long oldTime ;
	private static boolean _isInit_Qsu = false;
	
	/**
	 * Builds a fresh client on each call. The options ask for continuous two-second updates, but
	 * the listener stops and destroys the client after its first callback, so each call yields at
	 * most one fix.
	 */
	public static void initLocation(){
		final AppActivity context = (AppActivity) AppActivity.getContext();

		// Declared final so the anonymous listener can stop and destroy this same client from
		// inside its callback.
		final AMapLocationClient  locationClient = new AMapLocationClient(context);
		AMapLocationClientOption locationOption = new AMapLocationClientOption();
		//设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
		locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

		//设置是否GPS优先
		locationOption.setGpsFirst(false);

		//设置联网超时时间,单位毫秒
		locationOption.setHttpTimeOut (10*1000);
		//设置定位间隔,单位毫秒,默认为2000ms
		locationOption.setInterval(2*1000);
		//设置是否需要显示地址信息
		locationOption.setNeedAddress(true);
		//设置是否只定位一次,默认为false
		locationOption.setOnceLocation(false);

		//获取一次定位结果：
		//该方法默认为false。
		locationOption.setOnceLocationLatest(true);
		//设置定位协议为HTTP
		AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
		//设置是否使用传感器
		locationOption.setSensorEnable(false);
		//设置是否开启wifi扫描，默认为true，如果设置为false会同时停止主动刷新，停止以后完全依赖于系统刷新，定位位置可能存在误差
		locationOption.setWifiScan(true);
		//设置是否使用缓存定位，默认为true
		locationOption.setLocationCacheEnable(true);

		// This is a static call on the option class, not on locationOption, so the HTTP protocol
		// setting is not tied to this one option object.
		Log.d(TAG, "aMapLocation1");
		locationClient.setLocationOption(locationOption);
		locationClient.setLocationListener(new AMapLocationListener() {
			@Override
			public void onLocationChanged(AMapLocation aMapLocation) {
				// An error code of 0 marks a usable fix. A failed result leaves the previously
				// stored LocationData untouched.
				if (null != aMapLocation && aMapLocation.getErrorCode() == 0) {
					LocationData.getInstance().update(aMapLocation);
				}
				// One result, a fix or an error, ends this client.
				locationClient.stopLocation();
				locationClient.onDestroy();
			}
		});
		// Returns at once and the fix arrives later in the listener, so getLocation called
		// straight after may still give the older or empty data.
		locationClient.startLocation();
	}

	/**
	 * Only formats what initLocation last stored and never starts a new fix.
	 */
	public static String getLocation(){
		return LocationData.getInstance().format();
	}
	
	public static void initMode(Context context) {
		try{
			// Masks the FLAG_DEBUGGABLE bit out of the flags: any nonzero result means debuggable.
			// An exception is swallowed and leaves the previous value in place.
			_isDebug = (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
		} catch (Exception e) {}
	}
	
	public static String isDebug() {
		if (_isDebug) {
			return "true";
		}
		return "false";
	}
	
	/**
	 * Reads a manifest meta-data entry for this package. It returns "" when the key is absent and
	 * on any exception, including a null bundle when the app declares no meta-data. Non-string
	 * values are turned into text, so an integer 5 gives "5".
	 */
	public static String metaData(final String key){
		final AppActivity context = (AppActivity) AppActivity.getContext();
		String str = "";
		try {
		    ApplicationInfo appInfo = context.getPackageManager()
		            .getApplicationInfo(context.getPackageName(),
		                    PackageManager.GET_META_DATA);
		    Bundle bundle = appInfo.metaData;
		    Object channel = bundle.get(key);
		    if (channel != null) {
		        str = String.valueOf(channel);
		    }
		} catch (Exception e) {
		       e.printStackTrace();
		 }
		return str;
	}
	
	/**
	 * Another name for metaData with the same empty-string fallback.
	 */
	public static String sdkInfo(final String key){
		return metaData(key);
	}
	
	public static String packageVersion(){
		Log.d(TAG,"packageVersion");
		final AppActivity context = (AppActivity) AppActivity.getContext();
		String pkVersion = "";
		try {
			PackageInfo pkInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			Log.d(TAG,"packageVersion is:"+pkInfo.versionName);
			// Appending "" turns a null versionName into the text "null" instead of null. A lookup
			// failure leaves the result as "".
			pkVersion = pkInfo.versionName + "";
		} catch (Exception e) {
		       e.printStackTrace();
		}
		return pkVersion;
	}
	
	/**
	 * Expects JSON with required "method" and "shareType". If either is missing, the JSONException
	 * path reports fail. Parsing runs on the caller's thread, the share itself runs on the UI
	 * thread, and "" is returned before the share happens. Only failures are reported from here.
	 */
	public static String share(String data) {
		
		final AppActivity context = (AppActivity) AppActivity.getContext();
		
		try {
			JSONObject json = new JSONObject(data);
			final String method = json.getString("method");
			final String shareType = json.getString("shareType");
			// The scene value is read as text and parsed to an int, so it defaults to 0 when the
			// key is absent.
			int scene = Integer.parseInt(CommonFuns.parseStr(json, "scene", "0"));
			final String imgPath = CommonFuns.parseStr(json, "imgPath", "");
			final String url = CommonFuns.parseStr(json, "url", "");
			final String title = CommonFuns.parseStr(json, "title", "");
			final String description = CommonFuns.parseStr(json, "text", "");
			// A final copy of scene so the Runnable can capture it.
			final int fScene = scene;
			context.runOnUiThread(new Runnable(){
				public void run() {
					InterfacePlatform platform = null;
					// Maps the shareType text to a platform helper. Any other value leaves
					// platform null and produces a plain fail callback.
					if (shareType.equals("wechat")) {
						platform = WXHelper.getInstence();
					} else if (shareType.equals("dordario")) {
						platform = DordaRioHelper.getInstence();
					} else if (shareType.equals("dingding")) {
						platform = DingDingHelper.getInstence();
					} else if (shareType.equals("mowang")) {
						platform = MostoneHelper.getInstence();
					} else if (shareType.equals("dorlarex")) {
						platform = DorlaRexHelper.getInstence();
					}
					Log.d(TAG, "share url:" + url);
					Log.d(TAG, "share imgPath:" + imgPath);
					if(platform == null) {
						Bridge.onAction(TAG, "share", (new String[] { "fail" }) );
					} else {
						// Starts as the fail code, so an unrecognised method name falls through
						// and reports fail.
						int errno = Constants.SHARE_ERROR_CODE_FAIL;
						if (method.equals("shareText")) {
							
							errno = platform.shareText(fScene, description);
						} else if (method.equals("shareImage")) {
							errno = platform.shareImage(fScene, imgPath);
						}else if (method.equals("shareImageAbs")){
							errno = platform.shareImageAbs(fScene,imgPath);
						} else if (method.equals("shareWebpage")) {
							errno = platform.shareWebpage(fScene, url, title, description, imgPath);
						} else if (method.equals("shareGame")) {
							// The room fields are read only for shareGame and default to "".
							String roomId = CommonFuns.parseStr(json, "roomId", "");
							String roomToken = CommonFuns.parseStr(json, "roomToken", "");
							errno = platform.shareGame(fScene, url, title, description, imgPath, roomId, roomToken);
						}
						// Only the fail and nonsupport codes produce a callback here. Any other
						// returned code sends nothing from this method.
						if (errno == Constants.SHARE_ERROR_CODE_FAIL) {
							Bridge.onAction(TAG, "share", (new String[] { "fail" }) );
						} else if (errno == Constants.SHARE_ERROR_CODE_NONSUPPORT) {
							Bridge.onAction(TAG, "share", (new String[] { "fail" , "nonsupport" }) );
						}
					}
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
			Bridge.onAction(TAG, "share", (new String[] { "fail" }) );
		}

		return "";
	}
	
	/**
	 * Each isInstall method turns a helper's boolean into the text "true" or "false" for the
	 * script side.
	 */
	public static String isInstallWX() {
		if (WXHelper.getInstence().isWXAppInstalled()) {
			return "true";
		}
		return "false";
	}
	
	public static String isInstallDordaRio() {
		if (DordaRioHelper.getInstence().isInstall()) {
			return "true";
		}
		return "false";
	}
	
	public static String isInstallDorlaRex() {
		if (DorlaRexHelper.getInstence().isInstall()) {
			return "true";
		}
		return "false";
	}
	
	public static String isInstallDingDing() {
		if (DingDingHelper.getInstence().isInstall()) {
			return "true";
		}
		return "false";
	}
	
	public static String isInstallMoWang() {
		if (MostoneHelper.getInstence().isInstall()) {
			return "true";
		}
		return "false";
	}
	
	/**
	 * Hands the URL to whatever app handles ACTION_VIEW for it. It runs on the caller's thread and
	 * returns "ok" once startActivity returns.
	 */
	public static String openWebpage(String url) {
		final AppActivity context = (AppActivity) AppActivity.getContext();
		Uri uri = Uri.parse(url);
		context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
		return "ok";
	}
	
	/**
	 * Requires "url", "dir" and "fileName" in the JSON. Outcomes arrive as "progress" with a JSON
	 * payload, "fail" or "success", and "" is returned as soon as the download is started.
	 */
	public static String httpDownload(String data) {
		try {
			Log.d(TAG,"data" + data);
			JSONObject json = new JSONObject(data);
			String url = json.getString("url");
			String dir = json.getString("dir");
			String fileName = json.getString("fileName");
			HttpHelper httpHelper = new HttpHelper(url, dir, fileName, new LoadProgressListener() {
				@Override
				public void onstartLoad() {
					return;
				}
				@Override
				public void onStopLoad(int code, String msg) {
					// The stop code and message are dropped, so the script side sees only "fail".
					Bridge.onAction(TAG, "httpDownload", (new String[] { "fail" }) );
					return;
				}
				@Override
				public void onProgressUpdate(long progress, long max) {
					try {
						JSONObject json = new JSONObject();
						json.put("downloaded", progress);
						json.put("total", max);
						String cbdata = json.toString();
						long newTime = System.currentTimeMillis();
						// Sends at most one progress report per 100 ms. With oldTime at 1000, an
						// update at 1050 is skipped because only 50 ms have passed, and one at
						// 1120 is sent. Later updates, including the last one, can be dropped, so
						// completion is only signalled by "success".
						if (newTime - oldTime > 100) {
							oldTime = newTime;
							Bridge.onAction(TAG, "httpDownload", (new String[] { "progress", cbdata }) );
						}
					} catch (JSONException e) {
						Bridge.onAction(TAG, "httpDownload", (new String[] { "fail" }) );
						e.printStackTrace();
					}
				}
				@Override
				public void onCompleteLoad() {
					Bridge.onAction(TAG, "httpDownload", (new String[] { "success" }) );
					return;
				}
			});
			httpHelper.start();
		} catch (JSONException e) {
			Bridge.onAction(TAG, "httpDownload", (new String[] { "fail" }) );
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * fileName is used as a full file path. FileProvider8 attaches it to the intent with the APK
	 * MIME type before the installer is started on the UI thread.
	 */
	public static String installApk(final String fileName) {
		final AppActivity active = (AppActivity) AppActivity.getContext();
		active.runOnUiThread(new Runnable(){
			public void run() {
				Log.d(TAG,"fileName：" + fileName);
				File _apkfile = new File(fileName);
				Intent _i = new Intent(Intent.ACTION_VIEW);
				FileProvider8.setIntentDataAndType(active, _i, "application/vnd.android.package-archive", _apkfile, true);
				active.startActivity(_i);
			}
		});
		return "";
	}
	
	/**
	 * Writes text to the clipboard on the UI thread under the label "Copied Text". If the
	 * clipboard service is missing, nothing is copied and no callback is sent.
	 */
	public static String copyText(final String text) {
		final AppActivity active = (AppActivity) AppActivity.getContext();
		active.runOnUiThread(new Runnable(){
			public void run() {
				ClipboardManager clipboard = (ClipboardManager) active.getSystemService(Context.CLIPBOARD_SERVICE);
				if (clipboard!=null) {
					ClipData clip = ClipData.newPlainText("Copied Text", text);
					clipboard.setPrimaryClip(clip); // Set the clipboard's primary clip
				}
			}
		});
		return "";
	}
	
	/**
	 * Returns "" at once and delivers the result later through Bridge. "success" comes with the
	 * first clip item's text, and every other path ends in "fail".
	 */
	public static String pasteText() {
		final AppActivity active = (AppActivity) AppActivity.getContext();
		active.runOnUiThread(new Runnable(){
			public void run() {
				ClipboardManager clipboard = (ClipboardManager) active.getSystemService(Context.CLIPBOARD_SERVICE);
				
				// Below Honeycomb this branch is skipped, so the result is always "fail".
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					ClipData clipdata = clipboard.getPrimaryClip(); // Retrieve data from the clipboard
					if (clipdata != null && clipdata.getItemCount() > 0) {
						// Get the text from the first item
						ClipData.Item item = clipdata.getItemAt(0);
						if (item != null) {
							CharSequence csq = item.getText();
							if (csq != null) {
								Bridge.onAction(TAG, "pasteText", (new String[] { "success", csq.toString() }) );
								return;
							}
						}
					}
				}
				Bridge.onAction(TAG, "pasteText", (new String[] { "fail" }) );
			}
		});
		
		return "";
	}
	
	/**
	 * Returns the invite data as formatted by the singleton. After cleanInviteData, this gives
	 * whatever the cleared object formats to.
	 */
	public static String inviteData() {
		String data = InviteData.getInstance().format();
		Log.d(TAG, "inviteData is:" + data);
		return data;
	}
	
	public static String cleanInviteData() {
		InviteData.getInstance().clean();
		return "";
	}
	
	/**
	 * Delegates photo picking to the helper; any result comes back from there, not through this
	 * return value.
	 */
	public static String localPhoto() {
		UploadFileHelper.getInstence().localPhoto();
		return "";
	}
	
	/**
	 * "url", "key" and "path" are required, and "authorization" defaults to "". Only a JSON parse
	 * failure is reported from here; the upload outcome belongs to the helper.
	 */
	public static String uploadFile(String data) {
		try {
			JSONObject json = new JSONObject(data);
			String url = json.getString("url");
			String authorization = CommonFuns.parseStr(json, "authorization", "");
			String key = json.getString("key");
			String filepath = json.getString("path");
			UploadFileHelper.getInstence().uploadFile(url, authorization, key, filepath);
		} catch (JSONException e) {
			e.printStackTrace();
			Bridge.onAction(TAG, "uploadFile", (new String[] { "fail" }) );
		}
		return "";
	}
	
	/**
	 * Returns the external storage root while it is mounted. Otherwise it falls back to the app's
	 * internal files directory, so a path is returned in both cases.
	 */
	public static String getExternalStoragePath() {
		String sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if(sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory().getAbsolutePath();
		} else {
			AppActivity active = (AppActivity) AppActivity.getContext();
			sdDir = active.getFilesDir().getAbsolutePath();
		}
		Log.d(TAG, "getExternalStoragePath:" + sdDir);
		return sdDir;
	}
	
	/**
	 * Registering a null receiver for the sticky battery broadcast returns the last battery intent
	 * without keeping a receiver. The percentage uses integer division, so level 37 on scale 50
	 * gives 74, and missing extras fall back to 0 and 100, giving "0".
	 */
	public static String batteryRate() {
		AppActivity active = (AppActivity) AppActivity.getContext();
		Intent intent = active.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		int batteryInt = intent.getIntExtra(android.os.BatteryManager.EXTRA_LEVEL, 0);
		int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		return String.valueOf(batteryInt*100/scale);
	}
	
	/**
	 * From KitKat on, any location mode other than OFF counts as enabled, and a missing setting
	 * counts as disabled. On older versions, a non-empty list of allowed providers means enabled.
	 */
	private static boolean _isLocationEnabled() {
		AppActivity active = (AppActivity) AppActivity.getContext();
        int locationMode = 0;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			try {
				locationMode = Settings.Secure.getInt(active.getContentResolver(), Settings.Secure.LOCATION_MODE);
				if (locationMode != Settings.Secure.LOCATION_MODE_OFF) {
					return true;
				}
				return false;
			} catch (SettingNotFoundException e) {
				e.printStackTrace();
				return false;
			}
        } else {
            String locationProviders = Settings.Secure.getString(active.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }
	public static String checkLocationEnabled() {
		if (_isLocationEnabled()) {
			return "true";
		}
        return "false";
    }
	
	public static String openSettingLocation() {
		AppActivity active = (AppActivity) AppActivity.getContext();
		Intent mIntent=new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		active.startActivity(mIntent);
		return "";
	}
	
	/**
	 * Before Android 6.0, permissions are granted at install time, so it reports "true" without
	 * checking. From then on it checks only fine location.
	 */
	public static String checkPermissionLocation() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) { // 6.0才用动态权限
			return "true";
		}
		AppActivity active = (AppActivity) AppActivity.getContext();
		int hasFineLocationPermission = ContextCompat.checkSelfPermission(active, android.Manifest.permission.ACCESS_FINE_LOCATION);
		if (hasFineLocationPermission == PackageManager.PERMISSION_GRANTED) {
			return "true";
		} else {
			return "false";
		}
	}
	
	/**
	 * Opens the system sound settings screen; it does not request the audio permission.
	 */
	public static String openSettingAudio() {
		AppActivity active = (AppActivity) AppActivity.getContext();
		Intent mIntent=new Intent(Settings.ACTION_SOUND_SETTINGS);
		active.startActivity(mIntent);
		return "";
	}
	
	public static String checkPermissionAudio() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) { // 6.0才用动态权限
			return "true";
		}
		AppActivity active = (AppActivity) AppActivity.getContext();
		int hasAudioPermission = ContextCompat.checkSelfPermission(active, android.Manifest.permission.RECORD_AUDIO);
		if (hasAudioPermission == PackageManager.PERMISSION_GRANTED) {
			return "true";
		} else {
			return "false";
		}
	}
	
	/**
	 * action is any intent action string from the caller, started as-is with no data.
	 */
	public static String openSetting(final String action) {
		AppActivity active = (AppActivity) AppActivity.getContext();
		Intent mIntent=new Intent(action);
		active.startActivity(mIntent);
		return "";
	}
	
	/**
	 * name must be a full permission string such as android.permission.CAMERA, passed straight to
	 * the runtime check.
	 */
	public static String checkPermission(final String name) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) { // 6.0才用动态权限
			return "true";
		}
		AppActivity active = (AppActivity) AppActivity.getContext();
		int hasPermission = ContextCompat.checkSelfPermission(active, name);
		if (hasPermission == PackageManager.PERMISSION_GRANTED) {
			return "true";
		} else {
			return "false";
		}
	}
	
	/**
	 * Opens this app's own details page in system settings through a "package:" URI built from the
	 * package name.
	 */
	public static String openSettings() {
		AppActivity active = (AppActivity) AppActivity.getContext();
	    Intent intent = new Intent();
	    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
	    Uri uri = Uri.parse("package:" + active.getPackageName());
	    intent.setData(uri);
	    active.startActivity(intent);
	    return "";
	}
	//打开小程序
	public static String openWXMiniProgram(String data) {
		try {
			JSONObject json = new JSONObject(data);
			final String path = json.getString("path");
			final String appId = Constants.sdkConfig("SDK_WX_APPID");
			final String userName = json.getString("userName");
			final Activity activity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
			activity.runOnUiThread(new Runnable() {
				public void run() {
					IWXAPI wxapi = WXAPIFactory.createWXAPI(activity, appId);
					WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
					req.userName = userName;  // 填小程序原始id
					req.path = path;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
					req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版，0为正式版
					wxapi.sendReq(req);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
			return "fail";
		}
		return "ok";
	}

	/**
	 * Any exception while removing the logo is logged and swallowed, so this always returns "ok".
	 */
	public static String removeLaunchImg() {
		try {
			AppActivity active = (AppActivity) AppActivity.getContext();
			active.removeLogo();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "ok";
	}

	/**
	 * Returns the device's ANDROID_ID setting, or "" when there is no context or the setting is
	 * null.
	 */
	public static String getGuestDeviceId() {
		Context ctx = Cocos2dxActivity.getContext();
		if (ctx != null) {
			String android_id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
			if (android_id != null) {
				return android_id;
			}
		}
		return "";
	}
}
