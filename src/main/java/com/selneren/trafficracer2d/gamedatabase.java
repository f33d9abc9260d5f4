/*
 * Keeps the game's saved progress in an SQLite database through SQLiteOpenHelper. It uses seven
 * tables of TEXT columns without keys, which onCreate builds and onUpgrade drops and rebuilds, so
 * a version change discards every stored row. Each public method opens its own database handle,
 * runs one query, insert, update or delete, and closes the handle before returning. Scores and
 * levels are kept as strings that leveldetails and callers parse as integers. The random, kid,
 * norating and user_name tables are only appended to, while leveldetails keeps one row per player
 * name, and deletetable and resetTables each empty one table.
 */
package com.selneren.trafficracer2d;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class gamedatabase extends SQLiteOpenHelper
{
	// Database Version
	private static final int DATABASE_VERSION = 3;

	// Database Name
	private static final String DATABASE_NAME = "Car_racing_2d";
	
	// Table names
	private static final String LEVEL = "level";
	/**
	 * Table holding the current level, written by insertcurrenttable and emptied by deletetable.
	 */
	private static final String levels = "lastlevels";
	private static final String username = "user_name";
	/**
	 * The table this names is called timeattack; it holds playername and score rows, one per
	 * player as kept by leveldetails.
	 */
	private static final String highscore="timeattack";
	private static final String random = "random";
	private static final String kid="kid";
	private static final String norating="norating";

	// Column names
	private static final String levelnumber = "level_number";
	/**
	 * Score column name shared by the timeattack and random tables.
	 */
	private static final String Score="score";
	
	
	public gamedatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * SQLiteOpenHelper calls this only when the database file does not exist yet; an existing
	 * database gets new tables only through onUpgrade.
	 */
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		
		String userdetails="CREATE TABLE " + highscore + "("  + "playername"
				+ " TEXT," + Score + " TEXT)";
		String randomscore="CREATE TABLE " + random + "("  
				 + Score + " TEXT)";
		String kidscore="CREATE TABLE " + kid + "("  
				 + "player" + " TEXT)";
		String levelscore="CREATE TABLE " + LEVEL + "("  
				 + levelnumber + " TEXT)";
		String lastlevel="CREATE TABLE " + levels + "("  
				 + "lastlevel" + " TEXT)";
		String users="CREATE TABLE " + username + "("  
				 + "Username" + " TEXT)";
		String rating="CREATE TABLE " + norating + "("  
				 + "rate" + " TEXT)";
		
		db.execSQL(userdetails);
		db.execSQL(randomscore);
		db.execSQL(kidscore);
		db.execSQL(levelscore);
		db.execSQL(lastlevel);
		db.execSQL(users);
		db.execSQL(rating);
	}

	// Upgrading the database. This method is called when the database version
	// changes; the old tables are dropped and created again.

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS " + LEVEL);
		db.execSQL("DROP TABLE IF EXISTS " + username);
		db.execSQL("DROP TABLE IF EXISTS " + highscore);
		db.execSQL("DROP TABLE IF EXISTS " + levels);
		db.execSQL("DROP TABLE IF EXISTS " + norating);
		db.execSQL("DROP TABLE IF EXISTS " + random);
		db.execSQL("DROP TABLE IF EXISTS " + kid);

		// Create tables again
		onCreate(db);
	}
	
	

	/**
	 * All CRUD(Create, Read, Update, Delete) Operations
	 */

	// Stores a player's score, keeping only the highest one per player
	public void leveldetails(String playername, String score) 
	{
		
		// NOCASE makes the lookup ignore letter case, so "Alex" and "alex" share one row; the name
		// is bound as a query argument rather than placed into the SQL text.
		String selectQuery = "SELECT * FROM " + highscore
				+ " where " + "playername" + "= ?" + " COLLATE NOCASE";

		SQLiteDatabase db1 = this.getReadableDatabase();
		Cursor cursor = db1.rawQuery(selectQuery, new String[] { playername });
		// moveToFirst positions the cursor so getString(1), the score column, can be read when a
		// row exists.
		cursor.moveToFirst();
				
		if (cursor.getCount() > 0) 
		{
			
			// The comparison is numeric, not textual: with "90" stored, a new "120" updates the
			// row, while "80" or an equal "90" leaves it as is. A non-numeric value throws
			// NumberFormatException.
			if(Integer.parseInt(score) > Integer.parseInt(cursor.getString(1)))
			{
				SQLiteDatabase db= getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(gamedatabase.Score, score);
				// Only the score column changes, so the name keeps the casing it was first stored
				// with.
				db.update(gamedatabase.highscore, values, " " + "playername" + "= ?" + " COLLATE NOCASE",
						new String[] { playername });
				db.close();
			}
			
		} 
		else
		{
			// No row matched this name, so a new player row is added with the given score.
			SQLiteDatabase db= getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("playername", playername);
			values.put(gamedatabase.Score, score);
			// Inserting Row
			db.insert(gamedatabase.highscore, null, values);
			db.close(); // Closing database connection
		}
		
		cursor.close();
		db1.close();
	}
	/**
	 * Appends on every call, so repeated scores become separate rows, all returned by
	 * getrandomlevelstatus.
	 */
	public void randomleveldetails(String score) 
	{
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(Score, score);
		// Inserting Row
		db.insert(random, null, values);
		db.close(); // Closing database connection
	}
	public void kidleveldetails(String score) 
	{
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		// The kid table's only column is named player, and it receives the score argument.
		values.put("player", score);
		// Inserting Row
		db.insert(kid, null, values);
		db.close(); // Closing database connection
	}
	public void setrate(String no) 
	{
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		// Appends a row on every call; getrate reads only the first row the query returns.
		values.put("rate", no);
		// Inserting Row
		db.insert(norating, null, values);
		db.close(); // Closing database connection
	}
	public String getrate() {

		String rating;
		String selectQuery = "SELECT * FROM " + norating;

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		cursor.moveToFirst();
		if (cursor.getCount() > 0) 
		{
			
			 // Column 0 is rate, the table's only column; null is returned when the table is
			 // empty.
			 rating=cursor.getString(0);
			cursor.close();
			db.close();
			return rating;
		}
		else
		{
			cursor.close();
			db.close();
			return null;
		}
	}	
	
	public void adduser(String users) 
	{
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		// Each call adds a row, and getRowdriverCount reports how many rows exist.
		values.put("Username", users);
		// Inserting Row
		db.insert(username, null, values);
		db.close(); // Closing database connection
	}
	
	

	public void levelfinished(String levelnumber) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		// Appends one row per call, so getRowCount counts the calls since the last resetTables,
		// duplicates included.
		values.put(gamedatabase.levelnumber, levelnumber);
		// Inserting Row
		db.insert(LEVEL, null, values);
		db.close(); // Closing database connection
	}

	public ArrayList<playerdetails> getlevelstatus() {

		ArrayList<playerdetails> no_oflevels = new ArrayList<playerdetails>();
		String selectQuery = "SELECT  * FROM " + highscore;

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		// moveToFirst returns false on an empty table, so the loop is skipped and an empty list,
		// not null, is returned.
		if (cursor.moveToFirst()) {
			do {
				playerdetails _player = new playerdetails();
				// Column order follows onCreate: 0 is playername and 1 is score.
				_player.playername= cursor.getString(0);
				_player.playerscore= cursor.getString(1);
				
				no_oflevels.add(_player);
			} while (cursor.moveToNext());
		}

		cursor.close();
		db.close();
		return no_oflevels;

	}
	public ArrayList<String> getrandomlevelstatus() {

		ArrayList<String> no_oflevels = new ArrayList<String>();
		String selectQuery = "SELECT  * FROM " + random;

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				no_oflevels.add(cursor.getString(0));
			} while (cursor.moveToNext());
		}

		cursor.close();
		db.close();
		return no_oflevels;

	}
	public ArrayList<String> getkidlevelstatus() {

		ArrayList<String> no_oflevels = new ArrayList<String>();
		String selectQuery = "SELECT  * FROM " + kid;

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				no_oflevels.add(cursor.getString(0));
			} while (cursor.moveToNext());
		}

		cursor.close();
		db.close();
		return no_oflevels;

	}

	/**
	 * Returns true when the timeattack table has at least one row, and false when it is empty.
	 */
	public boolean countnoflevel() {
		String selectQuery = "SELECT  * FROM " + highscore;
		boolean value;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.getCount() > 0) {
			cursor.close();
			db.close();
			value= true;
		}

		else {
			cursor.close();
			db.close();
			value= false;
		}
		return value;
	}

	// Delete
	public void deletetable() {
		// insertcurrenttable only appends, so clearing this table first leaves a single current
		// level for getcurrentlevel to read.
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(levels, null, null);
		db.close();
	}

	// insert the current table
	public void insertcurrenttable(String level) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("lastlevel", level);
		// Inserting Row
		db.insert(levels, null, values);
		db.close(); // Closing database connection
	}

	public String getcurrentlevel() {
		String currrentlevel = null;
		String selectQuery = "SELECT  * FROM " + levels;

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		cursor.moveToFirst();
		// Null when no level is stored; otherwise the value from the first row the query returns.
		if (cursor.getCount() > 0) {
			currrentlevel = cursor.getString(0);

		}
		cursor.close();
		db.close();

		return currrentlevel;
	}

	public int getRowCount() {
		String countQuery = "SELECT  * FROM " + LEVEL;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		// Counts by fetching every row and taking getCount rather than running COUNT(*).
		int rowCount = cursor.getCount();
		db.close();
		cursor.close();
		return rowCount;
	}

	public int getRowdriverCount()
	{
		String countQuery = "SELECT  * FROM " + username;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		int rowCount = cursor.getCount();
		db.close();
		cursor.close();
		return rowCount;
	}

	

	// Empty the Tables
	public void resetTables() {
		SQLiteDatabase db = this.getWritableDatabase();
		// Only the level table is emptied; the score, user and other tables keep their rows.
		db.delete(LEVEL, null, null);
		db.close();
	}
    
	
}
