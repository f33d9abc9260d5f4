/*
 * Tests MainMenu against the default shared preferences and the score database. It covers the name
 * field and best score shown on open, the background music toggle and the "background" extra it
 * gives Selectcar, and the confirm dialog behind Exit and Back. It also checks that the typed
 * name, or "Player" when the field is empty, is saved under "name" and sent on.
 */
package com.selneren.trafficracer2d;

import static com.selneren.trafficracer2d.Screens.click;
import static com.selneren.trafficracer2d.Screens.next;
import static com.selneren.trafficracer2d.Screens.store;
import static com.selneren.trafficracer2d.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	@Before
	public void setUp() {
		Screens.setUp();
	}

	MainMenu start() {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		Screens.idle();
		return menu;
	}

	@Test
	public void startShowsSavedNameHighestScoreAndPlaysMusic() {
		MainMenu menu = start();
		EditText name = (EditText) menu.findViewById(R.id.playername);
		// With no saved name the field is empty and shows the hint "Player", and with no scores
		// the best reads "0".
		assertEquals("", name.getText().toString());
		assertEquals("Player", name.getHint().toString());
		assertEquals("0", text(menu, R.id.higscore));
		assertTrue(MainMenu.playbackground.isPlaying());

		// commit writes at once, so the menu started next reads "Ann".
		PreferenceManager.getDefaultSharedPreferences(menu).edit()
				.putString("name", "Ann").commit();
		store("Ann", 120);
		store("Bob", 450);
		store("Cid", 300);
		menu = start();
		assertEquals("Ann", text(menu, R.id.playername));
		// The label shows the top score of all, Bob's 450, not the saved player's own 120.
		assertEquals("450", text(menu, R.id.higscore));
	}

	@Test
	public void soundToggleStopsAndStartsMusicAndGoesOn() {
		MainMenu menu = start();
		// The first player is kept to check that the first click stopped it. After the second
		// click, the test reads MainMenu.playbackground again rather than reusing this reference.
		MediaPlayer music = MainMenu.playbackground;
		click(menu, R.id.toggleButton1);
		assertFalse(music.isPlaying());
		click(menu, R.id.toggleButton1);
		assertTrue(MainMenu.playbackground.isPlaying());
		// The third click turns music off once more, so Selectcar gets "background" false.
		click(menu, R.id.toggleButton1);
		click(menu, R.id.btn_startrace);
		Selectcar cars = next(menu, Selectcar.class).get();
		assertFalse(cars.getIntent().getBooleanExtra("background", true));
	}

	@Test
	public void exitAsksFirst() {
		MainMenu menu = start();
		click(menu, R.id.btn_exit);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// No closes the dialog and leaves the menu open.
		dialog.findViewById(R.id.no).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(menu.isFinishing());

		// Back shows the same dialog, and Yes finishes the menu.
		menu.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void startRaceSavesTheNameAndOpensCarSelection() {
		MainMenu menu = start();
		((EditText) menu.findViewById(R.id.playername)).setText("Sam");
		// The typed name goes to Selectcar as an extra, is saved under "name", and the menu
		// finishes.
		click(menu, R.id.btn_startrace);
		Intent intent = next(menu, Selectcar.class).get().getIntent();
		assertEquals("Sam", intent.getStringExtra("playername"));
		assertTrue(intent.getBooleanExtra("background", false));
		assertEquals("Sam", PreferenceManager.getDefaultSharedPreferences(menu)
				.getString("name", null));
		assertTrue(menu.isFinishing());

		// an empty name falls back to the hint
		menu = start();
		((EditText) menu.findViewById(R.id.playername)).setText("");
		// An empty field sends and saves the hint's "Player".
		click(menu, R.id.btn_startrace);
		assertEquals("Player", next(menu, Selectcar.class).get().getIntent()
				.getStringExtra("playername"));
		assertEquals("Player", PreferenceManager.getDefaultSharedPreferences(
				menu).getString("name", null));
	}
}
