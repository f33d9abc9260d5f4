package com.selneren.trafficracer2d;

import static com.selneren.trafficracer2d.Screens.click;
import static com.selneren.trafficracer2d.Screens.next;
import static com.selneren.trafficracer2d.Screens.store;
import static com.selneren.trafficracer2d.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selneren.trafficracer2d.util.IabHelper;
import com.viewpagerindicator.CirclePageIndicator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SelectcarTest {

	@Before
	public void setUp() {
		// Must run before each test so sound plays and background tasks run at once on the
		// caller's thread.
		Screens.setUp();
	}

	Selectcar open() {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		click(menu, R.id.btn_startrace);
		// next asserts the started intent names Selectcar, then builds the screen with that same
		// intent.
		return next(menu, Selectcar.class).get();
	}

	static void swipeTo(Selectcar cars, int page) {
		((ViewPager) cars.findViewById(R.id.pager)).setCurrentItem(page);
		Screens.idle();
	}

	static int fitness(Selectcar cars) {
		// Gives the resource id the fitness image was created from, so it compares directly with
		// R.drawable.fit1 to fit5.
		return shadowOf(((ImageView) cars.findViewById(R.id.fitness))
				.getDrawable()).getCreatedFromResId();
	}

	static boolean locked(Selectcar cars) {
		// A car counts as locked exactly when its buy button is visible.
		return cars.findViewById(R.id.button1).getVisibility() == View.VISIBLE;
	}

	@Test
	public void sixCarsSwipeShowsSpeedFitnessAndLock() {
		Selectcar cars = open();
		ViewPager pager = (ViewPager) cars.findViewById(R.id.pager);
		assertEquals(6, pager.getAdapter().getCount());
		assertEquals(R.drawable.player_car1, shadowOf(((ImageView) pager
				.getChildAt(0)).getDrawable()).getCreatedFromResId());
		assertTrue(cars.findViewById(R.id.titles) instanceof CirclePageIndicator);
		assertEquals("120", text(cars, R.id.topspeed));
		assertEquals(R.drawable.fit5, fitness(cars));

		swipeTo(cars, 1);
		assertEquals("140", text(cars, R.id.topspeed));
		assertEquals(R.drawable.fit4, fitness(cars));
		assertTrue(locked(cars));
		assertEquals(View.VISIBLE, cars.findViewById(R.id.unlockimage).getVisibility());
		assertEquals("50000 Pts", text(cars, R.id.unlockamount));

		// Play on a locked car does nothing
		click(cars, R.id.start);
		// Null here means no activity was started at all.
		assertNull(shadowOf(cars).getNextStartedActivity());

		cars.onBackPressed();
		// Pressing back must have started MainMenu; next asserts that.
		next(cars, MainMenu.class);
	}

	@Test
	public void playOnAnOpenCarStartsTheRace() {
		Selectcar cars = open();
		click(cars, R.id.start);
		Intent race = next(cars, GameActivity.class).get().getIntent();
		assertEquals("Player", race.getStringExtra("playername"));
		assertEquals(0, race.getIntExtra("carnumber", -1));
		assertEquals(4, race.getIntExtra("fit", -1));
		assertEquals(R.drawable.player_car1, race.getIntExtra("image", -1));
		assertTrue(race.getBooleanExtra("background", false));
		assertTrue(cars.isFinishing());
	}

	@Test
	public void carsOpenAtTheirPointsOrWhenBought() {
		store("Ann", 80000);
		// bought before: Selectcar keeps it in its own preferences
		RuntimeEnvironment.getApplication().getSharedPreferences("Selectcar", 0)
				.edit().putBoolean("lambor", true).commit();
		Selectcar cars = open();
		// With 80000 points stored, pages 3 and 4 are expected locked; the loop starts at 1, so
		// open[0] is never checked.
		boolean[] open = { true, true, true, false, false, true };
		for (int page = 1; page < 6; page++) {
			swipeTo(cars, page);
			assertEquals("car " + page, !open[page], locked(cars));
		}
	}

	@Test
	public void buyingIsCanceledUnlessPaid() {
		Selectcar cars = open();
		swipeTo(cars, 1);
		click(cars, R.id.button1);
		TextView message = (TextView) ShadowAlertDialog.getLatestAlertDialog()
				.findViewById(android.R.id.message);
		assertEquals("Error: Purchase Canceled ", message.getText().toString());
		assertTrue(locked(cars));

		// Marks the sku paid only until its Purchase is consumed.
		IabHelper.setPaid(Selectcar.SKU_carhondai);
		click(cars, R.id.button1);
		assertFalse(locked(cars));
		click(cars, R.id.start);
		assertEquals(1, next(cars, GameActivity.class).get().getIntent()
				.getIntExtra("carnumber", -1));

		// still open on the next visit
		Selectcar again = open();
		swipeTo(again, 1);
		assertFalse(locked(again));
	}
}
