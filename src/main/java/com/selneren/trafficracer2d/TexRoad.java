/*
 * Passes Texture a fixed set of four (u,v) corners whose v coordinate reaches 1.5 rather than 1.
 */
package com.selneren.trafficracer2d;

public class TexRoad extends Texture {

	// texture co-ordinates array (u,v)
	private static float[] texture = { 0.0f, 0.0f,
			1.0f, 0.0f, 1.0f, 1.5f, 0.0f, 1.5f };

	public TexRoad() {
		super(texture);

	}
}
