/*
 * Tests gamedatabase on the Robolectric application context, each test starting from an empty
 * store. Covered here are best scores per player, the two score histories, the rate flag, users,
 * the current-level table, the finished-level count, and the reset on an upgrade.
 */
package com.selneren.trafficracer2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GamedatabaseTest {
	gamedatabase db = new gamedatabase(RuntimeEnvironment.getApplication());

	@Test
	public void keepsEachPlayersBestScoreWhateverTheCase() {
		assertFalse(db.countnoflevel());
		// These are three spellings of one name, and the test expects one row with the best score,
		// 450, under the first spelling, "Sam".
		db.leveldetails("Sam", "300");
		db.leveldetails("sam", "450");
		db.leveldetails("SAM", "200");
		db.leveldetails("Ann", "100");
		assertTrue(db.countnoflevel());
		assertEquals(2, db.getlevelstatus().size());
		// Row 0 is Sam, whose 450 ranks above Ann's 100.
		playerdetails sam = db.getlevelstatus().get(0);
		assertEquals("Sam", sam.playername);
		assertEquals("450", sam.playerscore);
	}

	@Test
	public void keepsHistoriesRatingAndUsers() {
		db.randomleveldetails("5");
		db.randomleveldetails("5");
		db.kidleveldetails("7");
		assertEquals(Arrays.asList("5", "5"), db.getrandomlevelstatus());
		assertEquals(Arrays.asList("7"), db.getkidlevelstatus());

		// Before any setrate, getrate gives null.
		assertNull(db.getrate());
		db.setrate("no");
		assertEquals("no", db.getrate());

		db.adduser("Ann");
		db.adduser("Bob");
		assertEquals(2, db.getRowdriverCount());
	}

	@Test
	public void keepsTheCurrentLevelAndCountsAndResetsLevels() {
		assertNull(db.getcurrentlevel());
		db.insertcurrenttable("3");
		// A second insert does not replace the first, so "3" is still the current level.
		db.insertcurrenttable("4");
		assertEquals("3", db.getcurrentlevel());
		db.deletetable();
		assertNull(db.getcurrentlevel());

		db.levelfinished("1");
		assertEquals(1, db.getRowCount());
		db.resetTables();
		assertEquals(0, db.getRowCount());
	}

	@Test
	public void anUpdateStartsTheTablesAfresh() {
		db.leveldetails("Sam", "300");
		db.randomleveldetails("5");
		// the install was made by the version before
		SQLiteDatabase old = db.getWritableDatabase();
		// Storing version 2 makes the next helper see an older database on open, and the test
		// expects both tables emptied after that.
		old.setVersion(2);
		old.close();
		gamedatabase updated = new gamedatabase(RuntimeEnvironment.getApplication());
		assertFalse(updated.countnoflevel());
		assertTrue(updated.getrandomlevelstatus().isEmpty());
	}
}
