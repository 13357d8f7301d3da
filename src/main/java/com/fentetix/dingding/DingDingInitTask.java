/*
 * Runnable that creates the share API handle from the configured app id and stores it in
 * DingDingHelper's package-visible _api, which every helper method depends on.
 */
package com.fentetix.dingding;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.fentetix.Constants;

class DingDingInitTask implements Runnable {
	
	final DingDingHelper owner;
	DingDingInitTask(DingDingHelper helper) {
		owner = helper;
	}
	
	@Override
	public void run() {
		owner._api = DDShareApiFactory.createDDShareApi(owner.activity, Constants.sdkConfig("SDK_DD_APPID") , true);
	}

}
