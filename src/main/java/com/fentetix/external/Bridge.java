/*
 * Reports native results back to script by queueing a call to the global window '_bridge_action_'
 * function on the GL surface's event queue, so the script runs there and not on the caller's
 * thread. Both String overloads pass every argument through escape; the four-argument form adds a
 * result string; the array form picks one of them.
 */
package com.fentetix.external;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class Bridge {
	
	public static void onAction(final String module, final String action, final String errCode) {
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			
			@Override
			public void run() {
				// Example: module DXUser, action login, code fail evaluates
				// window['_bridge_action_']('DXUser','login','fail');.
				Cocos2dxJavascriptJavaBridge.evalString(String.format("window['_bridge_action_']('%s','%s','%s');", escape(module), escape(action), escape(errCode)));
			}
		});
	}
	
	public static void onAction(final String module, final String action, final String errCode, final String result) {
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			
			@Override
			public void run() {
				Cocos2dxJavascriptJavaBridge.evalString(String.format("window['_bridge_action_']('%s','%s','%s', '%s');", escape(module), escape(action), escape(errCode), escape(result)));
			}
		});
	}

	// Utils passes the status, and the result when there is one, as an array.
	public static void onAction(final String module, final String action, final String[] args) {
		if (args.length > 1) {
			onAction(module, action, args[0], args[1]);
		} else {
			onAction(module, action, args[0]);
		}
	}

	// Makes a value safe to place inside a single-quoted JavaScript string literal.
	private static String escape(String value) {
		if (value == null) {
			// A null stays null, and String.format then prints it as the text null inside the
			// quotes.
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
	}

}
