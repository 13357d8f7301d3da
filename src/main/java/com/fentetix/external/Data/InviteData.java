/*
 * Holds one room invite (open id, room id, room token) in a lazily created, process-wide instance
 * and turns it into a JSON string. update sets all three values, clean resets them to null, and
 * format gives an empty string until a non-empty room id has been set.
 */
package com.fentetix.external.Data;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteData {

    private static InviteData instance;

    private String openId  = null;
    private String roomId = null;
    private String roomToken = null;

    public static InviteData getInstance() {
        if (instance == null) {
            instance = new InviteData();
        }
        return  instance;
    }

    public  String  format() {
        if (roomId == null || roomId.length() == 0) {
            return  "";
        }
        JSONObject jSingleData = new JSONObject();
        String jStrSingleData = "";
        try {
            // Joining with "" makes a null field appear as the text "null" rather than dropping
            // the key.
            jSingleData.put("openId", "" + openId);
            jSingleData.put("roomId", "" + roomId);
            jSingleData.put("roomToken", "" + roomToken);
            jStrSingleData = jSingleData.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  jStrSingleData;
    }

    public void update(String openId, String roomId, String roomToken) {
        this.openId = openId;
        this.roomId = roomId;
        this.roomToken = roomToken;
    }

    public void clean() {
        this.openId = null;
        this.roomId = null;
        this.roomToken = null;
    }
}
