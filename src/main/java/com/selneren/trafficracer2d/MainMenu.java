/*
 * Runs the main menu screen. It restores the last saved player name and shows the highest stored
 * score. It also lets the player toggle music, start a race, open the high score list, or leave
 * through a confirmation dialog. The static fields con and playbackground are shared by the static
 * backgroundmusic and stopmusic, so con must be set in onCreate before onResume first starts
 * music. The backgroundmusic flag, changed only by the sound toggle, decides whether onResume
 * restarts music, while onPause always tries to stop it. Starting a race writes the chosen name to
 * the default SharedPreferences under "name", which loadSavedPreferences reads back on the next
 * onCreate, and passes the name and music flag to Selectcar.
 */
package com.selneren.trafficracer2d;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;

public class MainMenu extends Activity {
	EditText playername;
	Typeface font;
	TextView highscore;
	ToggleButton sound ;
	Button exit;
	
	/**
	 * Application context captured in onCreate so the static backgroundmusic can create a
	 * MediaPlayer without an activity instance.
	 */
	static Context con;
	/**
	 * The one player shared by backgroundmusic and stopmusic; each backgroundmusic call overwrites
	 * it, and stopmusic sets it back to null after releasing it.
	 */
	static MediaPlayer playbackground;
	/**
	 * True means music should play; only the sound toggle changes it, and it is passed to
	 * Selectcar as the "background" extra.
	 */
	boolean backgroundmusic=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so this and the fullscreen flag
		// come ahead of the layout being set below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_menu);
		
		con = getApplicationContext();
		 AdView mAdView = (AdView) findViewById(R.id.adView);
		    AdRequest adRequest = new AdRequest.Builder().build();
		    mAdView.loadAd(adRequest);
	
		playername = (EditText) findViewById(R.id.playername);
		highscore = (TextView) findViewById(R.id.higscore);
		sound=(ToggleButton)findViewById(R.id.toggleButton1);
		exit = (Button) findViewById(R.id.btn_exit);
		
		font = Typeface.createFromAsset(getAssets(), "87670773.TTF");
		
