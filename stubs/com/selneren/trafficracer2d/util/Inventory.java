/*
 * Stand-in for the in-app billing inventory (see IabHelper): the purchases
 * owned, by sku. The stand-in store owns nothing.
 */
package com.selneren.trafficracer2d.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
	Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

	public Purchase getPurchase(String sku) {
		return mPurchaseMap.get(sku);
	}
}
