/*
 * Static entry points that take a JSON string from script, read its fields and forward them to the
 * game analytics SDK. Every method returns ok whatever happens; a parse error or a missing key is
 * printed and the SDK call is skipped, so script never sees a failure.
 */
package com.fentetix.external;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GameAnalytics {

	public static String submitAccountInfo(String accountInfo) {
		try {
			// All seven keys are required, and every read happens before setAccount, so one
			// missing key means nothing is recorded.
			JSONObject jsonObj = new JSONObject(accountInfo);
			String accountId = jsonObj.getString("accountId");
			int accountType = jsonObj.getInt("accountType");
			String accountName = jsonObj.getString("accountName");
			int accountLv = jsonObj.getInt("level");
			int gender = jsonObj.getInt("gender");
			int age = jsonObj.getInt("age");
			String server = jsonObj.getString("gameServer");
			TDGAAccount account = TDGAAccount.setAccount(accountId);
			// accountType and gender are ordinals into the SDK enums, so gender 1 picks the second
			// Gender constant; an out-of-range value throws ArrayIndexOutOfBoundsException, not
			// JSONException.
			account.setAccountType(TDGAAccount.AccountType.values()[accountType]);
			account.setLevel(accountLv);
			account.setGameServer(server);
			account.setAccountName(accountName);
			account.setAge(age);
			account.setGender(TDGAAccount.Gender.values()[gender]);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "ok";
	}
	
	public static String onMissionBegin(String info) {
		try {
			JSONObject jsonObj = new JSONObject(info);
			TDGAMission.onBegin(jsonObj.getString("missionId"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "ok";
	}
	
	public static String onMissionCompleted(String info) {
		try {
			JSONObject jsonObj = new JSONObject(info);
			TDGAMission.onCompleted(jsonObj.getString("missionId"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "ok";
	}
	
	public static String onMissiononFailed(String info) {
		try {
			JSONObject jsonObj = new JSONObject(info);
			// A failure report needs both missionId and cause.
			TDGAMission.onFailed(jsonObj.getString("missionId"), jsonObj.getString("cause"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "ok";
	}
	
	public static String onEvent(String info) {
		try {
			JSONObject jsonObj = new JSONObject(info);
			String eventId = jsonObj.getString("eventId");
			String key = jsonObj.getString("key");
			String value = jsonObj.getString("value");
			Map<String, Object> params = new HashMap<String, Object>();
			// Each event carries exactly one key/value pair, and the value is always read as a
			// string.
			params.put(key, value);
			TalkingDataGA.onEvent(eventId, params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "ok";
	}
	
}
