/*
 * GL surface view from the game layout that creates and installs a GameRenderer and keeps the
 * application context in a static field.
 */
package com.selneren.trafficracer2d;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class GameView extends GLSurfaceView {

	private GameRenderer renderer;
	static Context act;
	
	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		act=context.getApplicationContext();
		renderer = new GameRenderer(context);
		setRenderer(renderer);
	}

	
	
}
