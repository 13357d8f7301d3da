/*
 * Stand-in for the Mostone SDK's sign-in request and response beans (the SDK is not served).
 */
package com.obnetra.open.sdk.model;

public class BeanMAuth {
    public static class Req {
        public String state;
    }

    public static class Resp {
        public int resCode;
        public String authCode;
    }
}
