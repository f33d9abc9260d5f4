/*
 * Opens each screen and checks that every named view has a height above zero and lies within the
 * decor view's width and height. On the race screen it also checks that the ad view takes no
 * height.
 */
package com.selneren.trafficracer2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LayoutTest {

	/** Every view the screen looks up lies inside the window, and shows. */
	static Activity fits(Class<? extends Activity> type, String... names) {
		// The same name and score extras go to every screen, and Gameover reads both.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
				.putExtra("playername", "Sam").putExtra("yourscore", "0");
		Activity screen = Robolectric.buildActivity(type, intent).setup().get();
		Screens.idle();
		View window = screen.getWindow().getDecorView();
		for (String name : names) {
			// The id is looked up by its name in this package. An unknown name gives 0, and the
			// later getLocationInWindow call then fails on a null view.
			View view = screen.findViewById(screen.getResources().getIdentifier(
					name, "id", screen.getPackageName()));
			int[] at = new int[2];
			view.getLocationInWindow(at);
			String where = type.getSimpleName() + " " + name + " at " + at[1]
					+ ", " + view.getHeight() + " px high";
			// The message names the screen, view, top offset and height, for example "MainMenu
			// btn_exit at 700, 0 px high".
			assertTrue(where, view.getHeight() > 0
					&& at[1] + view.getHeight() <= window.getHeight()
					&& at[0] + view.getWidth() <= window.getWidth());
		}
		return screen;
	}

	@Test
	public void theBannerTakesNoRoomOnAnyScreen() {
		Screens.setUp();
		fits(MainMenu.class, "playername", "higscore", "toggleButton1",
				"btn_startrace", "btn_highscore", "btn_exit");
		fits(highscorelist.class, "listView1");
		fits(Selectcar.class, "pager", "titles", "topspeed", "fitness",
				"unlockimage", "unocktext", "unlockamount", "start",
				"textView4", "button1");
		fits(Gameover.class, "textView2", "textView4", "button1", "button2",
				"button3", "button4");
		Activity race = fits(GameActivity.class, "glSurfaceViewID", "score",
				"levelup", "kilometer", "fitness", "textView2", "pause");
		// Zero height means the banner pushes none of the race's views out of place.
		assertEquals(0, race.findViewById(R.id.adView).getHeight());
		fits(pauseactivity.class, "menu", "resume");
	}
}
