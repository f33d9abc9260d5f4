/*
 * Finds the launch activity's class by the name in the package manager's launch intent and builds
 * it through create, start and resume. It then runs the main looper and walks the window's view
 * tree depth-first, printing a line for each TextView that has an id.
 */
package com.selneren.trafficracer2d;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the app as Android does, under Robolectric: the launcher activity
 * that the manifest names, then prints the texts its screen shows. Run it
 * with mvn -q test-compile exec:java (README); mvn test leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() throws Exception {
		// Every data source gets 500 ms of media info with no preparation delay, so players the
		// screen sets up have info to work with.
		ShadowMediaPlayer.setMediaInfoProvider(
				ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager()
				.getLaunchIntentForPackage(context.getPackageName());
		Activity activity = Robolectric
				.buildActivity(Class.forName(launch.getComponent().getClassName())
						.asSubclass(Activity.class), launch)
				.setup().get();
		// Runs posted main-thread work, so texts set after setup are printed too.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println(launch.getComponent().getShortClassName() + " shows:");
		print(activity.getWindow().getDecorView());
	}

	static void print(View view) {
		// Views without an id are skipped, since getResourceEntryName needs a real resource id.
		if (view instanceof TextView && view.getId() != View.NO_ID) {
			TextView text = (TextView) view;
			String line = "  " + view.getResources().getResourceEntryName(view.getId())
					+ ": " + text.getText();
			// An empty field shows its hint instead, for example "  playername: (hint: Player)".
			if (text.getText().length() == 0 && text.getHint() != null)
				line += "(hint: " + text.getHint() + ")";
			System.out.println(line);
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
