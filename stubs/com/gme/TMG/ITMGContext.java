/*
 * Stand-in for the GME voice SDK's main context, which is not served. There is no voice server:
 * room and PTT requests are checked locally and their outcome is queued as an event, which Poll
 * hands to the delegate with an Intent holding a "result" int extra (0 = success).
 */
package com.gme.TMG;

import android.content.Context;
import android.content.Intent;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class ITMGContext {

	static final int ERR_PARAM = 1001;
	static final int ERR_NOT_INIT = 1002;
	static final int ERR_AUTH = 1003;
	static final int ERR_NOT_IN_ROOM = 1004;
	static final int ERR_FILE = 1005;
	static final int ERR_NO_SERVER = 1006;

	public enum ITMG_MAIN_EVENT_TYPE {
		ITMG_MAIN_EVENT_TYPE_ENTER_ROOM,
		ITMG_MAIN_EVENT_TYPE_EXIT_ROOM,
		ITMG_MAIN_EVNET_TYPE_PTT_UPLOAD_COMPLETE,
		ITMG_MAIN_EVNET_TYPE_PTT_DOWNLOAD_COMPLETE,
		ITMG_MAIN_EVNET_TYPE_PTT_PLAY_COMPLETE
	}

	public static abstract class ITMGDelegate {
		public abstract void OnEvent(ITMG_MAIN_EVENT_TYPE type, Intent data);
	}

	private static ITMGContext instance = null;

	public static synchronized ITMGContext GetInstance(Context context) {
		if (instance == null) {
			instance = new ITMGContext();
		}
		return instance;
	}

	private final ITMGAudioCtrl audioCtrl = new ITMGAudioCtrl(this);
	private final ITMGPTT ptt = new ITMGPTT(this);
	private final List<ITMG_MAIN_EVENT_TYPE> eventTypes = new ArrayList<ITMG_MAIN_EVENT_TYPE>();
	private final List<Intent> eventData = new ArrayList<Intent>();
	private ITMGDelegate delegate = null;
	private boolean inited = false;
	private int appId = 0;
	private String openId = null;
	private String room = null;

	private ITMGContext() {
	}

	/**
	 * Succeeds for a numeric app id and a non-empty open id; anything else leaves the context
	 * uninitialised.
	 */
	public synchronized int Init(String appId, String openId) {
		inited = false;
		room = null;
		try {
			this.appId = Integer.parseInt(appId);
		} catch (NumberFormatException e) {
			return ERR_PARAM;
		}
		if (openId == null || openId.length() == 0) {
			return ERR_PARAM;
		}
		this.openId = openId;
		inited = true;
		return 0;
	}

	public String GetSDKVersion() {
		return "GME stand-in 1.0";
	}

	public synchronized void SetTMGDelegate(ITMGDelegate delegate) {
		this.delegate = delegate;
	}

	/**
	 * Accepted at once; the ENTER_ROOM event says 0 only after a successful Init and with an auth
	 * buffer made for this app id, open id and room.
	 */
	public synchronized int EnterRoom(String room, int roomType, byte[] authBuffer) {
		int result;
		if (!inited) {
			result = ERR_NOT_INIT;
		} else if (!authFits(authBuffer, room)) {
			result = ERR_AUTH;
		} else {
			result = 0;
			this.room = room;
		}
		post(ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_ENTER_ROOM, new Intent().putExtra("result", result));
		return 0;
	}

	/**
	 * Accepted at once; the EXIT_ROOM event says 0 only when a room was entered.
	 */
	public synchronized int ExitRoom() {
		int result = room != null ? 0 : ERR_NOT_IN_ROOM;
		room = null;
		post(ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_EXIT_ROOM, new Intent().putExtra("result", result));
		return 0;
	}

	public ITMGAudioCtrl GetAudioCtrl() {
		return audioCtrl;
	}

	public ITMGPTT GetPTT() {
		return ptt;
	}

	/**
	 * Delivers every queued event to the delegate on the calling thread and returns how many were
	 * delivered; without a delegate the queued events are dropped.
	 */
	public int Poll() {
		List<ITMG_MAIN_EVENT_TYPE> types;
		List<Intent> data;
		ITMGDelegate d;
		synchronized (this) {
			types = new ArrayList<ITMG_MAIN_EVENT_TYPE>(eventTypes);
			data = new ArrayList<Intent>(eventData);
			eventTypes.clear();
			eventData.clear();
			d = delegate;
		}
		if (d == null) {
			return 0;
		}
		for (int i = 0; i < types.size(); i++) {
			d.OnEvent(types.get(i), data.get(i));
		}
		return types.size();
	}

	public int Pause() {
		return 0;
	}

	public int Resume() {
		return 0;
	}

	synchronized boolean isInited() {
		return inited;
	}

	synchronized boolean isInRoom() {
		return room != null;
	}

	synchronized void post(ITMG_MAIN_EVENT_TYPE type, Intent data) {
		eventTypes.add(type);
		eventData.add(data);
	}

	/**
	 * Reads the fields packed by AuthBuffer.genAuthBuffer (the HMAC can't be checked without the
	 * key) and compares them with Init's app id and open id and, unless null, the room.
	 */
	synchronized boolean authFits(byte[] buf, String room) {
		try {
			Charset utf8 = Charset.forName("UTF-8");
			ByteBuffer b = ByteBuffer.wrap(buf);
			int id = b.getInt();
			byte[] r = new byte[b.getShort() & 0xffff];
			b.get(r);
			byte[] o = new byte[b.getShort() & 0xffff];
			b.get(o);
			return b.remaining() == 32 && id == appId && new String(o, utf8).equals(openId)
					&& (room == null || new String(r, utf8).equals(room));
		} catch (RuntimeException e) {
			return false;
		}
	}
}
