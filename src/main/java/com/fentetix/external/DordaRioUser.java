/*
 * Static init and login forward to the DordaRioHelper instance and always return "ok"; getUin does
 * no work, and logout, unlike the others, is an instance method.
 */
package com.fentetix.external;

import com.fentetix.dordario.DordaRioHelper;

public class DordaRioUser {
    private DordaRioUser _user = null;
    
    public static String init(String params) {
    	DordaRioHelper.getInstence().init(params);
    	return "ok";
    }
    
    public static String login() {
    	DordaRioHelper.getInstence().login();
    	return "ok";
    };

    public static String getUin() {
        return "ok";
    }

    public String logout() {
        return "ok";
    }
}
