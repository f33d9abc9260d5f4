/*
 * A Texture quad that shows its loaded bitmap upright, adding nothing else.
 */
package com.selneren.trafficracer2d;

public class TexCar extends Texture {

	public TexCar() {
		super(upright);
	}
}
