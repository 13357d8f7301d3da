/*
 * Drives the Voice bridge's room calls and voice-message calls from Java the way script would,
 * against a VoiceServer started on port 18620 before each test and stopped after it. Voice calls
 * return a status string at once, while their outcomes reach script later as lines. The tests read
 * those lines after advancing the main looper, as afterPolls and the explicit idleFor calls do, or
 * by waiting with awaitScript. A test that takes the server down sets the field to null so that
 * the @After step skips it.
 */
package com.fentetix.external;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fentetix.ScriptTestBase;

import gameserver.VoiceServer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class VoiceTest extends ScriptTestBase {

    /**
     * Bytes written wherever a recording is expected; the download check compares the fetched file
     * against them, so upload and download must carry them unchanged.
     */
    private static final byte[] AAC = "fake-aac-recording-bytes".getBytes();
    private VoiceServer server;

    @Before
    public void startServer() throws Exception {
        // Robolectric empties the main looper between tests, which drops Voice's poller.
        Field polling = Voice.class.getDeclaredField("_polling");
        // The flag is private and static, hence setAccessible and a null target; resetting it to
        // false keeps the value left by an earlier test from carrying into this one.
        polling.setAccessible(true);
        polling.set(null, false);
        // The port is fixed, so each test relies on stopServer having released it after the
        // previous test.
        server = VoiceServer.start(18620);
    }

    @After
    public void stopServer() {
        // Null when a test already stopped the server itself, as voiceMessageFailures does.
        if (server != null) {
            server.stop();
        }
    }

    private static List<String> afterPolls() {
        // Advances the main looper's clock by 200 ms and runs everything due in that window, so
        // results Voice posts later than that are not yet in the returned lines.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return scriptLines();
    }

    private File file(String name) {
        return new File(activity.getFilesDir(), name);
    }

    private void write(File f) throws Exception {
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(AAC);
        }
    }

    @Test
    public void voiceRoom() {
        assertEquals("ok", Voice.init("{\"identify\":\"u1\",\"mode\":0}"));
        assertEquals("ok", Voice.setMode(1));
        assertEquals("ok", Voice.joinRoom("{\"roomName\":\"r1\"}"));
        // joinRoom answers ok right away; the success line only shows once the looper has run.
        assertTrue(afterPolls().contains(line("Voice", "joinRoom", "success")));
        assertEquals("ok", Voice.openMic());
        assertEquals("ok", Voice.openSpeaker());
        assertEquals("ok", Voice.closeMic());
        assertEquals("ok", Voice.closeSpeaker());

        // Pausing and resuming the activity makes Voice log these messages under the Voice tag,
        // which are read back from ShadowLog below.
        controller.pause().resume();
        List<String> logs = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Voice")) {
            logs.add(item.msg);
        }
        assertTrue(logs.contains("voice pause success."));
        assertTrue(logs.contains("voice resume success."));

        assertEquals("ok", Voice.quitRoom("{}"));
        assertTrue(afterPolls().contains(line("Voice", "quitRoom", "success")));
    }

    @Test
    public void voiceRoomRefusals() {
        // init rejects text that is not JSON, and JSON without a mode, with param_error.
        assertEquals("param_error", Voice.init("not json"));
        assertEquals("param_error", Voice.init("{\"identify\":\"u1\"}"));
        assertEquals("ok", Voice.init("{\"identify\":\"u1\",\"mode\":0}"));
        // Outside a room the mic and speaker stay off.
        assertEquals("fail", Voice.openMic());
        assertEquals("fail", Voice.openSpeaker());
        // Without a roomName, joinRoom both returns fail and sends a fail line to script.
        assertEquals("fail", Voice.joinRoom("{}"));
        assertTrue(afterPolls().contains(line("Voice", "joinRoom", "fail")));
        // quitRoom is called without ever joining, so its reported outcome is fail; the return
        // value is not checked.
        Voice.quitRoom("{}");
        assertTrue(afterPolls().contains(line("Voice", "quitRoom", "fail")));
    }

    @Test
    public void voiceMessageRoundTrip() throws Exception {
        assertEquals("ok", Voice.init("{\"identify\":\"u1\",\"mode\":1}"));
        File rec = file("qjqp_voice_record.m4a");
        write(rec);
        assertEquals("ok", Voice.startRecording());
        // startRecording removes an existing recording file first, as shown by the file being gone
        // right after the call.
        assertFalse(rec.exists());
        write(rec); // what the recorder would have written
        assertEquals("ok", Voice.stopRecording());
        // A second stop with no recording running fails.
        assertEquals("fail", Voice.stopRecording());

        assertEquals("ok", Voice.uploadRecordedFile());
        // The upload's success line carries the id the server handed out; qjqp:1 is expected for
        // this first upload.
        assertEquals(line("Voice", "uploadRecordedFile", "success", "qjqp:1"),
                awaitScript(action("Voice", "uploadRecordedFile")));
        assertEquals("ok", Voice.downloadRecordedFile("qjqp:1"));
        assertEquals(line("Voice", "downloadRecordedFile", "success", "qjqp:1"),
                awaitScript(action("Voice", "downloadRecordedFile")));
        // downloadRecordedFile stores the fetched bytes under this fixed name in the files
        // directory.
        File down = file("qjqp_voice_download.m4a");
        assertArrayEquals(AAC, Files.readAllBytes(down.toPath()));

        // Registers the downloaded path with the media player shadow as 500 ms long with no
        // preparation delay, so playback completes 500 ms after it starts.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(down.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(500, 0));
        assertEquals("ok", Voice.playRecordedFile());
        String played = line("Voice", "playRecordedFile", "success");
        assertFalse(scriptLines().contains(played));
        // 600 ms passes the 500 ms end, so the completion report is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(scriptLines().contains(played));
        // Stopped before the end, playback reports nothing.
        ShadowLog.clear();
        // After the log is cleared the earlier success line is gone, so the check below sees only
        // this playback; 1000 ms would cover its 500 ms end had it not been stopped.
        assertEquals("ok", Voice.playRecordedFile());
        assertEquals("ok", Voice.stopPlayFile());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(scriptLines().contains(played));
    }

    @Test
    public void voiceMessageFailures() throws Exception {
        assertEquals("ok", Voice.init("{\"identify\":\"u1\",\"mode\":1}"));
        // qjqp ids are fetched from VoiceServer, which has no file 999; the call still returns ok,
        // and the fail line carries the id.
        assertEquals("ok", Voice.downloadRecordedFile("qjqp:999"));
        assertEquals(line("Voice", "downloadRecordedFile", "fail", "qjqp:999"),
                awaitScript(action("Voice", "downloadRecordedFile")));
        // Other ids go to GME, which has no server to fetch from.
        ShadowLog.clear();
        Voice.downloadRecordedFile("gme-7");
        assertEquals(line("Voice", "downloadRecordedFile", "fail", "gme-7"),
                awaitScript(action("Voice", "downloadRecordedFile")));

        write(file("qjqp_voice_record.m4a"));
        // Stopping the server first makes the upload fail; setting it to null keeps stopServer
        // from stopping it again.
        server.stop();
        server = null;
        assertEquals("ok", Voice.uploadRecordedFile());
        assertEquals(line("Voice", "uploadRecordedFile", "fail"), awaitScript(action("Voice", "uploadRecordedFile")));
    }
}
