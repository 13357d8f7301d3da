/*
 * Static init and login forward to the WXHelper instance; every method, including getUin and
 * logout, returns "ok" without checking any result.
 */
package com.fentetix.external;

import com.fentetix.wechat.WXHelper;

public class WXUser {
    private WXUser _user = null;
    
    public static String init(String params) {
    	WXHelper.getInstence().init(params);
    	return "ok";
    }
    
    public static String login() {
    	WXHelper.getInstence().login();
    	return "ok";
    };

    public static String getUin() {
        return "ok";
    }

    public static String logout() {
        return "ok";
    }
}
