/*
 * Stand-in for an in-app billing purchase (see IabHelper): the sku bought
 * and the developer payload given to the purchase flow.
 */
package com.selneren.trafficracer2d.util;

public class Purchase {
	String mSku;
	String mDeveloperPayload;

	Purchase(String sku, String developerPayload) {
		mSku = sku;
		mDeveloperPayload = developerPayload;
	}

	public String getSku() {
		return mSku;
	}

	public String getDeveloperPayload() {
		return mDeveloperPayload;
	}
}
