/*
 * Car-selection screen of the racing game: it shows six cars in a swipeable pager, decides which
 * are playable from the best saved score and from per-car purchase flags, and starts the game with
 * the chosen car. onCreate reads the purchase flags from this activity's preferences, builds one
 * cardetails entry per car, then wires a page listener that keeps selection and imageresource in
 * step with the visible page for the play and buy buttons. Locked cars are bought through the
 * in-app billing helper in a fixed chain: setup, inventory query, a purchase flow whose result
 * comes back through onActivityResult, then consumption, whose callback unlocks the selected car
 * and saves its flag. The billing callbacks return early once onDestroy has disposed and nulled
 * the helper.
 */
package com.selneren.trafficracer2d;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selneren.trafficracer2d.util.IabHelper;
import com.selneren.trafficracer2d.util.IabResult;
import com.selneren.trafficracer2d.util.Inventory;
import com.selneren.trafficracer2d.util.Purchase;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

/**
 * Index i means the same car in newcars, in the pager pages and in the per-car arrays, so a page
 * position can be used directly as a car number.
 */
public class Selectcar extends Activity {
	/**
	 * Angles in degrees shared by the touch listener in carchooser and by animate; they start at
	 * 60 and are reset to 0 when a finger lifts.
	 */
	private double mCurrAngle = 60, mPrevAngle = 60;
	carchooser car;
	ViewPager viewer;
	ImageView fitnessmeter;
	ImageView bask;
	int imageresource;
	Button playnow, buynow;
	TextView dispor;
	TextView unlockimage, unlockamount, unlocktext, disp_topspeed;
	float density;
	float highscorechecker;
	ArrayList<cardetails> newcars;
	/**
	 * Position of the page on screen; it starts at 0 because the pager opens on the first car, and
	 * the play, buy and consume handlers all read it.
	 */
	int selection = 0;

	CirclePageIndicator titleIndicator;
	/**
	 * Each flag is true once a purchase of that car has been consumed and saved; loaddata fills
	 * them before the car list is built.
	 */
	boolean hondaiunlock, cheveroletunlock, audiunlock, benzunlock, lamborunlock;
	/**
	 * Upper bound for mTank in the consume callback.
	 */
	static final int TANK_MAX = 4;

	// SKUs for our products: the premium upgrade (non-managed) and gas
	// (managed, can be purchased several times)
	static final String SKU_PREMIUM = "premium";
	static final String SKU_GAS = "gas";
	/**
	 * Points needed to unlock each car, indexed by car number; only the first six are read, and
	 * car 0 needs 0 so it is always open.
	 */
	int[] unlock = { 0, 50000, 80000, 100000, 120000, 150000, 175000, 200000 };
	/**
	 * Per-car index into fit_image; values 0 to 4 stay inside that seven-entry array.
	 */
	int[] fitness = { 4, 3, 2, 1, 1, 0 };
	int[] fit_image = { R.drawable.fit, R.drawable.fit2, R.drawable.fit3,
			R.drawable.fit4, R.drawable.fit5, R.drawable.fit6,
			R.drawable.empty_fitness };
	/**
	 * Top speed shown for each page, indexed like the cars.
	 */
	int[] top_speed = { 120, 140, 160, 180, 220, 320 };
	// SKU for our subscription (infinite gas)
	static final String SKU_INFINITE_GAS = "infinite_gas";

	/**
	 * The buy button launches these five SKUs for pages 1 to 5 in this order, and the consume
	 * callback maps each back to the matching saveData method.
	 */
	static final String SKU_carhondai = "hondai";
	static final String SKU_carchevrolet = "chevrolet";
	static final String SKU_bez = "benz";
	static final String SKU_audi = "audi";
	static final String SKU_lambor = "lamborghini";

	// Does the user have the premium upgrade?
	boolean mIsPremium = false;

	// Does the user have an active subscription to the infinite gas plan?
	boolean mSubscribedToInfiniteGas = false;

	// How many units (1/4 tank is our unit) fill in the tank.
	int mTank;

	// The helper object
	IabHelper mHelper;

