package org.cocos2dx.javascript;

import com.fentetix.ScriptTestBase;
import com.fentetix.external.Utils;
import com.fentetix.external.Voice;

import gameserver.VoiceServer;

import org.junit.Test;

/**
 * The README's start example: launches AppActivity as Android does, with the voice server
 * stand-in where SDK_VOICE_HTTP points, calls script entries as the JS engine does and prints what
 * Bridge sent back to script.
 */
public class AppStart extends ScriptTestBase {

    private int printed = 0;

    private void printScript() {
        java.util.List<String> lines = scriptLines();
        for (; printed < lines.size(); printed++) {
            System.out.println("script <- " + lines.get(printed));
        }
    }

    @Test
    public void run() throws Exception {
        VoiceServer server = VoiceServer.start(18620);
        try {
            System.out.println("script -> Utils.packageVersion() = " + Utils.packageVersion());
            System.out.println("script -> Utils.copyText(\"table 42\") then Utils.pasteText()");
            Utils.copyText("table 42");
            Utils.pasteText();
            awaitScript(action("Utils", "pasteText"));
            printScript();
            System.out.println("script -> Voice.init({\"identify\":\"player1\",\"mode\":0}) = "
                    + Voice.init("{\"identify\":\"player1\",\"mode\":0}"));
            System.out.println("script -> Voice.joinRoom({\"roomName\":\"42\"}) = "
                    + Voice.joinRoom("{\"roomName\":\"42\"}"));
            awaitScript(action("Voice", "joinRoom"));
            printScript();
            System.out.println("script -> Voice.quitRoom(\"\") = " + Voice.quitRoom(""));
            awaitScript(action("Voice", "quitRoom"));
            printScript();
        } finally {
            server.stop();
        }
    }
}
