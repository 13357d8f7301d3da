/*
 * Stand-in for the Cocos2d-x JS engine's bridge. There is no script engine here: each line that
 * would be evaluated in script is written to the log under the tag ScriptBridge.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static final String TAG = "ScriptBridge";

    public static void evalString(String value) {
        Log.i(TAG, value);
    }
}
