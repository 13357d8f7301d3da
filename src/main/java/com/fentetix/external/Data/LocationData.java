/*
 * Keeps the latest location fix from an AMapLocation in a lazily created, process-wide instance
 * and renders it as a JSON object whose values are all strings. update copies the coordinates and
 * address parts from the fix. format returns an empty string while both coordinates are still 0.0,
 * which is the case before the first update.
 */
package com.fentetix.external.Data;

import android.util.Log;

import com.amap.api.location.AMapLocation;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationData {

    private static LocationData instance;
    private double longitude = 0.0; //经度
    private double latitude = 0.0; //纬度
    private String country = ""; //国家
    private String province = ""; //省份
    private String city = ""; //市
    private String citycode = ""; //城市编码
    private String district = ""; //区
    private String adcode = ""; //地区编码
    private String address = ""; //地址信息

    public static LocationData getInstance() {
        if (instance == null) {
            instance = new LocationData();
        }
        return  instance;
    }

    /**
     * Every field is overwritten on each call, so the JSON always reflects only the most recent
     * fix.
     */
    public void update(AMapLocation aMapLocation) {
        this.longitude = aMapLocation.getLongitude(); //获取经度
        this.latitude = aMapLocation.getLatitude(); //获取纬度
        this.country = aMapLocation.getCountry(); //获取国家
        this.province = aMapLocation.getProvince(); //获取省份
        this.city = aMapLocation.getCity(); //获取城市
        this.citycode = aMapLocation.getCityCode(); //获取城市编码
        this.district = aMapLocation.getDistrict(); //获取城区
        this.adcode = aMapLocation.getAdCode(); //获取地区编码
        this.address = aMapLocation.getAddress(); //获取详细地址信息
    }

    public  String  format() {
        // A fix lying exactly at latitude 0 and longitude 0 is treated the same as having no fix.
        if (this.latitude == 0.0 && this.longitude == 0.0) {
            return  "";
        }
        JSONObject jSingleData = new JSONObject();
        String jStrSingleData = "";
        try {
            // Numbers are stored as text, so 116.4 becomes "116.4". Any null address part becomes
            // the string "null".
            jSingleData.put("longitude", "" + this.longitude);
            jSingleData.put("latitude", "" + this.latitude);
            jSingleData.put("country", "" + this.country);
            jSingleData.put("province", "" + this.province);
            jSingleData.put("city", "" + this.city);
            jSingleData.put("citycode", "" + this.citycode);
            jSingleData.put("district", "" + this.district);
            jSingleData.put("adcode", "" + this.adcode);
            jSingleData.put("address", "" + this.address);
            jStrSingleData = jSingleData.toString();
            // The whole JSON, including the street address, goes to the debug log on every call.
            Log.d("LocationData", "map info is" + jStrSingleData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  jStrSingleData;
    }
}
