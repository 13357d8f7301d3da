/*
 * Sends JSON strings from script to GameAnalytics and reads back what it recorded under the
 * TalkingData log tag. It checks that numeric codes become named values and that incomplete input
 * records nothing. Each call answers ok whether or not anything was recorded.
 */
package com.fentetix.external;

import static org.junit.Assert.assertEquals;

import com.fentetix.ScriptTestBase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class GameAnalyticsTest extends ScriptTestBase {

    private static List<String> recorded() {
        List<String> lines = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TalkingData")) {
            lines.add(item.msg);
        }
        return lines;
    }

    @Test
    public void scriptFieldsReachAnalytics() {
        // accountType 1 is expected as REGISTERED and gender 2 as FEMALE. The name and age are
        // sent but are not among the lines checked.
        assertEquals("ok", GameAnalytics.submitAccountInfo("{\"accountId\":\"u7\",\"accountType\":1,\"accountName\":\"Li\","
                + "\"level\":12,\"gender\":2,\"age\":30,\"gameServer\":\"s1\"}"));
        assertEquals("ok", GameAnalytics.onMissionBegin("{\"missionId\":\"m1\"}"));
        assertEquals("ok", GameAnalytics.onMissionCompleted("{\"missionId\":\"m1\"}"));
        assertEquals("ok", GameAnalytics.onMissiononFailed("{\"missionId\":\"m2\",\"cause\":\"timeout\"}"));
        assertEquals("ok", GameAnalytics.onEvent("{\"eventId\":\"win\",\"key\":\"round\",\"value\":3}"));
        List<String> lines = recorded();
        // setAccount must be the very first line, before any of the account's fields.
        assertEquals("setAccount accountId=u7", lines.get(0));
        assertEquals(true, lines.contains("account u7 accountType=REGISTERED"));
        assertEquals(true, lines.contains("account u7 level=12"));
        assertEquals(true, lines.contains("account u7 gender=FEMALE"));
        assertEquals(true, lines.contains("account u7 gameServer=s1"));
        assertEquals(true, lines.contains("mission onBegin missionId=m1"));
        assertEquals(true, lines.contains("mission onCompleted missionId=m1"));
        assertEquals(true, lines.contains("mission onFailed missionId=m2 cause=timeout"));
        // An event's key and value become a one-entry params map.
        assertEquals(true, lines.contains("event onEvent eventId=win params={round=3}"));
    }

    @Test
    public void missingKeyRecordsNothing() {
        // A missing key drops the whole call, not just that field: even setAccount is not recorded
        // for the short account. Text that is not JSON is also answered with ok and records
        // nothing.
        assertEquals("ok", GameAnalytics.submitAccountInfo("{\"accountId\":\"u7\",\"accountType\":1}"));
        assertEquals("ok", GameAnalytics.onMissiononFailed("{\"missionId\":\"m2\"}"));
        assertEquals("ok", GameAnalytics.onEvent("{\"eventId\":\"win\",\"key\":\"round\"}"));
        assertEquals("ok", GameAnalytics.onMissionBegin("not json"));
        assertEquals(0, recorded().size());
    }
}
