/*
 * Tests Gameover as the race opens it: a name, this race's score, the music flag, fitness, car
 * image and car number as extras. Scores are stored first, so the screen can show this race's
 * score beside the best one. Each test then presses one button and checks the activity it starts.
 * setUp clears GameRenderer.playercarsound, so no test starts with an engine player already set.
 */
package com.selneren.trafficracer2d;

import static com.selneren.trafficracer2d.Screens.click;
import static com.selneren.trafficracer2d.Screens.next;
import static com.selneren.trafficracer2d.Screens.store;
import static com.selneren.trafficracer2d.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer.State;

@RunWith(RobolectricTestRunner.class)
public class GameoverTest {

	@Before
	public void setUp() {
		Screens.setUp();
		GameRenderer.playercarsound = null;
	}

	ActivityController<Gameover> screen;

	/** Game over as the race opens it. */
	Gameover open(boolean music) {
		// Ann's 900 is the best score and Sam's 300 is this race's score, so textView2 should read
		// 300 and textView4 900.
		store("Ann", 900);
		store("Sam", 300);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(),
				Gameover.class).putExtra("playername", "Sam")
				.putExtra("yourscore", "300").putExtra("background", music)
				.putExtra("fit", 2).putExtra("image", R.drawable.player_car3)
				.putExtra("carnumber", 2);
		// setup() runs create, start and resume, and idle then runs the main-thread work they
		// queued.
		screen = Robolectric.buildActivity(Gameover.class, intent).setup();
		Screens.idle();
		return screen.get();
	}

	@Test
	public void showsTheScoresAndPlaysMusicWhenOn() {
		Gameover over = open(true);
		assertEquals("300", text(over, R.id.textView2));
		assertEquals("900", text(over, R.id.textView4));
		MediaPlayer music = over.gamoversound;
		assertTrue(music.isPlaying());
		// leaving the screen lets its player go
		screen.pause();
		assertEquals(State.END, shadowOf(music).getState());
		// With "background" false, no player is made at all.
		assertNull(open(false).gamoversound);
	}

	@Test
	public void retryRestartsTheSameRaceWhenTheAdFails() {
		Gameover over = open(true);
		// Retry first shows a ProgressDialog. After the queued work runs, the test expects
		// GameActivity to start with every extra passed on unchanged and Gameover to be finishing.
		over.findViewById(R.id.button1).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		Screens.idle();
		Intent race = next(over, GameActivity.class).get().getIntent();
		assertEquals(2, race.getIntExtra("carnumber", -1));
		assertEquals(2, race.getIntExtra("fit", -1));
		assertEquals(R.drawable.player_car3, race.getIntExtra("image", -1));
		assertEquals("Sam", race.getStringExtra("playername"));
		assertTrue(race.getBooleanExtra("background", false));
		assertTrue(over.isFinishing());
	}

	@Test
	public void rateOpensTheStorePage() {
		Gameover over = open(false);
		click(over, R.id.button2);
		// Rate opens a VIEW intent on this package's store details page.
		Intent store = shadowOf(over).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.selneren.trafficracer2d",
				store.getDataString());
	}

	@Test
	public void backOpensTheMenuAndInfoTheCredits() {
		Gameover over = open(false);
		// button4 leads to MainMenu, and button3 leads to Credits.
		click(over, R.id.button4);
		next(over, MainMenu.class);

		over = open(false);
		click(over, R.id.button3);
		Credits credits = next(over, Credits.class).get();
		// In the Credits layout root, the first two TextViews are the title and the credit line.
		ViewGroup screen = (ViewGroup) ((ViewGroup) credits
				.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("Traffic Racer 2D",
				((TextView) screen.getChildAt(0)).getText().toString());
		assertEquals("A game by Selneren",
				((TextView) screen.getChildAt(1)).getText().toString());
	}
}
