/*
 * Stand-in for the Mostone SDK's share response bean (the SDK is not served).
 */
package com.obnetra.open.sdk.model;

public class BeanMResp {
    public int resCode;
}
