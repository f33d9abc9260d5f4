/*
 * Shows a top-ten high score screen. onCreate reads all player entries from gamedatabase, then an
 * AsyncTask, off the UI thread, sorts them by numeric score in descending order, keeps the first
 * ten and pads the rest with "-" placeholder rows. onPostExecute, back on the UI thread, wraps
 * that list in the inner highscorelister adapter, which shows the name and score of each entry in
 * its own row. The activity also loads a banner ad, reports start and stop to analytics, and
 * returns to MainMenu on back.
 */
package com.selneren.trafficracer2d;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class highscorelist extends Activity {
ListView view_details;
highscorelister list_highscore;

	     
	    
		   
		    @Override
			protected void onCreate(Bundle savedInstanceState) {
		        
		    	// The window feature and fullscreen flags are set before setContentView, since
		    	// requestWindowFeature must come before any content is added.
		    	requestWindowFeature(Window.FEATURE_NO_TITLE);
		    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		    			WindowManager.LayoutParams.FLAG_FULLSCREEN);
		        
		        
		    	super.onCreate(savedInstanceState);
		        
		        setContentView(R.layout.highscore);
				AdView mAdView = (AdView) findViewById(R.id.adView);
			    AdRequest adRequest = new AdRequest.Builder().build();
			    mAdView.loadAd(adRequest);
			    
			  
			    gamedatabase database = new gamedatabase(getApplicationContext());
				// The database is read on the calling thread; only the sorting and trimming below
				// run in the background.
				final ArrayList<playerdetails> getscore = database.getlevelstatus();
				  
				    view_details = (ListView) findViewById(R.id.listView1);
				  final ArrayList<playerdetails> sort_details = new ArrayList<playerdetails>();
				  new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) {
					
					// This is a selection-style sort by descending score: for each i, every later
					// entry with a higher parsed score is swapped into position i. Scores must be
					// numeric strings, or parseInt throws. Example: [3,7,5] becomes [7,3,5] at
					// i=0, then [7,5,3] at i=1.
					for( int i = 0; i < getscore.size(); i++)
				     {
				    	 playerdetails play = getscore.get(i);
				    	 
				    	 for( int j = i; j < getscore.size(); j++)
				         {
				    		 playerdetails player = getscore.get(j);
				    		 if(Integer.parseInt(play.playerscore)< Integer.parseInt(player.playerscore))
				    		 {
				    			 // The remove/add steps swap positions i and j. Entry j is removed
				    			 // first, and since j > i, index i is unaffected. The winner is
				    			 // inserted at i, the old entry pushed to i+1 is dropped, and that
				    			 // old entry is reinserted at j.
				    			 play = getscore.get(j);
				    			 getscore.remove(j);
				    			 playerdetails temp = getscore.get(i);
				    			 getscore.add(i, player);
				                 getscore.remove(i+1);
				                 
				                 getscore.add(j, temp);
				    		 }
				    		 
				         }
				     }
					
					// Keep the top ten entries, padding with "-" placeholders
					for( int k = 0; k < 10; k++)
				    			{
				    			 if(getscore.size()> k)
				    			 {
				    				if(getscore.get(k)!=null)
				    				{
				    					sort_details.add(getscore.get(k));
				    				}
				    				else
				    				{
				    					playerdetails dummy= new playerdetails();	
				    					dummy.playername="-";
										dummy.playerscore="-";
										sort_details.add(dummy);
				    				}
				    			 }
				    			 else
				    			 { 
				    				 playerdetails dummy= new playerdetails();	
				    					dummy.playername="-";
										dummy.playerscore="-";
										sort_details.add(dummy); 
				    			 }
				    			}
					 
				    		
				    		 
				    	// A second descending sort runs over the ten kept rows. Placeholder rows
				    	// are skipped as candidates. They already sit after all real scores, so
				    	// asc is numeric whenever a numeric dec is compared.
				    	for( int k = 0; k < sort_details.size(); k++)
				    			{
				    		 playerdetails asc = sort_details.get(k);
				    		  for( int j = k; j < sort_details.size(); j++)
						         {
						    		 playerdetails dec = sort_details.get(j);
						    		 
						    		 if(!dec.playerscore.equals("-")&&Integer.parseInt(asc.playerscore)< Integer.parseInt(dec.playerscore))
						    		 {
						    			 
						    			 playerdetails temp = asc;
						    			 asc = dec;
						    			 sort_details.remove(j);
						    			 sort_details.add(k, dec);
						    			 sort_details.remove(k+1);
						    			 sort_details.add(j, temp);
						    		 }
						    		 
						         }
				    			}
				    		 return null;
				    		 
				    		 
				    	
					}

					@Override
					protected void onPostExecute(Void result) {
					   
						// This runs on the UI thread after doInBackground has filled sort_details,
						// so the adapter sees the finished list.
						list_highscore=new highscorelister(getApplicationContext(), R.layout.highscorelist, sort_details);
				    	
				    	
				    	 view_details.setAdapter(list_highscore);
						 
						 
					}
				  }.execute(); 
			    
				 
		         
		    }
		    @Override
			public void onBackPressed() {
				// super.onBackPressed ends this activity; MainMenu is then started explicitly.
				super.onBackPressed();
								
			    Intent intent = new Intent(this, MainMenu.class);
				startActivity(intent);
				
				finish();
			    
			    
			    
			    }
		    @Override
			public void onStart() {
				super.onStart();
				
				// Report the activity start to analytics
				EasyTracker.getInstance(this).activityStart(this);
			}

			@Override
			public void onStop() {
				super.onStop();
				// Stop the analytics tracking
				EasyTracker.getInstance(this).activityStop(this);
			}
		    
		    


//******* Array Adapter for the high score list ************
	    class highscorelister extends ArrayAdapter<playerdetails>  {
			 
			  int imageresource;
			   /**
			    * This is the same list passed to the superclass; getView reads its entries by
			    * position.
			    */
			   ArrayList<playerdetails> players;
			   Context mcontext;
			   TextView player_namelist;
				
				
				TextView player_scorelist;
			   
			  public highscorelister(Context context, int resource,
						ArrayList<playerdetails> data) {
					super(context, resource, data);
				    mcontext = context;
					this.players= data;
				}

				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					LayoutInflater inflater = (LayoutInflater)mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					// A new row is inflated on every call; convertView is not reused.
					View row = inflater.inflate(R.layout.highscorelist, parent, false);	
					
	  	    	    player_namelist = (TextView) row.findViewById(R.id.player_name);
					player_scorelist = (TextView) row.findViewById(R.id.player_score);
					
					 
					playerdetails details = players.get(position);
					
				    // Concatenating with "" turns a null name or score into the text "null".
				    player_namelist.setText(""+details.playername);
					player_scorelist.setText(""+details.playerscore);
					
					  return row;
				}
		       
			  
				
			  
			}

}
