/*
 * Static entry points for script that forward init and login to the DingDingHelper singleton and
 * return ok at once; a login failure arrives later through Bridge. getUin and logout do nothing.
 */
package com.fentetix.external;

import com.fentetix.dingding.DingDingHelper;

public class DingDingUser {

	public static String init(String data) {
		DingDingHelper.getInstence().init(data);
		return "ok";
	}
	
	public static String login() {
		DingDingHelper.getInstence().login();
		return "ok";
	}
	
	public static String getUin() {
		return "ok";
	}
	
	public String logout() {
		return "ok";
	}
	
}
