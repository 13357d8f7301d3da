/*
 * Stand-in for the TalkingData game analytics SDK, which is not served: custom events.
 * Nothing is sent anywhere; each call is written to the log under the tag "TalkingData".
 */
package com.tendcloud.tenddata;

import android.util.Log;

import java.util.Map;

public class TalkingDataGA {

    static final String TAG = "TalkingData";

    public static void onEvent(String eventId, Map<String, Object> params) {
        Log.i(TAG, "event onEvent eventId=" + eventId + " params=" + params);
    }
}