		//toggles the background music on or off
		sound.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				
				// A checked toggle means muted: the icon switches to sound_off, the flag goes
				// false so onResume will not restart music, and the current player is stopped.
				if (sound.isChecked()) {
					sound.setBackgroundResource(R.drawable.sound_off);
					backgroundmusic=false;
					stopmusic();
				}
				else {
					sound.setBackgroundResource(R.drawable.sound);
					backgroundmusic=true;
					backgroundmusic();
				}
				
			}
		});

		// Puts the last saved name in the field, or an empty string on first launch, which makes
		// Start Race fall back to the hint.
		loadSavedPreferences();

		Global.display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();

		Global.musicThread = new Thread() {
			public void run() {
			}
		};
		
		
		//places the cursor at the end of the entered name, or at the start when only the hint is shown
		playername.setOnTouchListener(new OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				playername.setCursorVisible(true);
				
				playername.requestFocus();
				playername.requestFocusFromTouch();
				 if(!playername.getText().toString().equals(playername.getHint().toString()))
					{
						playername.setSelection(playername.getText().toString().length());
					}
					else
					{
						playername.setSelection(0);
						
					}
					// The cursor is shown only while the selection is placed; returning false
					// leaves the touch to the EditText's default handling.
					playername.setCursorVisible(false);
				return false;
			}
		});
		
		exit.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				// The dialog is not cancelable, so Back and outside taps leave it open; only Yes,
				// which finishes this activity, or No, which dismisses the dialog, closes it.
				final Dialog create = new Dialog(MainMenu.this);
				 LayoutInflater inflator = (LayoutInflater) MainMenu.this
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				 View main=inflator.inflate(R.layout.exit, null);
			    create.setContentView(main);
			   create.setTitle("Traffic Racer 2D");
			   create.setCancelable(false);
			    
			    Button yes=(Button)create.findViewById(R.id.yes);
				Button no=(Button)create.findViewById(R.id.no);
			    yes.setTypeface(font);
			    no.setTypeface(font);
			    yes.setOnClickListener(new OnClickListener() {
					
					public void onClick(View arg0) {
						
						finish();
					}
				});
				no.setOnClickListener(new OnClickListener() {
					
					public void onClick(View arg0) {
						
						create.dismiss();
					}
				});
				create.show();
			}
		});

		Global.musicThread.start();

		

		Button btn_startrace = (Button) findViewById(R.id.btn_startrace);

		Global.context = this.getApplicationContext();
		
		
		//click then start the race
		btn_startrace.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				
			
				// An empty field uses the hint text as the name instead. Otherwise both branches
				// take the same steps: save the name, reset three GameRenderer statics, pass the
				// name and music flag to Selectcar, and finish this menu so Back does not return
				// to it.
				if (playername.getText().toString().length() > 0) {
					playername.setCursorVisible(false);
					SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MainMenu.this);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putString("name", playername.getText().toString());
					editor.commit();
					// Before every new race, anim is set to -1, firstime to true and crashed to
					// false, so the race started from Selectcar begins from these values rather
					// than from ones left by an earlier race.
					GameRenderer.anim = -1;
					GameRenderer.firstime = true;
					GameRenderer.crashed = false;
					Intent starRace = new Intent(MainMenu.this, Selectcar.class);
					String name = playername.getText().toString();
					starRace.putExtra("playername" ,name);
					starRace.putExtra("background" , backgroundmusic);
					startActivity(starRace);
					finish();
				} else {
					playername.setCursorVisible(false);
					SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MainMenu.this);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					// Saving the hint means the next loadSavedPreferences puts the hint text into
					// the field as real text.
					editor.putString("name", playername.getHint().toString());
					editor.commit();
					GameRenderer.anim = -1;
					GameRenderer.firstime = true;
					GameRenderer.crashed = false;
					Intent starRace = new Intent(MainMenu.this, Selectcar.class);
					String name = playername.getHint().toString();
					starRace.putExtra("playername" ,name);
					starRace.putExtra("background", backgroundmusic);
					startActivity(starRace);
					finish();
				}

				
			}
		});
		
		
		//used for high score list
		
		Button btn_highscore = (Button) findViewById(R.id.btn_highscore);
	
		btn_highscore.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				Intent high = new Intent(MainMenu.this, highscorelist.class);
				
				startActivity(high);
				// The menu is finished, so it is not left on the back stack behind the list.
				finish();
				
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Picks the largest score across all rows of the timeattack table; scores are stored as
		// text and parsed here. For example, rows "120", "450" and "80" give 450, an empty table
		// leaves 0, and a non-numeric score throws NumberFormatException.
		gamedatabase _gamedatabase = new gamedatabase(getApplicationContext());
		ArrayList<playerdetails> getscore=	_gamedatabase.getlevelstatus();
		int temp_score=0;
		for(int i=0;i<getscore.size();i++)
		{
			playerdetails play=getscore.get(i);
			if(temp_score<Integer.parseInt(play.playerscore))
			{
				temp_score=Integer.parseInt(play.playerscore);
			}
		}
	
		highscore.setText(""+temp_score);
		
		// Restarts music on every resume unless the player muted it, pairing with the stopmusic
		// call in onPause.
		if(backgroundmusic)
		{
			 backgroundmusic();
		}
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		stopmusic();
	}
	/*
	 * Starts the looping background music
	 */
	
	static void backgroundmusic()
	{
		// Builds a fresh player from con on the calling thread, then the AsyncTask prepares, loops
		// and starts it off the UI thread; exceptions from prepare are only printed, and start is
		// still attempted.
		playbackground=MediaPlayer.create(con, R.raw.game_background);
		
		new AsyncTask<Void, Void, Void>() 
		{
			
			protected Void doInBackground(Void... params) {
				try {
					playbackground.prepare();
				} catch (IllegalStateException e) {
					e.printStackTrace();
		
				} catch (IOException e) {
					e.printStackTrace();
				}
				playbackground.setLooping(true);
				playbackground.start();
				return null;
			}
		}.execute();
		
	}
	
	/*
	 *  stop music will be called when the screen displays other activities
	 */
	
	
	static void stopmusic()
	{
			// The null check covers a stop before any music was started, or after an earlier
			// release.
			if(playbackground!=null)
			{
			// Only a player already marked as looping is stopped and released. One whose background
			// task has not reached setLooping yet will still start.
			if(playbackground.isLooping())
			{
			playbackground.stop();
			playbackground.release();
			playbackground=null;
			}
			}
	}
	private void loadSavedPreferences() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);

		// An empty string is used when no name has been saved yet.
		playername.setText(sharedPreferences.getString("name", ""));
	}

	

	public void onBackPressed()
	{
		// Back shows the same exit dialog as the Exit button instead of leaving straight away.
		final Dialog create = new Dialog(MainMenu.this);
		 LayoutInflater inflator = (LayoutInflater) MainMenu.this
			.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		 View main=inflator.inflate(R.layout.exit, null);
	    create.setContentView(main);
	   create.setTitle("Traffic Racer 2D");
	   create.setCancelable(false);
	    Button yes=(Button)create.findViewById(R.id.yes);
		Button no=(Button)create.findViewById(R.id.no);
	    yes.setTypeface(font);
	    no.setTypeface(font);
	    yes.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				
				finish();
			}
		});
		no.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				
				create.dismiss();
			}
		});
		create.show();
	}
	@Override
	public void onStart() {
	    super.onStart();
	    // Paired with activityStop in onStop so EasyTracker records when this screen is visible.
	    EasyTracker.getInstance(this).activityStart(this);
	  }
	@Override
	public void onStop() {
	    super.onStop();
	    EasyTracker.getInstance(this).activityStop(this);
	  }
}
