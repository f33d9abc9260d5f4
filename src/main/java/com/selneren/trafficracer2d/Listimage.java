/*
 * Holds a single integer, read and written through a plain getter and setter.
 */
package com.selneren.trafficracer2d;

public class Listimage 
{
	
	int i;

	public int getI() {
		return i;
	}

	public void setI(int i) {
		this.i = i;
	}
	

}
