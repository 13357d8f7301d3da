/*
 * Exposes voice features to the script layer. It covers GME room voice and push-to-talk, plus a
 * local path that records AAC with MediaRecorder, uploads it over HTTP, downloads it by a "qjqp:"
 * id and plays it with MediaPlayer. All state is static and shared. init must run first to create
 * the GME context, build the file paths, apply PTT auth and start a main-thread loop that queues
 * ctx.Poll() on the GL thread every 50 ms. Results arrive later through Bridge.onAction, either
 * from GME events in Notify or from HTTP threads via tellOnGl.
 */
package com.fentetix.external;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.gme.TMG.ITMGAudioCtrl;
import com.gme.TMG.ITMGContext;
import com.gme.TMG.ITMGPTT;
import com.gme.av.sig.AuthBuffer;
import com.fentetix.Constants;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class Voice {

	public static final String TAG = "Voice";
	private static final String BRIDGE = "Voice";

	/**
	 * Set by downloadRecordedFile; when true, playRecordedFile plays download_msg_path with
	 * localPlayer instead of GME.
	 */
	private static boolean lastDownloadLocal = false;
	private static android.media.MediaRecorder localRecorder = null;
	private static android.media.MediaPlayer localPlayer = null;

	/**
	 * PTT events in Notify count 0 or 12293 as success, while room events accept only 0.
	 */
	private static boolean okResult(int r) {
		return r == 0 || r == 12293;
	}

	/**
	 * Tries "file_id", then "fileid", then "fileID", and falls back to an empty string.
	 */
	private static String fileId(Intent data) {
		String id = extraStr(data, "file_id", extraStr(data, "fileid", extraStr(data, "fileID", "")));
		return id == null ? "" : id;
	}

	/**
	 * Backslashes are escaped first so the ones added for quotes aren't doubled again, and percent
	 * signs are doubled; for example a'b%c becomes a\'b%%c.
	 */
	private static String jsSafe(String s) {
		if (s == null) {
			return "";
		}
		return s.replace("\\", "\\\\").replace("'", "\\'").replace("%", "%%");
	}

	/**
	 * Uses the three-argument onAction when there is no extra; a throw from the bridge is logged
	 * and swallowed so it never reaches GME or thread callers.
	 */
	private static void tell(String module, String action, String status, String extra) {
		try {
			if (extra == null || extra.length() == 0) {
				Bridge.onAction(module, action, status);
			} else {
				Bridge.onAction(module, action, status, jsSafe(extra));
			}
		} catch (Throwable e) {
			Log.e(TAG, "Bridge.onAction " + action, e);
		}
	}

	private static int extraInt(Intent data, String key, int def) {
		return data != null ? data.getIntExtra(key, def) : def;
	}

	private static String extraStr(Intent data, String key, String def) {
		if (data == null) {
			return def;
		}
		String v = data.getStringExtra(key);
		return v != null ? v : def;
	}

	private static String ok(int ret) {
		return ret == 0 ? "ok" : "fail";
	}

	private static Activity activity() {
		return (Activity) org.cocos2dx.javascript.AppActivity.getContext();
	}

	private static ITMGContext ctx = null;
	/**
	 * Set only when init finishes without an exception; poll and the poller loop do nothing while
	 * it is false.
	 */
	private static boolean _isInit = false;
	private static boolean _polling = false;
	private static final Notify notify = new Notify();
	private static final Handler poller = new Handler(Looper.getMainLooper());

	static private String write_msg_path = "";
	static private String download_msg_path = "";
	static private String appId = "";
	static private String appKey = "";
	static private String openId = "";

	/**
	 * Uses room "0" for a null or empty name and returns null when AuthBuffer is unavailable.
	 * appId must parse as an int, otherwise NumberFormatException reaches the caller; init and
	 * joinRoom catch it.
	 */
	private static byte[] auth(String roomName) {
		AuthBuffer buf = AuthBuffer.getInstance();
		if (buf == null) {
			Log.e(TAG, "AuthBuffer 没加载到 libgmesdk");
			return null;
		}
		String room = (roomName == null || roomName.length() == 0) ? "0" : roomName;
		return buf.genAuthBuffer(Integer.parseInt(appId), room, openId, appKey);
	}

	/**
	 * The ApplyPTTAuthbuffer code is only logged, so a failed auth doesn't stop setMode.
	 */
	private static void applyPtt() {
		if (ctx == null) {
			return;
		}
		byte[] authBuffer = auth("0");
		if (authBuffer == null) {
			Log.e(TAG, "ApplyPTTAuthbuffer: 没有 auth");
			return;
		}
		ITMGPTT pttCtrl = ctx.GetPTT();
		int ret = pttCtrl.ApplyPTTAuthbuffer(authBuffer);
		pttCtrl.SetMaxMessageLength(15000);
		Log.e(TAG, "ApplyPTTAuthbuffer ret:" + ret);
	}

	/**
	 * Both files live in the app files directory, so each new recording or download overwrites the
	 * previous one.
	 */
	private static void ensurePaths() {
		Activity a = activity();
		write_msg_path = new File(a.getFilesDir(), "qjqp_voice_record.m4a").getAbsolutePath();
		download_msg_path = new File(a.getFilesDir(), "qjqp_voice_download.m4a").getAbsolutePath();
	}

	/**
	 * When Cocos2dxGLSurfaceView.getInstance returns a view, poll is queued on its GL thread; a
	 * null instance or any reflection failure runs poll on the calling thread instead.
	 */
	private static void queuePoll() {
		try {
			Class<?> glv = Class.forName("org.cocos2dx.lib.Cocos2dxGLSurfaceView");
			Object inst = glv.getMethod("getInstance").invoke(null);
			if (inst != null) {
				glv.getMethod("queueEvent", Runnable.class).invoke(inst, new Runnable() {
					@Override
					public void run() {
						poll();
					}
				});
				return;
			}
		} catch (Throwable ignored) {
		}
		// 兜底：没控件就只能在当前线程轮询了
		poll();
	}

	// 每 50ms 把一次轮询投递到 GL 线程
	private static void startGlPoller() {
		if (_polling) {
			return;
		}
		_polling = true;
		// The runnable reposts itself every 50 ms only while _isInit is true.
		poller.post(new Runnable() {
			@Override
			public void run() {
				if (!_isInit) {
					return;
				}
				queuePoll();
				poller.postDelayed(this, 50);
			}
		});
		Log.e(TAG, "GME GL poller started");
	}

	/**
	 * Expects JSON with a string "identify" and an int "mode", while the app id and key come from
	 * Constants.sdkConfig. The delegate and setMode run before _isInit is set, and the poller
	 * starts last. A missing key or a non-numeric app id returns "param_error" with ctx already
	 * assigned; Init's own code is only logged.
	 */
	public static String init(String params) {
		ctx = ITMGContext.GetInstance(activity().getApplicationContext());
		try {
			JSONObject obj = new JSONObject(params);
			// appid/appkey 走引擎配置
			appId = Constants.sdkConfig("SDK_VOICE_APPID");
			appKey = Constants.sdkConfig("SDK_VOICE_APPKEY");
			openId = obj.getString("identify");
			int mode = obj.getInt("mode");

			Log.e(TAG, "appid:" + appId);
			Log.e(TAG, "identify:" + openId);
			Log.e(TAG, "mode:" + mode);

			int ret = ctx.Init(appId, openId);
			Log.e(TAG, "GME Init ret:" + ret + " ver:" + ctx.GetSDKVersion());
			ctx.SetTMGDelegate(notify);
			setMode(mode);
			_isInit = true;
			startGlPoller();
			return "ok";
		} catch (Exception e) {
			e.printStackTrace();
			return "param_error";
		}
	}

	/**
	 * The state is only logged; the call refreshes paths, reapplies PTT auth and re-registers the
	 * delegate, always returning "ok".
	 */
	public static String setMode(int state) {
		Log.e(TAG, "+++++++++++++++++++++++++setMode:" + state);
		ensurePaths();
		applyPtt();
		if (ctx != null) {
			ctx.SetTMGDelegate(notify);
		}
		return "ok";
	}

	/**
	 * Expects JSON with "roomName". The return only says whether EnterRoom was accepted; the
	 * outcome arrives later as a joinRoom event from Notify. A parse error or a null ctx reports
	 * "fail" both by return and through tell.
	 */
	public static String joinRoom(String params) {
		Log.e(TAG, "+++++++++++++++++++++++joinRoom:" + params);
		try {
			JSONObject obj = new JSONObject(params);
			String roomName = obj.getString("roomName");
			byte[] authBuffer = auth(roomName);
			if (authBuffer == null) {
				return "fail";
			}
			int ret = ctx.EnterRoom(roomName, 1, authBuffer);
			return ok(ret);
		} catch (Exception e) {
			e.printStackTrace();
			tell(TAG, "joinRoom", "fail", null);
			return "fail";
		}
	}

	/**
	 * ExitRoom's outcome likewise arrives later as a quitRoom event.
	 */
	public static String quitRoom(String params) {
		Log.e(TAG, "+++++++++++++++++++++++quitRoom:" + params);
		try {
			int ret = ctx.ExitRoom();
			return ok(ret);
		} catch (Exception e) {
			e.printStackTrace();
			tell(TAG, "quitRoom", "fail", null);
			return "fail";
		}
	}

	/**
	 * Capture and sending are enabled first, but only EnableMic's code decides the result.
	 */
	public static String openMic() {
		if (ctx == null) {
			return "fail";
		}
		ITMGAudioCtrl audio = ctx.GetAudioCtrl();
		audio.EnableAudioCaptureDevice(true);
		audio.EnableAudioSend(true);
		int ret = audio.EnableMic(true);
		Log.e(TAG, ret == 0 ? "+++++++++++++++++++++++openMic ok" : "+++++++++++++++++++++++openMic fail");
		return ok(ret);
	}

	public static String closeMic() {
		if (ctx == null) {
			return "fail";
		}
		int ret = ctx.GetAudioCtrl().EnableMic(false);
		Log.e(TAG, ret == 0 ? "+++++++++++++++++++++++closeMic ok" : "+++++++++++++++++++++++closeMic fail");
		return ok(ret);
	}

	/**
	 * Mirrors openMic for playback; only EnableSpeaker's code decides the result.
	 */
	public static String openSpeaker() {
		if (ctx == null) {
			return "fail";
		}
		ITMGAudioCtrl audio = ctx.GetAudioCtrl();
		audio.EnableAudioPlayDevice(true);
		audio.EnableAudioRecv(true);
		int ret = audio.EnableSpeaker(true);
		Log.e(TAG, ret == 0 ? "+++++++++++++++++++++++openSpeaker ok" : "+++++++++++++++++++++++openSpeaker fail");
		return ok(ret);
	}

	public static String closeSpeaker() {
		if (ctx == null) {
			return "fail";
		}
		int ret = ctx.GetAudioCtrl().EnableSpeaker(false);
		Log.e(TAG, ret == 0 ? "+++++++++++++++++++++++closeSpeaker ok" : "+++++++++++++++++++++++closeSpeaker fail");
		return ok(ret);
	}

	/**
	 * Removes the previous file and any leftover recorder first. MediaRecorder needs source,
	 * format and encoder set before the output file, prepare and start. localRecorder is assigned
	 * at once, so a failure releases the recorder and leaves it null.
	 */
	public static String startRecording() {
		ensurePaths();
		releaseRecorder();
		try {
			File f = new File(write_msg_path);
			if (f.exists()) {
				f.delete();
			}
			MediaRecorder r = new MediaRecorder();
			localRecorder = r;
			r.setAudioSource(MediaRecorder.AudioSource.MIC);
			r.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			r.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			r.setAudioChannels(1);
			r.setAudioSamplingRate(16000);
			r.setAudioEncodingBitRate(24000);
			r.setOutputFile(write_msg_path);
			r.prepare();
			r.start();
			Log.e(TAG, "AAC recording started");
			return "ok";
		} catch (Throwable t) {
			Log.e(TAG, "AAC startRecording", t);
			releaseRecorder();
			return "fail";
		}
	}

	/**
	 * "ok" needs a file over 12 bytes after stop. The recorder is released in every case, so a
	 * second call returns "fail".
	 */
	public static String stopRecording() {
		if (localRecorder == null) {
			return "fail";
		}
		try {
			localRecorder.stop();
			File f = new File(write_msg_path);
			Log.e(TAG, "AAC recording stopped size:" + (f.isFile() ? f.length() : -1));
			if (f.isFile() && f.length() > 12) {
				return "ok";
			}
			return "fail";
		} catch (Throwable t) {
			Log.e(TAG, "AAC stopRecording", t);
			return "fail";
		} finally {
			releaseRecorder();
		}
	}

	/**
	 * Returns "ok" at once. The background thread waits up to 10 × 50 ms = 500 ms for the file to
	 * exceed 8 bytes, then uploads anyway and reports success with the server id, or fail, through
	 * tellOnGl.
	 */
	public static String uploadRecordedFile() {
		runBg(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < 10; i++) {
					File f = new File(write_msg_path);
					if (f.isFile() && f.length() > 8) {
						break;
					}
					try {
						Thread.sleep(50);
					} catch (InterruptedException ex) {
						break;
					}
				}
				String id = postVoiceFile();
				if (id != null) {
					tellOnGl("uploadRecordedFile", "success", id);
				} else {
					tellOnGl("uploadRecordedFile", "fail", null);
				}
			}
		});
		return "ok";
	}

	/**
	 * Ids starting "qjqp:" are fetched over HTTP on a background thread and reported with the id
	 * either way. Other ids go to GME PTT, whose result comes back as a Notify event. Both paths
	 * write download_msg_path, and an immediate poll follows the GME call.
	 */
	public static String downloadRecordedFile(final String fileID) {
		if (isLocalId(fileID)) {
			lastDownloadLocal = true;
			runBg(new Runnable() {
				@Override
				public void run() {
					if (getVoiceFile(fileID)) {
						tellOnGl("downloadRecordedFile", "success", fileID);
					} else {
						tellOnGl("downloadRecordedFile", "fail", fileID);
					}
				}
			});
			return "ok";
		}
		lastDownloadLocal = false;
		if (ctx == null) {
			return "fail";
		}
		int ret = ctx.GetPTT().DownloadRecordedFile(fileID, download_msg_path);
		Log.e(TAG, "downloadRecordedFile ret:" + ret + " id:" + fileID);
		queuePoll();
		return ok(ret);
	}

	/**
	 * The last download chooses the player. The local MediaPlayer reports success only on
	 * completion and then releases itself, and a failed prepare or start releases it and returns
	 * "fail". GME playback reports through its play-complete event.
	 */
	public static String playRecordedFile() {
		if (lastDownloadLocal) {
			releasePlayer();
			try {
				MediaPlayer mp = new MediaPlayer();
				localPlayer = mp;
				mp.setDataSource(download_msg_path);
				mp.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(android.media.MediaPlayer mediaPlayer) {
						tellOnGl("playRecordedFile", "success", null);
						releasePlayer();
					}
				});
				mp.prepare();
				mp.start();
				return "ok";
			} catch (Throwable t) {
				Log.e(TAG, "AAC playRecordedFile", t);
				releasePlayer();
				return "fail";
			}
		}
		if (ctx == null) {
			return "fail";
		}
		int ret = ctx.GetPTT().PlayRecordedFile(download_msg_path);
		Log.e(TAG, "playRecordedFile ret:" + ret);
		queuePoll();
		return ok(ret);
	}

	/**
	 * A live local player is stopped instead, and GME is left untouched.
	 */
	public static String stopPlayFile() {
		if (localPlayer != null) {
			releasePlayer();
			return "ok";
		}
		if (ctx == null) {
			return "fail";
		}
		return ok(ctx.GetPTT().StopPlayFile());
	}

	/**
	 * GME 轮询入口：由 startGlPoller 周期投递到 GL 线程调用。
	 */
	public static String poll() {
		// Returns "" before init or when Poll throws, otherwise Poll's result as text.
		if (!_isInit || ctx == null) {
			return "";
		}
		try {
			return "" + ctx.Poll();
		} catch (Throwable t) {
			Log.e(TAG, "poll", t);
			return "";
		}
	}

	public static void pause() {
		if (ctx == null) {
			return;
		}
		int ret = ctx.Pause();
		Log.e(TAG, ret == 0 ? "voice pause success." : "voice pause error:" + ret);
	}

	public static void resume() {
		if (ctx == null) {
			return;
		}
		int ret = ctx.Resume();
		Log.e(TAG, ret == 0 ? "voice resume success." : "voice resume error:" + ret);
	}

	/**
	 * Reads the "result" extra, -1 when absent, and forwards GME events to the bridge. Upload and
	 * download events pass the file id as the extra; unlisted event types are ignored.
	 */
	private static class Notify extends ITMGContext.ITMGDelegate {

		@Override
		public void OnEvent(ITMGContext.ITMG_MAIN_EVENT_TYPE eventType, Intent data) {
			try {
				int ret = extraInt(data, "result", -1);
				Log.e(TAG, "OnEvent " + eventType + " result=" + ret);
				switch (eventType) {
				case ITMG_MAIN_EVENT_TYPE_ENTER_ROOM:
					tell(TAG, "joinRoom", ret == 0 ? "success" : "fail", null);
					Log.i("gvoice", "OnJoinRoom result=" + ret);
					break;
				case ITMG_MAIN_EVENT_TYPE_EXIT_ROOM:
					tell(TAG, "quitRoom", ret == 0 ? "success" : "fail", null);
					Log.i("gvoice", "OnQuitRoom result=" + ret);
					break;
				case ITMG_MAIN_EVNET_TYPE_PTT_UPLOAD_COMPLETE: {
					String fid = fileId(data);
					Log.e(TAG, "OnUploadFile ret:" + ret + " fileId:" + fid);
					tell(TAG, "uploadRecordedFile", okResult(ret) ? "success" : "fail", fid);
					break;
				}
				case ITMG_MAIN_EVNET_TYPE_PTT_DOWNLOAD_COMPLETE: {
					String fid = fileId(data);
					Log.e(TAG, "OnDownloadFile ret:" + ret + " fileId:" + fid);
					tell(TAG, "downloadRecordedFile", okResult(ret) ? "success" : "fail", fid);
					break;
				}
				case ITMG_MAIN_EVNET_TYPE_PTT_PLAY_COMPLETE:
					Log.e(TAG, "playRecordedFile ret:" + ret);
					tell(TAG, "playRecordedFile", okResult(ret) ? "success" : "fail", null);
					break;
				default:
					break;
				}
			} catch (Throwable t) {
				Log.e(TAG, "OnEvent", t);
			}
		}
	}

	private static boolean isLocalId(String id) {
		return id != null && id.startsWith("qjqp:");
	}

	/**
	 * The field is cleared before releasing, and reset and release each have their own try, so one
	 * failing call doesn't skip the other.
	 */
	private static void releaseRecorder() {
		MediaRecorder r = localRecorder;
		localRecorder = null;
		if (r == null) {
			return;
		}
		try {
			r.reset();
		} catch (Throwable ignored) {
		}
		try {
			r.release();
		} catch (Throwable ignored) {
		}
	}

	/**
	 * Same pattern as releaseRecorder; it also runs from the completion listener once playback
	 * ends.
	 */
	private static void releasePlayer() {
		MediaPlayer p = localPlayer;
		localPlayer = null;
		if (p == null) {
			return;
		}
		try {
			if (p.isPlaying()) {
				p.stop();
			}
		} catch (Throwable ignored) {
		}
		try {
			p.reset();
		} catch (Throwable ignored) {
		}
		try {
			p.release();
		} catch (Throwable ignored) {
		}
	}

	/**
	 * Trims SDK_VOICE_HTTP and strips every trailing slash so "/voice" can be appended. A value
	 * not starting with "http" yields "", which makes both HTTP helpers fail early.
	 */
	private static String gameHttp() {
		try {
			String url = Constants.sdkConfig("SDK_VOICE_HTTP");
			if (url == null) {
				return "";
			}
			url = url.trim();
			while (url.endsWith("/")) {
				url = url.substring(0, url.length() - 1);
			}
			return url.startsWith("http") ? url : "";
		} catch (Throwable t) {
			Log.e(TAG, "gameHttp", t);
			return "";
		}
	}

	private static void runBg(final Runnable r) {
		new Thread(r, "qjqp-voice-http").start();
	}

	/**
	 * Runs tell on the GL thread when a surface view instance exists, otherwise directly.
	 */
	private static void tellOnGl(final String action, final String status, final String extra) {
		try {
			Class<?> cls = Class.forName("org.cocos2dx.lib.Cocos2dxGLSurfaceView");
			Object inst = cls.getMethod("getInstance").invoke(null);
			if (inst != null) {
				cls.getMethod("queueEvent", Runnable.class).invoke(inst, new Runnable() {
					@Override
					public void run() {
						tell(TAG, action, status, extra);
					}
				});
				return;
			}
		} catch (Throwable ignored) {
		}
		tell(TAG, action, status, extra);
	}

	/**
	 * Stops when read returns 0 or -1 and throws once the total would pass maxBytes; with 4096,
	 * four full 1024-byte reads fit and a fifth throws.
	 */
	private static String readUtf8(java.io.InputStream in, int maxBytes) throws Exception {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int n;
		while ((n = in.read(buf)) > 0) {
			if (out.size() + n > maxBytes) {
				throw new Exception("too large");
			}
			out.write(buf, 0, n);
		}
		return out.toString("UTF-8");
	}

	/**
	 * POSTs the recording as a raw octet stream with fixed-length streaming. Returns the id only
	 * for status 200, err_code 0 (a missing code counts as 1) and an id starting "qjqp:"; for
	 * example {"err_code":0,"id":"qjqp:a1"} yields "qjqp:a1". A file under 8 bytes, an empty base
	 * or any exception returns null.
	 */
	private static String postVoiceFile() {
		String base = gameHttp();
		if (base.length() == 0) {
			return null;
		}
		File file = new File(write_msg_path);
		long len = file.isFile() ? file.length() : 0;
		Log.e(TAG, "POST /voice size=" + len);
		if (len < 8) {
			return null;
		}
		HttpURLConnection conn = null;
		java.io.FileInputStream fis = null;
		try {
			conn = (HttpURLConnection) new URL(base + "/voice").openConnection();
			conn.setConnectTimeout(4000);
			conn.setReadTimeout(12000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/octet-stream");
			conn.setFixedLengthStreamingMode((int) len);
			fis = new java.io.FileInputStream(file);
			java.io.OutputStream os = conn.getOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = fis.read(buf)) > 0) {
				os.write(buf, 0, n);
			}
			fis.close();
			os.close();
			int code = conn.getResponseCode();
			java.io.InputStream is = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
			String body = is == null ? "" : readUtf8(is, 4096);
			Log.e(TAG, "POST /voice " + code + " " + body);
			if (code != 200) {
				return null;
			}
			JSONObject o = new JSONObject(body);
			if (o.optInt("err_code", 1) != 0) {
				return null;
			}
			String id = o.optString("id", "");
			return id.startsWith("qjqp:") ? id : null;
		} catch (Throwable t) {
			Log.e(TAG, "POST /voice", t);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (Throwable ignored) {
			}
		}
	}

	/**
	 * voiceId is non-null here because only ids that pass isLocalId reach it. "qjqp:a1" fetches
	 * base + "/voice/a1". A non-200 status fails; otherwise the body overwrites download_msg_path
	 * and counts as success only above 8 bytes.
	 */
	private static boolean getVoiceFile(String voiceId) {
		String base = gameHttp();
		if (base.length() == 0) {
			return false;
		}
		String tail = voiceId.startsWith("qjqp:") ? voiceId.substring(5) : voiceId;
		HttpURLConnection conn = null;
		java.io.FileOutputStream os = null;
		try {
			conn = (HttpURLConnection) new URL(base + "/voice/" + tail).openConnection();
			conn.setConnectTimeout(4000);
			conn.setReadTimeout(12000);
			conn.setRequestMethod("GET");
			int code = conn.getResponseCode();
			if (code != 200) {
				Log.e(TAG, "GET /voice " + code + " id:" + tail);
				return false;
			}
			java.io.InputStream is = conn.getInputStream();
			os = new java.io.FileOutputStream(download_msg_path);
			byte[] buf = new byte[4096];
			int n;
			int total = 0;
			while ((n = is.read(buf)) > 0) {
				os.write(buf, 0, n);
				total += n;
			}
			os.close();
			is.close();
			Log.e(TAG, "GET /voice ok bytes=" + total);
			return total > 8;
		} catch (Throwable t) {
			Log.e(TAG, "GET /voice", t);
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
			try {
				if (os != null) {
					os.close();
				}
			} catch (Throwable ignored) {
			}
		}
	}
}
