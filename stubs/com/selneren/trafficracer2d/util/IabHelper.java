/*
 * Stand-in for the in-app billing helper: there is no store here, so it
 * answers unpaid. Setup succeeds, the inventory owns nothing and every
 * purchase flow ends with a failure result to its listener. Only a test's
 * own call to setPaid marks a sku paid: then that sku's purchase flow hands
 * a Purchase of it to the listener, and consuming it succeeds once.
 * The listeners are called at once, on the caller's thread.
 */
package com.selneren.trafficracer2d.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class IabHelper {
	static final int BILLING_RESPONSE_RESULT_OK = 0;
	static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
	static final String TAG = "IabHelper";

	// skus paid for and not yet consumed
	private static final Set<String> paid = new HashSet<String>();

	boolean mDebugLog = false;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public IabHelper(Context ctx, String base64PublicKey) {
	}

	/** For tests only: the next purchase flow of this sku is paid. */
	public static void setPaid(String sku) {
		paid.add(sku);
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK,
				"Setup successful."));
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		listener.onQueryInventoryFinished(new IabResult(
				BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."),
				new Inventory());
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		if (mDebugLog)
			Log.d(TAG, "Purchase flow for " + sku);
		if (paid.contains(sku))
			listener.onIabPurchaseFinished(new IabResult(
					BILLING_RESPONSE_RESULT_OK, "Success"), new Purchase(sku,
					extraData));
		else
			listener.onIabPurchaseFinished(new IabResult(
					BILLING_RESPONSE_RESULT_USER_CANCELED, "User canceled."),
					null);
	}

	public void consumeAsync(Purchase purchase,
			OnConsumeFinishedListener listener) {
		if (paid.remove(purchase.getSku()))
			listener.onConsumeFinished(purchase, new IabResult(
					BILLING_RESPONSE_RESULT_OK, "Successful consume of sku "
							+ purchase.getSku()));
		else
			listener.onConsumeFinished(purchase, new IabResult(
					BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned: "
							+ purchase.getSku()));
	}

	/** No purchase flow starts an activity here, so no result is ours. */
	public boolean handleActivityResult(int requestCode, int resultCode,
			Intent data) {
		return false;
	}

	public void dispose() {
	}
}
