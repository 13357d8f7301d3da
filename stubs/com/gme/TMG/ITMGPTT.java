/*
 * Stand-in for the GME voice SDK's push-to-talk messages, which is not served. With no GME
 * server a download always fails; playback finishes at once and succeeds when the file exists.
 * Outcomes are queued on the context and delivered by Poll.
 */
package com.gme.TMG;

import android.content.Intent;

import java.io.File;

public class ITMGPTT {

	private final ITMGContext ctx;
	private int maxMessageLength = 0;

	ITMGPTT(ITMGContext ctx) {
		this.ctx = ctx;
	}

	/**
	 * 0 when Init succeeded and the buffer was made for Init's app id and open id (any room).
	 */
	public int ApplyPTTAuthbuffer(byte[] authBuffer) {
		if (!ctx.isInited()) {
			return ITMGContext.ERR_NOT_INIT;
		}
		return ctx.authFits(authBuffer, null) ? 0 : ITMGContext.ERR_AUTH;
	}

	public synchronized int SetMaxMessageLength(int msTime) {
		maxMessageLength = msTime;
		return 0;
	}

	public int DownloadRecordedFile(String fileId, String downloadFilePath) {
		ctx.post(ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVNET_TYPE_PTT_DOWNLOAD_COMPLETE, new Intent()
				.putExtra("result", ITMGContext.ERR_NO_SERVER)
				.putExtra("file_id", fileId)
				.putExtra("file_path", downloadFilePath));
		return 0;
	}

	public int PlayRecordedFile(String downloadFilePath) {
		int result = downloadFilePath != null && new File(downloadFilePath).isFile() ? 0 : ITMGContext.ERR_FILE;
		ctx.post(ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVNET_TYPE_PTT_PLAY_COMPLETE, new Intent()
				.putExtra("result", result)
				.putExtra("file_path", downloadFilePath));
		return 0;
	}

	public int StopPlayFile() {
		return 0;
	}
}
