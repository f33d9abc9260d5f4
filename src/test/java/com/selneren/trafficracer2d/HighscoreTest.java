/*
 * Tests highscorelist, opened through the MainMenu button. The list always has ten rows. Stored
 * best scores come highest first, "-" fills the empty rows, and only the ten best survive.
 */
package com.selneren.trafficracer2d;

import static com.selneren.trafficracer2d.Screens.click;
import static com.selneren.trafficracer2d.Screens.next;
import static com.selneren.trafficracer2d.Screens.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HighscoreTest {

	@Before
	public void setUp() {
		Screens.setUp();
	}

	highscorelist open() {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		click(menu, R.id.btn_highscore);
		return next(menu, highscorelist.class).get();
	}

	/**
	 * Asks the adapter for a fresh row view, with no view to recycle, and joins its name and score
	 * with a space.
	 */
	static String row(ListView list, int position) {
		android.view.View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.player_name)).getText() + " "
				+ ((TextView) row.findViewById(R.id.player_score)).getText();
	}

	@Test
	public void showsBestScoresHighestFirstPaddedAndBackGoesToMenu() {
		store("Ann", 120);
		store("Bob", 450);
		store("Cid", 300);
		highscorelist scores = open();
		ListView list = (ListView) scores.findViewById(R.id.listView1);
		// Only three scores are stored, yet there are ten rows; rows 3 to 9 read "- -".
		assertEquals(10, list.getAdapter().getCount());
		assertEquals("Bob 450", row(list, 0));
		assertEquals("Cid 300", row(list, 1));
		assertEquals("Ann 120", row(list, 2));
		for (int i = 3; i < 10; i++)
			assertEquals("- -", row(list, i));

		// Back opens MainMenu and finishes the list.
		scores.onBackPressed();
		next(scores, MainMenu.class);
		assertTrue(scores.isFinishing());
	}

	@Test
	public void keepsOnlyTheTenBest() {
		// Twelve scores from 5 to 110 are stored in mixed order. The ten best are 110 down to 20,
		// so 10 and 5 drop out, and row i holds 110 − 10 × i, for example row 9 = 20.
		int[] points = { 5, 70, 20, 110, 90, 10, 60, 100, 30, 80, 40, 50 };
		for (int i = 0; i < points.length; i++)
			store("P" + points[i], points[i]);
		ListAdapter rows = ((ListView) open().findViewById(R.id.listView1))
				.getAdapter();
		assertEquals(10, rows.getCount());
		for (int i = 0; i < 10; i++)
			assertEquals("" + (110 - 10 * i),
					((playerdetails) rows.getItem(i)).playerscore);
	}
}
