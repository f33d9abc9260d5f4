/*
 * Runs one race: it shows the GL game view with an overlay of score, level, speed and fitness, and
 * turns touches in the bottom strip and accelerometer tilt into static values in Global and
 * GameRenderer. Broadcast intents named "fitness", "score", "level", "speed", "gameover" and
 * "stop" drive the overlay, and their receivers live only between onResume and onPause. The pause
 * screen is a separate activity started for a result. Game over stores the score through
 * gamedatabase and passes the launch extras on to Gameover.
 */
package com.selneren.trafficracer2d;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class GameActivity extends Activity implements SensorEventListener {
	private GameView gameView;
	/**
	 * Static so other classes can reach the speed label; the speed receiver parses its text as an
	 * integer, so it must always hold plain integer text.
	 */
	static TextView kmp_h;
	TextView score, levelups;
	/**
	 * Holds the wall-clock time stamped in onPause; onResume replaces a positive value with the
	 * pause length, and game over or a restart set it back to 0.
	 */
	static long paustime = 0;
	private SensorManager sensorManager;
	ImageView pause;
	static int car_number;
	ToggleButton sound_on_off;
	ImageView fitness;
	Display display;
	public static Activity act;
	/**
	 * True only while a touch in the left third is held; while true, speed broadcasts lower the
	 * shown speed instead of raising it.
	 */
	static boolean breakpressed = false;
	/**
	 * False while the sound toggle is checked; every car sound restart in this class is gated on
	 * it.
	 */
	static boolean carmusic = true;
	/**
	 * Holds the press start time while the brake is held and the hold length in ms after release;
	 * onResume clears it.
	 */
	static long breakpressedtime = 0;
	gamedatabase storescore;
	/**
	 * Set when leaving through back or game over so that onPause does not open the pause screen.
	 */
	boolean onbackpressed = false;
	boolean gameovered=false;
	/**
	 * Set by pause() so that the onPause that follows the pause screen does not open a second one.
	 */
	boolean pauseshown = false;
	/**
	 * Indexed by the "fit" extra and the "life" broadcast extra; with seven entries, valid indices
	 * are 0 to 6.
	 */
	int[] image = { R.drawable.fit, R.drawable.fit2, R.drawable.fit3,
			R.drawable.fit4, R.drawable.fit5, R.drawable.fit6,R.drawable.empty_fitness };
	BroadcastReceiver fitness_broadcast, Score_broadcast, levelupsbroadcast,
			gameover, speedbroadcast,stopcar;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.gameview);
		car_number = getIntent().getIntExtra("carnumber", 0);
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Acquired in onResume and released in onPause, so the screen stays on only while the race
		// is visible.
		wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK,
				"My wakelook");
		
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		// Indices 0 and 1 are the mobile and Wi-Fi network types; the banner ad loads only if one
		// of them is connected, otherwise it is hidden.
		NetworkInfo mobile = cm.getNetworkInfo(0), wifi = cm.getNetworkInfo(1);
		if ((mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED)
				|| (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED)) {
			AdView mAdView = (AdView) findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
		} else {
			AdView mAdView = (AdView) findViewById(R.id.adView);
			mAdView.setVisibility(View.GONE);

		}
		GameActivity.act = this;

		gameView = (GameView) findViewById(R.id.glSurfaceViewID);
		sound_on_off = (ToggleButton) findViewById(R.id.textView2);
		// The renderer's life starts from the same "fit" index that picks the fitness image.
		GameRenderer.life = getIntent().getIntExtra("fit", 0);
		fitness = (ImageView) findViewById(R.id.fitness);
		fitness.setBackgroundResource(image[getIntent().getIntExtra("fit", 0)]);
		score = (TextView) findViewById(R.id.score);
		levelups = (TextView) findViewById(R.id.levelup);
		kmp_h = (TextView) findViewById(R.id.kilometer);
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		pause = (ImageView) findViewById(R.id.pause);
		Global.CAR = getIntent().getIntExtra("image", 0);
		pause.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pause();
				// Clears the player action to 0, the same value a touch release sets.
				Global.PLAYER_ACTION = 0;
			}
		});
		sound_on_off.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checked means muted: the background sound stops and later car sound restarts are
				// skipped.
				if (sound_on_off.isChecked()) {
					carmusic = false;
					GameRenderer.stopbackground();
					sound_on_off.setBackgroundResource(R.drawable.sound_off);
				} else {
					carmusic = true;
					GameRenderer.playercarsound();
					sound_on_off.setBackgroundResource(R.drawable.sound);
				}

			}

		});

	}

	/**
	 * pauseshown is set before the launch because starting the pause activity triggers onPause,
	 * which checks the flag.
	 */
	void pause() {
		pauseshown = true;
		startActivityForResult(new Intent(this, pauseactivity.class), 1);

	}
	PowerManager.WakeLock wakeLock;

	@Override
	protected void onResume() {
		super.onResume();
		wakeLock.acquire();
		breakpressedtime = 0;
		pauseshown = false;
		sensorManager.registerListener(this,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);

		// Works out whether the device's natural orientation differs from the current one; for
		// example, a landscape display at ROTATION_0 makes needToRemapOrientationMatrix true, and
		// onSensorChanged then picks the tilt axis by rotation.
		int displayRotation;

		// Find out how the orientation is initially defined with this
		// configuration
		display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		int displayOrientation;
		if (display.getWidth() < display.getHeight()) {
			displayOrientation = Configuration.ORIENTATION_PORTRAIT;
		} else if (display.getWidth() > display.getHeight()) {
			displayOrientation = Configuration.ORIENTATION_LANDSCAPE;
		} else {
			displayOrientation = Configuration.ORIENTATION_SQUARE;
		}

		// Get the display rotation
		displayRotation = display.getRotation();

		// If the orientation is X but the display rotation is Y, or orientation
		// is Y
		// but display rotation is Z, needToRemapOrientationMatrix
		needToRemapOrientationMatrix = (displayOrientation == Configuration.ORIENTATION_LANDSCAPE && (displayRotation == Surface.ROTATION_0 || displayRotation == Surface.ROTATION_180))
				|| (displayOrientation == Configuration.ORIENTATION_PORTRAIT && (displayRotation == Surface.ROTATION_90 || displayRotation == Surface.ROTATION_270));
		if (carmusic)
			GameRenderer.playercarsound();
		// Turns the stamp from onPause into a duration: paused at 10000 ms and resumed at 13500 ms
		// gives 3500.
		if (paustime > 0) {
			paustime = System.currentTimeMillis() - paustime;

		}
		gameView.onResume();
		// Every receiver is built anew on each resume because onPause unregisters all of them.
		IntentFilter fitness_decreas = new IntentFilter("fitness");
		fitness_broadcast = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {

				fitness.setBackgroundResource(image[intent.getIntExtra("life",
						0)]);

			}
		};
		registerReceiver(fitness_broadcast, fitness_decreas);

		IntentFilter score_Increase = new IntentFilter("score");
		Score_broadcast = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// Adds the "scoring" extra (default 10) to the shown score plus a bonus by car
				// number: +0, +10, +20, +30 and +40 for cars 0 to 4, and +60 for car 5; shown 120,
				// scoring 10 and car 2 give 150.
				float scoreboard = 0;

				if (getIntent().getIntExtra("carnumber", 0) == 0) {
					scoreboard = Float.parseFloat(score.getText().toString())
							+ intent.getIntExtra("scoring", 10);
				} else if (getIntent().getIntExtra("carnumber", 0) == 1) {
					scoreboard = Float.parseFloat(score.getText().toString())
							+ intent.getIntExtra("scoring", 10) + 10f;
				} else if (getIntent().getIntExtra("carnumber", 0) == 2) {
					scoreboard = Float.parseFloat(score.getText().toString())
							+ intent.getIntExtra("scoring", 10) + 20f;
				} else if (getIntent().getIntExtra("carnumber", 0) == 3) {
					scoreboard = Float.parseFloat(score.getText().toString())
							+ intent.getIntExtra("scoring", 10) + 30f;
				} else if (getIntent().getIntExtra("carnumber", 0) == 4) {
					scoreboard = Float.parseFloat(score.getText().toString())
							+ intent.getIntExtra("scoring", 10) + 40f;
				} else if (getIntent().getIntExtra("carnumber", 0) == 5) {
					scoreboard = Float.parseFloat(score.getText().toString())
							+ intent.getIntExtra("scoring", 10) + 60f;
				} else if (getIntent().getIntExtra("carnumber", 0) == 1) {
					scoreboard = Float.parseFloat(score.getText().toString())
							+ intent.getIntExtra("scoring", 10) + 80f;
				}

				// Truncating to int keeps the label in integer form, which is the text stored on
				// game over.
				score.setText(""+(int)scoreboard);
			}
		};
		registerReceiver(Score_broadcast, score_Increase);

		IntentFilter level_Increase = new IntentFilter("level");
		levelupsbroadcast = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// Adds the "level" extra to the shown level; the label is trimmed before parsing.
				int levelsin = intent.getIntExtra("level", 0)
						+ Integer.parseInt(levelups.getText().toString().trim());

				levelups.setText("" + levelsin);
			}
		};
		registerReceiver(levelupsbroadcast, level_Increase);

		IntentFilter speed_Increase = new IntentFilter("speed");
		speedbroadcast = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				int kilo;
				// Without the brake, a "current" broadcast adds "speed" only if the sum stays
				// below levelspeedpressed[car][0]; shown 90, speed 5 and cap 100 give 95, while 98
				// + 5 = 103 leaves 98 on screen.
				if(!breakpressed){
				if (intent.getBooleanExtra("current", false)) {
					
				 kilo = Integer
						.parseInt(kmp_h.getText().toString())
						+ intent.getIntExtra("speed", 0);
				if (kilo < Global.levelspeedpressed[getIntent().getIntExtra(
						"carnumber", 0)][0])
				{	kmp_h.setText(""+kilo);
				}
				}else {

					// Other broadcasts pull the speed toward levelspeed[car][levelnumber]: it
					// drops by 10 when above, rises by "speed" when below and stays put when
					// equal.
					kilo = Integer.parseInt(kmp_h
							.getText().toString());
					if (kilo > Global.levelspeed[getIntent().getIntExtra(
							"carnumber", 0)][intent.getIntExtra(
							"levelnumber", 0)]) {
						// The drop is a fixed 10, not the speed extra; with a target of 80, shown
						// 95 goes to 85, then 75, and then climbs again by "speed".
						kilo = Integer.parseInt(kmp_h.getText().toString())- 10;
						
						 kmp_h.setText(""+kilo);
					} else if (kilo < Global.levelspeed[getIntent()
							.getIntExtra("carnumber", 0)][intent.getIntExtra(
							"levelnumber", 0)]) {
						
					 kilo = Integer.parseInt(kmp_h
								.getText().toString())
								+ intent.getIntExtra("speed", 0);
						kmp_h.setText(""+kilo);
					}
				}
				}
				else{
					// Braking subtracts "speed" only while the shown value is above 10, so 12 with
					// speed 5 becomes 7 and then stays there.
					if(Integer.parseInt(kmp_h.getText().toString())>10){
					 kilo = Integer
								.parseInt(kmp_h.getText().toString())
								- intent.getIntExtra("speed", 0);
						 kmp_h.setText(""+kilo);}

				}
			}
		};

		registerReceiver(speedbroadcast, speed_Increase);

		IntentFilter gameover_Increase = new IntentFilter("gameover");
		gameover = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// Records the final score under the "playername" extra before leaving.
				storescore = new gamedatabase(getApplicationContext());
				storescore.leveldetails(
						getIntent().getStringExtra("playername"),
						score.getText().toString());
				gameovered=true;
				// Lets the onPause caused by finish() skip opening the pause screen.
				onbackpressed = true;
				Intent startgameover = new Intent(GameActivity.this,
						Gameover.class);
				startgameover.putExtra("playername", getIntent()
						.getStringExtra("playername"));
				startgameover.putExtra("yourscore", score.getText().toString());
				startgameover.putExtra("background", getIntent()
						.getBooleanExtra("background", false));
				startgameover.putExtra("fit",
						getIntent().getIntExtra("fit", 0));
				startgameover.putExtra("image",
						getIntent().getIntExtra("image", 0));
				startgameover.putExtra("carnumber",
						getIntent().getIntExtra("carnumber", 0));
				// Clears renderer and pause state so the next race starts fresh.
				GameRenderer.firstime = true;
				paustime = 0;
				GameRenderer.stopbackground();
				startActivity(startgameover);
				finish();
			}
		};
		registerReceiver(gameover, gameover_Increase);
		
		IntentFilter stopped = new IntentFilter("stop");
		stopcar = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// Resets the shown speed to 0.
				kmp_h.setText("0");
			}
		};
		registerReceiver(stopcar, stopped);

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the acquire in onResume.
		wakeLock.release();
		sensorManager.unregisterListener(this);
		GameRenderer.stopbackground();

		// Unregisters all six receivers registered in onResume.
		unregisterReceiver(fitness_broadcast);
		unregisterReceiver(Score_broadcast);
		unregisterReceiver(levelupsbroadcast);
		unregisterReceiver(speedbroadcast);
		unregisterReceiver(gameover);
		unregisterReceiver(stopcar);
		// Stamped so onResume can work out how long the pause lasted.
		paustime = System.currentTimeMillis();

		// Leaving the foreground by any other route opens the pause screen once.
		if (!onbackpressed && !pauseshown) {
			pause();
			Global.PLAYER_ACTION = 0;
		}
		gameView.onPause();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		float x = event.getX();
		float y = event.getY();

		// only touches in the bottom control strip are handled
		int viewheight = Global.display.getHeight()
				- (Math.round(Global.display.getHeight() * Global
						.getProportionateHeight(0.25f)));

		if (y > viewheight) {

			switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:
				// Left third brakes, right third accelerates, and the middle third does nothing.
				if (x < Global.display.getWidth() / 3) {
					breakpressed = true;
					breakpressedtime = System.currentTimeMillis();
					GameRenderer.forwardtime = System.currentTimeMillis();
					// Stamps the brake start and hands the renderer its forward flag, start time
					// and a 1500 period.
					GameRenderer.timeperiod = 1500;
					GameRenderer.forward = true;
					Global.PLAYER_ACTION = 2;

				}

				else if (x > (Global.display.getWidth() / 3) * 2) {
					breakpressed = false;
					breakpressedtime = 0;
					// Accelerating has effect only while GameRenderer.life is below 7.
					if (GameRenderer.life < 7) {
						Global.PLAYER_ACTION = 1;
						GameRenderer.carmovementspeed = true;
						if (carmusic) {
							// Stopping and then restarting the car sound lines the audio up with
							// the new action.
							GameRenderer.stopbackground();
							GameRenderer.playercarsound();
						}
					}

				}
				break;

			case MotionEvent.ACTION_UP:
				if (breakpressed) {
					// Turns the start stamp into the hold length: down at 5000 ms and up at 5800
					// ms gives 800.
					breakpressedtime = System.currentTimeMillis()
							- breakpressedtime;
				}
				breakpressed = false;
				if (GameRenderer.life < 7) {
					Global.PLAYER_ACTION = 0;
					GameRenderer.carmovementspeed = false;
					if (carmusic) {
						GameRenderer.stopbackground();
						GameRenderer.playercarsound();
					}
				}

				break;

			}
		}

		// Returning false reports the event as not consumed.
		return false;
	}

	/**
	 * Computed in onResume and read on every accelerometer event.
	 */
	boolean needToRemapOrientationMatrix;

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Only the sideways tilt is passed on, through Global.SENSORE_ACCELEROMETER_X; when
		// remapping, the axis and sign follow the current rotation, e.g. ROTATION_90 uses the
		// negated second value.
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			if (!needToRemapOrientationMatrix) {
				Global.SENSORE_ACCELEROMETER_X = event.values[0];
			} else {
				switch (display.getRotation()) {
				case Surface.ROTATION_0:
					Global.SENSORE_ACCELEROMETER_X = event.values[0];

					break;
				case Surface.ROTATION_180:
					Global.SENSORE_ACCELEROMETER_X = -event.values[0];
					break;
				case Surface.ROTATION_90:
					Global.SENSORE_ACCELEROMETER_X = -event.values[1];

					break;
				case Surface.ROTATION_270:
					Global.SENSORE_ACCELEROMETER_X = event.values[1];

					break;
				}
			}

		}
	}

	@Override
	public void onBackPressed() {
		// Set before finish() so that onPause does not open the pause screen.
		onbackpressed = true;
		Intent intent = new Intent(this, MainMenu.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For request code 0, an OK result starts a new GameActivity with the same fit, image, car
		// and player extras; any other result just closes this one.
		if (requestCode == 0) {
			if (resultCode == Activity.RESULT_OK) {
				Intent startagain = new Intent(this, GameActivity.class);
				startagain.putExtra("fit", getIntent().getIntExtra("fit", 0));
				startagain.putExtra("image",
						getIntent().getIntExtra("image", 0));

				startagain.putExtra("carnumber", getIntent().getIntExtra(
						"carnumber", 0));
				startagain.putExtra("playername", getIntent().getStringExtra("playername"));
				// Marks the renderer's first run before the new race starts.
				GameRenderer.firstime = true;
				startActivity(startagain);
				finish();
				paustime = 0;
			} else {
				finish();
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Analytics tracking starts here and stops in onStop, matching the visible lifetime.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

}
