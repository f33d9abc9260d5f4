/*
 * Drives whole races under Robolectric. drive goes from MainMenu through Selectcar to
 * GameActivity, takes GameView's private renderer by reflection, and calls its surface and frame
 * callbacks on the test thread in place of a GL thread. frame moves the renderer's last-tick times
 * back so a score, speed or level tick falls due, then draws one frame and runs the UI posts.
 * Tests then read labels, statics such as GameRenderer.life and the renderer's cars. tearDown sets
 * GameActivity.carmusic back because it is static and outlives a test.
 */
package com.selneren.trafficracer2d;

import static com.selneren.trafficracer2d.Screens.GL;
import static com.selneren.trafficracer2d.Screens.click;
import static com.selneren.trafficracer2d.Screens.idle;
import static com.selneren.trafficracer2d.Screens.next;
import static com.selneren.trafficracer2d.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class RaceTest {
	ActivityController<GameActivity> controller;
	GameActivity race;
	GameRenderer renderer;
	/**
	 * A shadow accelerometer is added to the sensor manager in setUp, so the race has a sensor to
	 * register for.
	 */
	Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

	@Before
	public void setUp() throws Exception {
		Screens.setUp();
		// the phone's accelerometer
		shadowOf((SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE)).addSensor(accelerometer);
		// Unless a test drives again, it races the car on page 0.
		drive(0);
	}

	/** Menu, the car on this page, Play; then the GL thread's part. */
	void drive(int page) throws Exception {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		((android.widget.EditText) menu.findViewById(R.id.playername)).setText("Sam");
		click(menu, R.id.btn_startrace);
		Selectcar cars = next(menu, Selectcar.class).get();
		SelectcarTest.swipeTo(cars, page);
		click(cars, R.id.start);
		controller = next(cars, GameActivity.class);
		race = controller.get();
		// the renderer that GameView made gets a surface
		Field field = GameView.class.getDeclaredField("renderer");
		field.setAccessible(true);
		renderer = (GameRenderer) field.get(race.findViewById(R.id.glSurfaceViewID));
		// Create, then size to the display, then a first frame: the same order a GL thread would
		// follow.
		renderer.onSurfaceCreated(GL, null);
		renderer.onSurfaceChanged(GL, Global.display.getWidth(), Global.display.getHeight());
		renderer.onDrawFrame(GL);
		idle();
	}

	@After
	public void tearDown() {
		GameActivity.carmusic = true;
	}

	/** A frame once the score tick, the speed tick or a new level is due. */
	void frame(long scoreMs, long speedMs, long levelMs) {
		// Pulling a timestamp back by slightly more than an interval makes exactly that tick due,
		// for example 1001 ms for the first score tick or 38001 ms for a new level.
		renderer.distancecalculation -= scoreMs;
		renderer.kilometer -= speedMs;
		renderer.gamestartime -= levelMs;
		renderer.onDrawFrame(GL);
		idle();
	}

	void touch(int action, float x) {
		// Touches land 10 px above the bottom edge, where x alone picks the pedal.
		race.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x,
				Global.display.getHeight() - 10, 0));
	}

	/** Puts one car right in front of the player; all others are off the road. */
	void carAhead() {
		// Every car is hidden except cars[1], which sits at lane 2.8 and y 1.75. The tests expect
		// that spot to hit the player on the next frame.
		for (randomcar car : renderer.cars)
			car.notdisplay = true;
		randomcar car = renderer.cars[1];
		car.notdisplay = false;
		car.blink = false;
		car.x = car.lane = 2.8f;
		car.y = 1.75f;
	}

	int fitness() {
		return shadowOf(((ImageView) race.findViewById(R.id.fitness))
				.getBackground()).getCreatedFromResId();
	}

	@Test
	public void scoreRisesAndTheSeventhHitEndsTheRace() {
		// One score tick with the first car adds 10.
		frame(1001, 0, 0);
		assertEquals("10", text(race, R.id.score));

		carAhead();
		frame(0, 0, 0);
		// One hit takes life to 5, switches the fitness image to fit6, and drops the speed label
		// to 0.
		assertEquals(5, GameRenderer.life);
		assertEquals(R.drawable.fit6, fitness());
		assertEquals("0", text(race, R.id.kilometer));

		carAhead();
		frame(0, 0, 0);
		carAhead();
		frame(0, 0, 0);
		// After the third placed car, the race starts Gameover and finishes. It passes score 10
		// and the name, and stores 10 as Sam's best.
		Gameover over = next(race, Gameover.class).get();
		assertTrue(race.isFinishing());
		assertEquals("10", text(over, R.id.textView2));
		assertEquals("10", text(over, R.id.textView4));
		assertEquals("Sam", over.getIntent().getStringExtra("playername"));
		assertEquals("10", new gamedatabase(RuntimeEnvironment.getApplication())
				.getlevelstatus().get(0).playerscore);
	}

	@Test
	public void aBetterCarScoresMore() throws Exception {
		// A best score of 150000 is stored before the car on page 5 is chosen; its first score
		// tick adds 70 where page 0's adds 10.
		Screens.store("Ann", 150000);
		drive(5);
		frame(1001, 0, 0);
		assertEquals("70", text(race, R.id.score));
	}

	@Test
	public void pedalsDriveTheSpeedLabel() {
		// Each touch is 10 px in from its edge: right for the accelerator and left for the brake.
		float right = Global.display.getWidth() - 10, left = 10;
		touch(MotionEvent.ACTION_DOWN, right);
		assertEquals(1, Global.PLAYER_ACTION);
		for (int i = 0; i < 30; i++)
			frame(0, 201, 0);
		// 5 a tick, below the car's top speed of 120
		assertEquals("115", text(race, R.id.kilometer));
		int score = Integer.parseInt(text(race, R.id.score));
		// While accelerating, a 501 ms shift is enough for a score tick, and it adds 50.
		frame(501, 0, 0);
		assertEquals(score + 50, Integer.parseInt(text(race, R.id.score)));
		touch(MotionEvent.ACTION_UP, right);
		assertEquals(0, Global.PLAYER_ACTION);

		touch(MotionEvent.ACTION_DOWN, left);
		assertEquals(2, Global.PLAYER_ACTION);
		// One braking speed tick takes 5 off, 115 → 110.
		frame(0, 51, 0);
		assertEquals("110", text(race, R.id.kilometer));
		touch(MotionEvent.ACTION_UP, left);

		// coasting: down to the level's cruising speed
		for (int i = 0; i < 10; i++)
			frame(0, 1001, 0);
		// 40 is the lowest value in Global.levelspeed, 40 + 10 × 0.
		assertEquals("40", text(race, R.id.kilometer));

		// the middle third is no pedal
		touch(MotionEvent.ACTION_DOWN, Global.display.getWidth() / 2);
		assertEquals(0, Global.PLAYER_ACTION);
	}

	@Test
	public void every38SecondsTheLevelRisesAndTrafficGrows() {
		// Two level ticks bring the label to 3 and GameRenderer.end to 30, and a third brings them
		// to 4 and 31.
		frame(0, 0, 38001);
		frame(0, 0, 38001);
		assertEquals("3", text(race, R.id.levelup));
		assertEquals(30, GameRenderer.end);
		frame(0, 0, 38001);
		assertEquals("4", text(race, R.id.levelup));
		assertEquals(31, GameRenderer.end);
	}

	@Test
	public void theTopLevelsScoreTheLastRateOfTheTable() {
		// The level is set straight to 29, and one score tick is expected to add 160.
		GameRenderer.levelnumber = 29;
		frame(1001, 0, 0);
		assertEquals("160", text(race, R.id.score));
	}

	@Test
	public void engineSoundToggles() {
		MediaPlayer engine = GameRenderer.playercarsound;
		// The first click clears carmusic and releases the engine player (END). The second sets
		// carmusic again, and GameRenderer.playercarsound is read afresh and found playing.
		click(race, R.id.textView2);
		assertFalse(GameActivity.carmusic);
		assertEquals(State.END, shadowOf(engine).getState());
		click(race, R.id.textView2);
		assertTrue(GameActivity.carmusic);
		assertTrue(GameRenderer.playercarsound.isPlaying());
	}

	@Test
	public void pauseAndResumeKeepTheRace() throws Exception {
		frame(1001, 0, 0);
		click(race, R.id.pause);
		ActivityController<pauseactivity> pause = next(race, pauseactivity.class);
		// the race pauses under it: no second pause screen, and tilt is not read
		controller.pause();
		assertNull(shadowOf(race).getNextStartedActivity());
		assertFalse(sensors().hasListener(race));

		click(pause.get(), R.id.resume);
		assertTrue(pause.get().isFinishing());
		// Resume registers the listener again, and the next score tick takes 10 to 20.
		controller.resume();
		assertTrue(sensors().hasListener(race));
		frame(1001, 0, 0);
		assertEquals("20", text(race, R.id.score));

		// leaving the race some other way opens the pause screen too
		controller.pause();
		next(race, pauseactivity.class);
	}

	ShadowSensorManager sensors() {
		return shadowOf((SensorManager) race.getSystemService(Context.SENSOR_SERVICE));
	}

	@Test
	public void aPhoneWithoutMobileDataRacesWithoutTheBanner() throws Exception {
		// With no mobile network info, the race built by drive(0) hides the ad view (GONE).
		shadowOf((ConnectivityManager) race.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		drive(0);
		assertEquals(View.GONE, race.findViewById(R.id.adView).getVisibility());
	}

	@Test
	public void eachCrashPlaysItsOwnSound() {
		// two crashes before the background runs their sounds
		List<Runnable> background = new ArrayList<>();
		// AsyncTask work is collected instead of run, so both crashsound calls happen before
		// either sound starts. Afterwards the first player and the one the field then holds must
		// both be STARTED.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		renderer.crashsound();
		MediaPlayer first = renderer.carcrashsound;
		renderer.crashsound();
		background.forEach(Runnable::run);
		assertEquals(State.STARTED, shadowOf(first).getState());
		assertEquals(State.STARTED, shadowOf(renderer.carcrashsound).getState());
	}

	@Test
	public void mainMenuFromPauseOrBackEndsTheRace() {
		click(race, R.id.pause);
		pauseactivity pause = next(race, pauseactivity.class).get();
		// Menu on the pause screen finishes both activities and opens MainMenu, and Back in the
		// race opens MainMenu too.
		click(pause, R.id.menu);
		assertTrue(race.isFinishing());
		assertTrue(pause.isFinishing());
		next(race, MainMenu.class);

		race.onBackPressed();
		next(race, MainMenu.class);
	}

	@Test
	public void tiltSteers() throws Exception {
		// carCurrentPos is private, so reflection reads it.
		Field position = GameRenderer.class.getDeclaredField("carCurrentPos");
		position.setAccessible(true);
		float start = position.getFloat(renderer);
		float[][] tilts = { { -3.8f, 0, 9 }, { 3.8f, 0, 9 }, { 0.4f, 0, 9 } };
		// a 320 px screen steers tilt / 19 a frame, against the tilt; a slight tilt not at all
		float[] expected = { start + .2f, start, start };
		for (int i = 0; i < tilts.length; i++) {
			shadowOf((SensorManager) race.getSystemService(Context.SENSOR_SERVICE))
					.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
							.setSensor(accelerometer).setValues(tilts[i])
							.setTimestamp(i).build());
			frame(0, 0, 0);
			assertEquals(expected[i], position.getFloat(renderer), .001f);
		}
	}

	@Test
	public void trafficDrivesAndChangesLanes() {
		// lanes change from level 2 on
		frame(0, 0, 38001);
		frame(0, 0, 38001);
		for (randomcar car : renderer.cars)
			car.notdisplay = true;
		// Only two cars are shown. The left car at lane 0.8 and y 3.5 has zizag set, and the
		// middle car is far off at y 12.
		randomcar left = renderer.cars[1], middle = renderer.cars[2];
		for (randomcar car : new randomcar[] { left, middle }) {
			car.notdisplay = car.moveleftright = false;
			car.position = 2;
		}
		left.x = left.lane = .8f;
		left.zizag = true;
		left.y = 3.5f;
		middle.x = middle.lane = 2.8f;
		middle.y = 12;

		frame(0, 0, 0);
		// After one frame the left car has moved down the screen and started changing lanes.
		assertTrue(left.y < 3.5f);
		assertTrue(left.moveleftright);
		for (int i = 0; i < 45; i++)
			frame(0, 0, 0);
		// Within 45 more frames it reaches lane 2.8 and stops changing lanes.
		assertEquals(2.8f, left.x, .001f);
		assertFalse(left.moveleftright);
	}
}
