/*
 * Plain holder of five integer fields and a boolean buy flag, with no behaviour.
 */
package com.selneren.trafficracer2d;

public class cardetails 
{
    int fitness;
	int carnumber;
	int carunlocktext;	
	int cardisplayimage;
	int  visibility;
	boolean buy;
}
