/*
 * A Texture quad with upright texture coordinates and no behaviour of its own.
 */
package com.selneren.trafficracer2d;

public class TexController extends Texture {

	public TexController() {
		super(upright);
	}
}
