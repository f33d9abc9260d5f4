package com.selneren.trafficracer2d;

import android.content.Context;
import android.view.Display;

/**
 * Shared game state: set by the activities and the renderer, read by both.
 */
public class Global {
	public static Context context;
	public static Display display;
	public static Thread musicThread;

	// 0 no pedal, 1 accelerating, 2 braking
	public static int PLAYER_ACTION = 0;
	// tilt of the phone, as the accelerometer gives it
	public static float SENSORE_ACCELEROMETER_X = 0;

	// the chosen car's drawable
	public static int CAR = R.drawable.player_car1;
	public static int ROAD = R.drawable.road;
	public static int ACCELERATOR = R.drawable.accelerator;
	public static int BREAKS = R.drawable.brake;
	public static int ACCELERATOR_PRESSED_down = R.drawable.accelerator_pressed;
	public static int BREAKS_PRESSED_down = R.drawable.brake_pressed;
	public static int levelupimage = R.drawable.levelup;

	// traffic by car type: 0 to 11 are cars, 12 to 14 lorries
	public static int[] newcars = { R.drawable.car1, R.drawable.car2,
			R.drawable.car3, R.drawable.car4, R.drawable.car5, R.drawable.car6,
			R.drawable.car7, R.drawable.car8, R.drawable.car9,
			R.drawable.car10, R.drawable.car11, R.drawable.car12,
			R.drawable.lorry1, R.drawable.lorry2, R.drawable.lorry3 };
	public static int[] newcars_blink = { R.drawable.car1_blink,
			R.drawable.car2_blink, R.drawable.car3_blink,
			R.drawable.car4_blink, R.drawable.car5_blink,
			R.drawable.car6_blink, R.drawable.car7_blink,
			R.drawable.car8_blink, R.drawable.car9_blink,
			R.drawable.car10_blink, R.drawable.car11_blink,
			R.drawable.car12_blink, R.drawable.lorry1_blink,
			R.drawable.lorry2_blink, R.drawable.lorry3_blink };

	// set by GameRenderer.onSurfaceChanged
	public static int GAME_SCREEN_WIDTH, GAME_SCREEN_HEIGHT;

	// [car][0]: the car's top speed, as Selectcar shows it
	public static int[][] levelspeedpressed = { { 120 }, { 140 }, { 160 },
			{ 180 }, { 220 }, { 320 } };
	// [car][level]: cruising speed for levels 0 to 9, 40 rising by 10 a level
	// up to the car's top speed
	public static int[][] levelspeed = new int[6][10];
	static {
		for (int car = 0; car < levelspeed.length; car++)
			for (int level = 0; level < levelspeed[car].length; level++)
				levelspeed[car][level] = Math.min(40 + 10 * level,
						levelspeedpressed[car][0]);
	}

	/**
	 * The height, as a fraction of the screen's, that keeps a sprite width
	 * screen-widths wide in proportion.
	 */
	public static float getProportionateHeight(float width) {
		return width * GAME_SCREEN_WIDTH / (float) GAME_SCREEN_HEIGHT;
	}
}