	// (arbitrary) request code for the purchase flow
	static final int RC_REQUEST = 10001;

	// The image resources for the cars
	int[] image = { R.drawable.player_car1, R.drawable.player_car10,
			R.drawable.player_car3, R.drawable.player_car5,
			R.drawable.player_car4, R.drawable.player_car7,
			R.drawable.player_car8 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Widths of 320 pixels or less get the small layout; all views looked up below must exist
		// in both layouts.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int getlayout_width = metrics.widthPixels;
		if (getlayout_width <= 320) {
			setContentView(R.layout.test_small);
		} else {
			setContentView(R.layout.test);
		}
		ConnectivityManager connectionManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifi = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// An ad is requested only when mobile data or Wi-Fi is connected; otherwise the view is
		// set to GONE so it takes no space.
		if ((mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED)
				|| (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED)) {
			AdView mAdView = (AdView) findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
		} else {
			AdView ad = (AdView) findViewById(R.id.adView);
			ad.setVisibility(View.GONE);
		}
		// Must run before the car loop, which reads the unlock flags it sets.
		loaddata();
		viewer = (ViewPager) findViewById(R.id.pager);
		density = getResources().getDisplayMetrics().density;
		buynow = (Button) findViewById(R.id.button1);
		dispor = (TextView) findViewById(R.id.textView4);
		fitnessmeter = (ImageView) findViewById(R.id.fitness);
		disp_topspeed = (TextView) findViewById(R.id.topspeed);
		ArrayList<ImageView> images = new ArrayList<ImageView>();
		imageresource = image[0];
		newcars = new ArrayList<cardetails>();
		playnow = (Button) findViewById(R.id.start);
		unlockimage = (TextView) findViewById(R.id.unlockimage);
		unlockamount = (TextView) findViewById(R.id.unlockamount);
		unlocktext = (TextView) findViewById(R.id.unocktext);
		// Lock widgets start hidden because the pager opens on car 0, which is always unlocked,
		// and the page listener is not called for the first page.
		unlockimage.setVisibility(View.INVISIBLE);
		unlockamount.setVisibility(View.INVISIBLE);
		unlocktext.setVisibility(View.INVISIBLE);
		buynow.setVisibility(View.INVISIBLE);
		dispor.setVisibility(View.INVISIBLE);
		titleIndicator = (CirclePageIndicator) findViewById(R.id.titles);
		// fit_image[4] and top_speed[0] match car 0 (fitness[0] is 4), so the first page shows
		// correct values before any swipe.
		fitnessmeter.setImageResource(fit_image[4]);
		disp_topspeed.setText("" + top_speed[0]);

		// Highest saved score decides which cars are unlocked
		gamedatabase database = new gamedatabase(getApplicationContext());
		// Keeps the largest score over all saved rows; with no rows it stays 0, and
		// Integer.parseInt throws NumberFormatException for a score that is not a plain integer.
		ArrayList<playerdetails> getscore = database.getlevelstatus();
		int temp_score = 0;
		for (int i = 0; i < getscore.size(); i++) {
			playerdetails play = getscore.get(i);
			if (temp_score < Integer.parseInt(play.playerscore)) {
				temp_score = Integer.parseInt(play.playerscore);
			}
		}
		highscorechecker = temp_score;
		playnow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cardetails check = newcars.get(selection);
				// INVISIBLE here means the lock overlay is hidden, so only unlocked cars start a
				// game; a click on a locked car does nothing.
				if (check.visibility == View.INVISIBLE) {
					Intent in = new Intent(Selectcar.this, GameActivity.class);
					// Static game state is reset so the new race starts from rest.
					GameRenderer.firstime = true;
					GameRenderer.carSpeed = 0;
					GameRenderer.increase = 0.04f;
					Global.PLAYER_ACTION = 0;
					GameRenderer.carmovementspeed = false;
					// The player name and music flag are passed on from the intent that opened
					// this screen.
					in.putExtra("playername",
							getIntent().getStringExtra("playername"));
					in.putExtra("image", imageresource);
					in.putExtra("fit", check.fitness);
					in.putExtra("carnumber", check.carnumber);
					in.putExtra("background", getIntent().getBooleanExtra(
							"background", false));
					startActivity(in);
					// Finishing removes this screen from the back stack once the game starts.
					finish();
				}
			}
		});

		// Six cars, matching the lengths of fitness and top_speed; image and unlock hold extra
		// entries that are never reached.
		for (int i = 0; i < 6; i++) {
			final ImageView img = new ImageView(Selectcar.this);
			TextView text = new TextView(Selectcar.this);
			cardetails details = new cardetails();
			details.cardisplayimage = image[i];
			details.carunlocktext = unlock[i];
			details.fitness = fitness[i];
			details.carnumber = i;
			// Car 0 counts as bought; cars 1 to 5 take the purchase flag saved for them.
			if (i == 0) {
				details.buy = true;
			} else if (i == 1) {
				details.buy = hondaiunlock;
			} else if (i == 2) {
				details.buy = cheveroletunlock;
			} else if (i == 3) {
				details.buy = benzunlock;
			} else if (i == 4) {
				details.buy = audiunlock;
			} else if (i == 5) {
				details.buy = lamborunlock;
			}
			// A car is locked only when its threshold beats the best score and it is not bought;
			// with a best score of 90000, cars needing 50000 and 80000 open, while the 100000 car
			// stays locked unless its flag is set.
			if (details.carunlocktext > highscorechecker) {
				if (details.buy) {
					details.visibility = View.INVISIBLE;
				} else {
					details.visibility = (View.VISIBLE);
				}
			} else {
				details.visibility = View.INVISIBLE;
			}
			newcars.add(details);
			img.setImageResource(image[i]);

			images.add(img);
		}
		// The adapter gets the images in car order, so page position, car number and newcars index
		// agree.
		levelsetadapter setgrids = new levelsetadapter(images);
		viewer.setAdapter(setgrids);
		// Sizes are given in dp and scaled by density: at density 2 the radius is 14 px and the
		// stroke 4 px.
		titleIndicator.setRadius(7 * density);
		titleIndicator.setPageColor(Color.WHITE);
		titleIndicator.setFillColor(Color.WHITE);
		titleIndicator.setStrokeColor(0xFFFF0000);
		titleIndicator.setStrokeWidth(2 * density);
		// The indicator is bound to the pager, and the page listener is registered on the
		// indicator, which passes pager page changes on to it.
		titleIndicator.setViewPager(viewer);
		titleIndicator
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageScrollStateChanged(int arg0) {
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					@Override
					public void onPageSelected(int position) {
						// Updates the shared state read by the play, buy and consume handlers.
						imageresource = image[position];
						selection = position;
						// Pages 1 to 5 show or hide the lock widgets from the car's stored
						// visibility; page 0 always hides them.
						if (position != 0) {
							cardetails disp = newcars.get(position);
							unlockimage.setVisibility(disp.visibility);
							unlockamount.setVisibility(disp.visibility);
							unlocktext.setVisibility(disp.visibility);
							// Shows the threshold, such as "100000 Pts".
							unlockamount.setText("" + disp.carunlocktext
									+ " Pts");
							dispor.setVisibility(disp.visibility);
							// VISIBLE means locked: the play button gets the lock graphic and the
							// buy button appears.
							if (disp.visibility == View.VISIBLE) {
								playnow.setBackgroundResource(R.drawable.play_btn_lock);
								buynow.setVisibility(View.VISIBLE);
								dispor.setVisibility(View.VISIBLE);
							} else {
								playnow.setBackgroundResource(R.drawable.play_btn);
								buynow.setVisibility(View.INVISIBLE);
								dispor.setVisibility(View.INVISIBLE);
							}
							// Meter and speed are refreshed on every page change, whether the car
							// is locked or not.
							fitnessmeter.setImageResource(fit_image[disp.fitness]);
							disp_topspeed.setText("" + top_speed[position]);
						} else {
							cardetails disp = newcars.get(position);
							unlockimage.setVisibility(View.INVISIBLE);
							unlockamount.setVisibility(View.INVISIBLE);
							unlocktext.setVisibility(View.INVISIBLE);
							buynow.setVisibility(View.INVISIBLE);
							// Car 0's visibility is always INVISIBLE, so this hides the text.
							dispor.setVisibility(disp.visibility);
							playnow.setBackgroundResource(R.drawable.play_btn);
							fitnessmeter.setImageResource(fit_image[disp.fitness]);
							disp_topspeed.setText("" + top_speed[position]);
						}

					}
				});
		String base64EncodedPublicKey = "BASE64_PUBLIC_KEY_PLACEHOLDER";
		if (base64EncodedPublicKey.contains("CONSTRUCT_YOUR")) {
			throw new RuntimeException("Please put your app's public key in MainActivity.java. See README.");
		}
		// Setup stops with an exception under a package name that starts with com.example, before
		// any billing helper exists.
		if (getPackageName().startsWith("com.example")) {
			throw new RuntimeException("Please change the sample's package name! See README.");
		}
		// Create the helper, passing it our context and the public key to
		// verify signatures with
		Log.d(TAG, "Creating IAB helper.");
		// The helper must exist before the buy button can be used, and its setup finishes
		// asynchronously in the listener below.
		mHelper = new IabHelper(this, base64EncodedPublicKey);

		mHelper.enableDebugLogging(true);
		Log.d(TAG, "Starting setup.");
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				Log.d(TAG, "Setup finished.");

				// On failure the user sees a dialog and no inventory query is made.
				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					complain("Problem setting up in-app billing: " + result);
					return;
				}

				// Have we been disposed of in the meantime? If so, quit.
				if (mHelper == null)
					return;

				// IAB is fully set up. Now, let's get an inventory of stuff we
				// own.
				Log.d(TAG, "Setup successful. Querying inventory.");
				// Results arrive in mGotInventoryListener.
				mHelper.queryInventoryAsync(mGotInventoryListener);
			}
		});

		buynow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// No payload check applies, because verifyDeveloperPayload accepts every purchase.
				String payload = "";

				// Page 0 launches nothing; each flow uses RC_REQUEST, and onActivityResult passes
				// the result to the helper, which then calls mPurchaseFinishedListener.
				if (selection == 1) {
					mHelper.launchPurchaseFlow(Selectcar.this, SKU_carhondai,
							RC_REQUEST, mPurchaseFinishedListener, payload);
				} else if (selection == 2) {
					mHelper.launchPurchaseFlow(Selectcar.this,
							SKU_carchevrolet, RC_REQUEST,
							mPurchaseFinishedListener, payload);
				} else if (selection == 3) {
					mHelper.launchPurchaseFlow(Selectcar.this, SKU_bez,
							RC_REQUEST, mPurchaseFinishedListener, payload);
				} else if (selection == 4) {
					mHelper.launchPurchaseFlow(Selectcar.this, SKU_audi,
							RC_REQUEST, mPurchaseFinishedListener, payload);
				} else if (selection == 5) {
					mHelper.launchPurchaseFlow(Selectcar.this, SKU_lambor,
							RC_REQUEST, mPurchaseFinishedListener, payload);
				}

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (getIntent().getBooleanExtra("background", false)) {
			MainMenu.backgroundmusic();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		MainMenu.stopmusic();
	}

	/**
	 * An ArrayAdapter over Listimage items whose rows show a car image that can be turned by
	 * touch.
	 */
	class carchooser extends ArrayAdapter<Listimage> {
		ArrayList<Listimage> getimage;
		Context mcontext;
		int imageresource;

		public carchooser(Context context, int resource,
				ArrayList<Listimage> data) {
			super(context, resource, data);
			mcontext = context;
			getimage = data;

		}

		@Override
		public View getView(int position, View converview, ViewGroup parent) {
			Listimage getresource = getimage.get(position);
			// Needs a non-null recycled row containing imageView1, since no view is inflated here.
			final ImageView rotate_image = (ImageView) converview.findViewById(R.id.imageView1);
			// getI gives the car index into image.
			rotate_image.setImageResource(image[getresource.getI()]);

			rotate_image.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					int width = rotate_image.getWidth();
					int height = rotate_image.getHeight();
					float x = event.getX();
					float y = event.getY();

					// width / 2 is integer division before widening, so a 101-pixel-wide image
					// gives xc = 50.
					float xc = width / 2;
					float yc = height / 2;

					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						rotate_image.clearAnimation();
						// Angle of the touch measured clockwise from straight up: a touch right of
						// centre gives 90, above gives 0, left gives -90, and directly below gives
						// 180.
						mCurrAngle = Math.toDegrees(Math.atan2(x - xc, yc - y));
						break;
					case MotionEvent.ACTION_MOVE:
						mPrevAngle = mCurrAngle;
						mCurrAngle = Math.toDegrees(Math.atan2(x - xc, yc - y));
						// Start and end angles are both mPrevAngle, so the image snaps to the
						// previous angle; zero duration with fillAfter keeps it there.
						RotateAnimation rotate = new RotateAnimation(
								(float) mPrevAngle, (float) mPrevAngle,
								Animation.RELATIVE_TO_SELF, 0.5f,
								Animation.RELATIVE_TO_SELF, 0.5f);
						rotate.setDuration(0);
						rotate.setFillEnabled(true);
						rotate.setFillAfter(true);
						rotate_image.startAnimation(rotate);
						System.out.println(mCurrAngle);
						break;
					case MotionEvent.ACTION_UP:
						// set the initial angle again
						mCurrAngle = mPrevAngle = 0;
						break;
					}
					// Returning false leaves the event unconsumed.
					return false;
				}
			});

			return converview;

		}

	}

	/**
	 * Turns the given view around its own centre from one angle to the other over the duration,
	 * and fillAfter keeps the final angle after the animation ends.
	 */
	void animate(double fromDegrees, double toDegrees, long durationMillis,
			ImageView wheel) {

		final RotateAnimation rotate = new RotateAnimation((float) fromDegrees,
				(float) toDegrees, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(durationMillis);
		rotate.setFillEnabled(true);
		rotate.setFillAfter(true);
		wheel.startAnimation(rotate);
		System.out.println(mCurrAngle);

	}

	// IN APP PURCHASE LISTENERS
	// Listener that's called when we finish querying the items and
	// subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		// Reached only after a successful setup, and sets the premium, subscription and tank state
		// from what the account owns.
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {
			Log.d(TAG, "Query inventory finished.");

			// Have we been disposed of in the meantime? If so, quit.
			if (mHelper == null)
				return;

			// Is it a failure?
			if (result.isFailure()) {
				complain("Failed to query inventory: " + result);
				return;
			}

			Log.d(TAG, "Query inventory was successful.");

			/*
			 * Check for items we own. Notice that for each purchase, we check
			 * the developer payload to see if it's correct! See
			 * verifyDeveloperPayload().
			 */

			// Do we have the premium upgrade?
			Purchase premiumPurchase = inventory.getPurchase(SKU_PREMIUM);
			// Ownership counts only when a purchase exists and passes verifyDeveloperPayload.
			mIsPremium = (premiumPurchase != null && verifyDeveloperPayload(premiumPurchase));
			Log.d(TAG, "User is " + (mIsPremium ? "PREMIUM" : "NOT PREMIUM"));

			// Do we have the infinite gas plan?
			Purchase infiniteGasPurchase = inventory.getPurchase(SKU_INFINITE_GAS);
			mSubscribedToInfiniteGas = (infiniteGasPurchase != null && verifyDeveloperPayload(infiniteGasPurchase));
			Log.d(TAG, "User " + (mSubscribedToInfiniteGas ? "HAS" : "DOES NOT HAVE") + " infinite gas subscription.");
			// An active subscription fills the tank to TANK_MAX.
			if (mSubscribedToInfiniteGas)
				mTank = TANK_MAX;

			// Check for gas delivery -- if we own gas, we should fill up the
			// tank immediately
			Purchase gasPurchase = inventory.getPurchase(SKU_GAS);
			// Owned gas is consumed at once; the early return skips the final log line, and the
			// result goes to mConsumeFinishedListener.
			if (gasPurchase != null && verifyDeveloperPayload(gasPurchase)) {
				Log.d(TAG, "We have gas. Consuming it.");
				mHelper.consumeAsync(inventory.getPurchase(SKU_GAS),mConsumeFinishedListener);
				return;
			}
			Log.d(TAG, "Initial inventory query finished; enabling main UI.");
		}
	};

	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		// Runs after onActivityResult hands the flow result to the helper.
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d(TAG, "Purchase finished: " + result + ", purchase: "+ purchase);

			// if we were disposed of in the meantime, quit.
			if (mHelper == null)
				return;

			// Any failure, including the user backing out, is reported as a cancellation.
			if (result.isFailure()) {
				complain("Purchase Canceled ");
				return;
			}
			if (!verifyDeveloperPayload(purchase)) {
				complain("Error purchasing. Authenticity verification failed.");
				return;
			}

			Log.d(TAG, "Purchase successful.");
			// Every car SKU is consumed here; the car itself is unlocked in the consume callback,
			// and only the second car's branch also sets mIsPremium.
			if (purchase.getSku().equals(SKU_carhondai)) {
				mHelper.consumeAsync(purchase, mConsumeFinishedListener);
			} else if (purchase.getSku().equals(SKU_carchevrolet)) {
				Log.d(TAG, "Purchase is premium upgrade. Congratulating user.");
				mHelper.consumeAsync(purchase, mConsumeFinishedListener);
				mIsPremium = true;

			} else if (purchase.getSku().equals(SKU_bez)) {
				mHelper.consumeAsync(purchase, mConsumeFinishedListener);
				Log.d(TAG, "Infinite gas subscription purchased.");

			} else if (purchase.getSku().equals(SKU_audi)) {
				mHelper.consumeAsync(purchase, mConsumeFinishedListener);
				Log.d(TAG, "Infinite gas subscription purchased.");
			} else if (purchase.getSku().equals(SKU_lambor)) {
				mHelper.consumeAsync(purchase, mConsumeFinishedListener);
				Log.d(TAG, "Infinite gas subscription purchased.");
			}
		}
	};

	// Called when consumption is complete
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		// Finishes the chain started by a purchase or by owned gas in the inventory query.
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			Log.d(TAG, "Consumption finished. Purchase: " + purchase+ ", result: " + result);

			// if we were disposed of in the meantime, quit.
			if (mHelper == null)
				return;

			if (result.isSuccess()) {
				// Unlock the currently selected car
				cardetails temp = newcars.get(selection);
				temp.buy = true;
				temp.visibility = View.INVISIBLE;
				// temp is the same object, so removing and re-adding it at the same index keeps
				// the list order and size.
				newcars.remove(selection);
				newcars.add(selection, temp);
				buynow.setVisibility(View.INVISIBLE);
				dispor.setVisibility(View.INVISIBLE);
				unlockimage.setVisibility(View.INVISIBLE);
				unlockamount.setVisibility(View.INVISIBLE);
				unlocktext.setVisibility(View.INVISIBLE);
				playnow.setBackgroundResource(R.drawable.play_btn);
				// The SKU decides which flag is saved, with case ignored, so loaddata restores the
				// unlock on the next visit.
				if (purchase.getSku().equalsIgnoreCase(SKU_carhondai)) {
					saveData1();
				} else if (purchase.getSku().equalsIgnoreCase(SKU_carchevrolet)) {
					saveData2();
				} else if (purchase.getSku().equalsIgnoreCase(SKU_bez)) {
					saveData3();
				} else if (purchase.getSku().equalsIgnoreCase(SKU_audi)) {
					saveData4();
				} else if (purchase.getSku().equalsIgnoreCase(SKU_lambor)) {
					saveData5();
				}
				Log.d(TAG, "Consumption successful. Provisioning.");
				// Adds one unit up to the cap: with TANK_MAX 4, a tank of 3 becomes 4 and a tank
				// of 4 stays 4.
				mTank = mTank == TANK_MAX ? TANK_MAX : mTank + 1;
			} else {
				complain("Purchase Canceled");
			}
			Log.d(TAG, "End consumption flow.");
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + ","
				+ data);

		// After onDestroy the helper is null and results go nowhere.
		if (mHelper == null)
			return;

		// Pass on the activity result to the helper for handling
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			// Results the helper does not claim go to the normal activity handling.
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			Log.d(TAG, "onActivityResult handled by IABUtil.");
		}
	}

	/** Verifies the developer payload of a purchase; currently accepts every purchase. */
	boolean verifyDeveloperPayload(Purchase p) {
		String payload = p.getDeveloperPayload();

		return true;
	}

	@Override
	public void onBackPressed() {
		// Back always opens the main menu and closes this screen.
		super.onBackPressed();
		Intent in = new Intent(Selectcar.this, MainMenu.class);
		startActivity(in);
		finish();
	}

	/**
	 * Logs the error and shows it in a dialog with an "Error: " prefix.
	 */
	void complain(String message) {
		Log.e(TAG, "**** TrivialDrive Error: " + message);
		alert("Error: " + message);
	}

	void alert(String message) {
		android.app.AlertDialog.Builder bld = new android.app.AlertDialog.Builder(
				Selectcar.this);
		bld.setMessage(message);
		// A null listener means OK only dismisses the dialog.
		bld.setNeutralButton("OK", null);
		Log.d(TAG, "Showing alert dialog: " + message);
		bld.create().show();
	}

	// Debug tag, for logging
	static final String TAG = "TrivialDrive";

	// We're being destroyed. It's important to dispose of the helper here!
	@Override
	public void onDestroy() {
		// Nulling the helper after dispose is what the null checks in the billing callbacks test
		// for.
		super.onDestroy();
		Log.d(TAG, "Destroying helper.");
		if (mHelper != null) {
			mHelper.dispose();
			mHelper = null;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with activityStop in onStop so analytics sees this screen's visible span.
		EasyTracker.getInstance(this).activityStart(this);
	}

	/**
	 * Each saveData method writes one flag to this activity's own preferences under the key
	 * loaddata reads for that car; commit writes synchronously.
	 */
	void saveData1() {
		SharedPreferences sp = this.getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor spe = sp.edit();
		spe.putBoolean("honda", true);
		spe.commit();
	}

	void saveData2() {
		SharedPreferences sp = this.getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor spe = sp.edit();
		spe.putBoolean("chevrolet", true);
		spe.commit();
		Log.d(TAG, "Saved data: tank = " + String.valueOf(mTank));
	}

	void saveData3() {
		SharedPreferences sp = this.getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor spe = sp.edit();
		spe.putBoolean("benz", true);
		spe.commit();
		Log.d(TAG, "Saved data: tank = " + String.valueOf(mTank));
	}

	void saveData4() {
		SharedPreferences sp = this.getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor spe = sp.edit();
		spe.putBoolean("audi", true);
		spe.commit();
		Log.d(TAG, "Saved data: tank = " + String.valueOf(mTank));
	}

	void saveData5() {
		SharedPreferences sp = this.getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor spe = sp.edit();
		spe.putBoolean("lambor", true);
		spe.commit();
		Log.d(TAG, "Saved data: tank = " + String.valueOf(mTank));
	}

	/**
	 * Missing keys read as false, so a fresh install has only car 0 bought.
	 */
	private void loaddata() {
		SharedPreferences sp = getPreferences(MODE_PRIVATE);
		hondaiunlock = sp.getBoolean("honda", false);
		cheveroletunlock = sp.getBoolean("chevrolet", false);
		benzunlock = sp.getBoolean("benz", false);
		audiunlock = sp.getBoolean("audi", false);
		lamborunlock = sp.getBoolean("lambor", false);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Ends the analytics span opened in onStart.
		EasyTracker.getInstance(this).activityStop(this);
	}
}
