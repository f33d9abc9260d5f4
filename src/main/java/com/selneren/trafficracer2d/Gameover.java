/*
 * Shows the end-of-race screen: the score from the "yourscore" extra next to the highest stored
 * score, with buttons to rate, go back to the main menu, view credits or retry. Retry resets race
 * statics in GameRenderer, Global and GameActivity, loads an interstitial ad behind a spinner, and
 * starts a new GameActivity with the same launch extras when the ad closes or fails to load.
 * Looping game-over music plays only when the "background" extra is true and stops in onPause.
 */
package com.selneren.trafficracer2d;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.util.ArrayList;

public class Gameover extends Activity {
	TextView yourscore, highscore;
	Button retry, info, rate, back;
	MediaPlayer gamoversound;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.onCreate(savedInstanceState);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int widthPixels = metrics.widthPixels;
		// Screens 320 px wide or narrower get the small layout.
		if (widthPixels <= 320)
			setContentView(R.layout.small);
		else
			setContentView(R.layout.gameover);
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// A dim-screen wake lock, acquired in onResume and released in onPause.
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My wakelook");
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		yourscore = (TextView) findViewById(R.id.textView2);

		highscore = (TextView) findViewById(R.id.textView4);
		retry = (Button) findViewById(R.id.button1);
		rate = (Button) findViewById(R.id.button2);
		back = (Button) findViewById(R.id.button4);
		info = (Button) findViewById(R.id.button3);
		yourscore.setText(getIntent().getStringExtra("yourscore"));

		gamedatabase database = new gamedatabase(getApplicationContext());
		ArrayList<playerdetails> getscore = database.getlevelstatus();
		// The high score is the maximum stored score, starting from 0, so an empty table shows 0;
		// Integer.parseInt throws on any record whose score is not integer text.
		int temp_score = 0;
		for (int i = 0; i < getscore.size(); i++) {
			playerdetails play = getscore.get(i);
			if (temp_score < Integer.parseInt(play.playerscore)) {
				temp_score = Integer.parseInt(play.playerscore);
			}

		}
		highscore.setText("" + temp_score);
		rate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri
						.parse("market://details?id=com.selneren.trafficracer2d"));
				startActivity(intent);

			}
		});

		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Gameover.this, MainMenu.class);
				startActivity(intent);
				finish();
			}
		});

		retry.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				 // Puts speed, acceleration step, player action, brake time and movement flag back
				 // to their starting values before the next race.
				 GameRenderer.carSpeed=0f;
				 GameRenderer.increase = 0.04f;
				 Global.PLAYER_ACTION=0;			
				 GameActivity.breakpressedtime = 0;
				 GameRenderer.carmovementspeed = false;
				final InterstitialAd mInterstitial = new InterstitialAd(Gameover.this);
				mInterstitial.setAdUnitId(getResources().getString(
						R.string.intertitial_id));

				AdRequest interstitialRequest = new AdRequest.Builder().build();

				mInterstitial.loadAd(interstitialRequest);
				final ProgressDialog progressBar=new ProgressDialog(Gameover.this);
				// Not cancelable, so the user waits until the ad loads or fails.
				progressBar.setCancelable(false);
				progressBar.setMessage("Loading ...");
				progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressBar.show();
				mInterstitial.setAdListener(new AdListener() {

					@Override
					public void onAdLoaded() {
						super.onAdLoaded();
						progressBar.dismiss();
						// After the ad is shown, this screen finishes, and onAdClosed then starts
						// the new race.
						if (mInterstitial.isLoaded()) {
							
							mInterstitial.show();
							finish();
						}
					}

					@Override
					public void onAdFailedToLoad(int error) {
						// If the ad fails, the race restarts at once with the same extras,
						// including "background".
						super.onAdFailedToLoad(error);
						progressBar.dismiss();
						Intent startagain = new Intent(Gameover.this,
								GameActivity.class);
						startagain.putExtra("fit", getIntent().getIntExtra(
								"fit", 0));
						startagain.putExtra("image", getIntent().getIntExtra(
								"image", 0));
						startagain.putExtra("carnumber", getIntent()
								.getIntExtra("carnumber", 0));
						startagain.putExtra("playername",getIntent().getStringExtra("playername"));
						startagain.putExtra("background",getIntent().getBooleanExtra("background", false));
						startActivity(startagain);
						finish();

					}

					@Override
					public void onAdClosed() {
						
						super.onAdClosed();
						Intent startagain = new Intent(Gameover.this,
								GameActivity.class);
						startagain.putExtra("fit", getIntent().getIntExtra(
								"fit", 0));
						startagain.putExtra("image", getIntent().getIntExtra(
								"image", 0));
						startagain.putExtra("carnumber", getIntent()
								.getIntExtra("carnumber", 0));
						startagain.putExtra("playername",getIntent().getStringExtra("playername"));
						startagain.putExtra("background",getIntent().getBooleanExtra("background", false));
						startActivity(startagain);
						finish();
					}

				});

			}
		});
		info.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens Credits, then loads an interstitial; this screen finishes once the ad is
				// shown or fails to load, and closing the ad does nothing more.
				setResult(RESULT_CANCELED);

				startActivity(new Intent(Gameover.this, Credits.class));
				final InterstitialAd mInterstitial = new InterstitialAd(Gameover.this);
				mInterstitial.setAdUnitId(getResources().getString(
						R.string.intertitial_id));

				AdRequest interstitialRequest = new AdRequest.Builder().build();

				mInterstitial.loadAd(interstitialRequest);
				mInterstitial.setAdListener(new AdListener() {

					@Override
					public void onAdLoaded() {
						super.onAdLoaded();
						if (mInterstitial.isLoaded()) {
							mInterstitial.show();
							finish();
						}
					}

					@Override
					public void onAdFailedToLoad(int error) {
						super.onAdFailedToLoad(error);
						finish();

					}

					@Override
					public void onAdClosed() {
						super.onAdClosed();

					}

				});
			}
		});
	}

	/**
	 * Creates the player from the raw resource, then prepares it and starts looping playback on a
	 * background thread through AsyncTask.
	 */
	void gamovermusic() {
		gamoversound = MediaPlayer.create(getApplicationContext(),
				R.raw.game_over);
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {

				try {
					gamoversound.prepare();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				gamoversound.setLooping(true);
				gamoversound.start();
				return null;
			}

		}.execute();

	}
	@Override
	public void onBackPressed() {
		// Reports a cancelled result and closes without opening another screen.
		setResult(RESULT_CANCELED);
		finish();
	}
	PowerManager.WakeLock wakeLock;

	@Override
	protected void onResume() {
		super.onResume();
		wakeLock.acquire();
		// Music runs only when the "background" extra is true.
		if(getIntent().getBooleanExtra("background", false)){
			gamovermusic();
		}
	
	}
	@Override
	protected void onPause() {
		super.onPause();
		wakeLock.release();
		stopmusic();
		
	}
	
	/**
	 * Does nothing when no player was created; otherwise it stops playback if running and releases
	 * the player.
	 */
	void stopmusic(){
		if(gamoversound!=null){
			if(gamoversound.isPlaying()){
				gamoversound.stop();	
			}
			gamoversound.release();
		}
	}
	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

}
