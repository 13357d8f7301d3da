/*
 * Static entry points for script that forward init and login to the MostoneHelper singleton and
 * return ok immediately; getUin and logout return ok without doing anything.
 */
package com.fentetix.external;

import com.fentetix.mostone.MostoneHelper;

public class MoWangUser {

	public static String init(String data) {
		MostoneHelper.getInstence().init(data);
		return "ok";
	}
	
	public static String login() {
		MostoneHelper.getInstence().login();
		return "ok";
	}
	
	public static String getUin() {
		return "ok";
	}
	
	public String logout() {
		return "ok";
	}
	
}
