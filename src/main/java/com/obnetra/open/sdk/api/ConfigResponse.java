/*
 * Turns a config endpoint reply into app metadata and caches parts of it. parseResponse lets the
 * base class read the common fields first, and parses the payload only when the status is 200.
 * parseData fills the public fields from the "data" object and then writes the raw reply, the
 * Android bean's mw URL and a versioned key into the DataStore singleton.
 */
package com.obnetra.open.sdk.api;

import com.obnetra.open.sdk.model.BeanMDInfo;
import com.obnetra.open.sdk.util.DataStore;
import com.obnetra.open.sdk.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigResponse extends BaseResponse {
    public int configVersion;
    public String appName;
    public String iconUrl;
    public BeanMDInfo.IosBean iosInfo;
    public BeanMDInfo.AndroidBean androidInfo;
    public int isSp;

    /**
     * Any parse failure, including a null android bean at the mwUrl lookup, is caught and printed.
     * Fields set before the failure keep their values, and the DataStore writes after it are
     * skipped.
     */
    private void parseData(JSONObject json) {
        try {
            JSONObject data = json.getJSONObject("data");
            iosInfo = (BeanMDInfo.IosBean) JsonUtils.fromJson(data.getJSONObject("ios"), BeanMDInfo.IosBean.class);
            androidInfo = (BeanMDInfo.AndroidBean) JsonUtils.fromJson(data.getJSONObject("android"), BeanMDInfo.AndroidBean.class);
            appName = data.getString("appName");
            iconUrl = data.getString("icon");
            // issp is read from the top-level object, not from "data". If it is absent or null,
            // isSp is 0.
            isSp = json.isNull("issp") ? 0 : json.getInt("issp");
            configVersion = data.getInt("cv");
            DataStore.getInstance().put("data", rawData);
            DataStore.getInstance().put("ad", androidInfo.getMwUrl());
            // Stores the existing "ak" entry joined to the version, for example "ak" value k1 and
            // cv 7 give "k1:7".
            DataStore.getInstance().put("cv", DataStore.getInstance().get("ak") + ":" + configVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void parseResponse(JSONObject json) {
        super.parseCommon(json);
        if (200 == statusCode) {
            parseData(json);
        }
    }
}
