/*
 * A Texture with no members of its own, constructed from upright alone.
 */
package com.selneren.trafficracer2d;

public class obstaclecar extends Texture {

	public obstaclecar() {
		super(upright);
	}
}
