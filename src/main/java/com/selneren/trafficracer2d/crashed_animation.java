/*
 * A Texture with no members of its own, constructed from upright alone.
 */
package com.selneren.trafficracer2d;

public class crashed_animation extends Texture {

	public crashed_animation() {
		super(upright);
	}
}
