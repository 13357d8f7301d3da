/*
 * Static entry points for script that forward init and login to the DorlaRexHelper singleton and
 * return ok at once; a login failure arrives later through Bridge. getUin and logout do nothing.
 */
package com.fentetix.external;

import com.fentetix.dorlarex.DorlaRexHelper;

public class DorlaRexUser {

	private DorlaRexHelper _user = null;
	
	public static String init(String data) {
		DorlaRexHelper.getInstence().init(data);
		return "ok";
	}
	
	public static String login() {
		DorlaRexHelper.getInstence().login();
		return "ok";
	}
	
	public static String getUin() {
		return "ok";
	}
	
	public String logout() {
		return "ok";
	}
	
}
