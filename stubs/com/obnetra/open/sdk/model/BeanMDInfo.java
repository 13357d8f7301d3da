/*
 * Stand-in for the Mostone SDK's per-platform app info beans, filled from the config reply's
 * "ios" and "android" objects by JsonUtils (field names are the JSON keys).
 */
package com.obnetra.open.sdk.model;

public class BeanMDInfo {
    public static class IosBean {
        public String bundleId;
        public String mwUrl;
    }

    public static class AndroidBean {
        public String packageName;
        public String mwUrl;

        public String getMwUrl() {
            return mwUrl;
        }
    }
}
