package com.selneren.trafficracer2d;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;

/**
 * The pause screen GameActivity.pause() opens over the race.
 */
public class pauseactivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pause);

		// back to the race, which GameActivity.onResume picks up
		findViewById(R.id.resume).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// ends the paused race as Back in the race does: it opens MainMenu
		findViewById(R.id.menu).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				GameActivity.act.onBackPressed();
				finish();
			}
		});
	}
}
