/*
 * Stand-in for the GME voice SDK's audio control, which is not served. It records the requested
 * device states; mic and speaker can only be switched while in a room.
 */
package com.gme.TMG;

public class ITMGAudioCtrl {

	private final ITMGContext ctx;
	private boolean captureDevice = false;
	private boolean audioSend = false;
	private boolean mic = false;
	private boolean playDevice = false;
	private boolean audioRecv = false;
	private boolean speaker = false;

	ITMGAudioCtrl(ITMGContext ctx) {
		this.ctx = ctx;
	}

	public synchronized int EnableAudioCaptureDevice(boolean enable) {
		captureDevice = enable;
		return 0;
	}

	public synchronized int EnableAudioSend(boolean enable) {
		audioSend = enable;
		return 0;
	}

	public synchronized int EnableMic(boolean enable) {
		if (!ctx.isInRoom()) {
			return ITMGContext.ERR_NOT_IN_ROOM;
		}
		mic = enable;
		return 0;
	}

	public synchronized int EnableAudioPlayDevice(boolean enable) {
		playDevice = enable;
		return 0;
	}

	public synchronized int EnableAudioRecv(boolean enable) {
		audioRecv = enable;
		return 0;
	}

	public synchronized int EnableSpeaker(boolean enable) {
		if (!ctx.isInRoom()) {
			return ITMGContext.ERR_NOT_IN_ROOM;
		}
		speaker = enable;
		return 0;
	}
}
