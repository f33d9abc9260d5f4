/*
 * Holds one high-score entry: a player name and a score, both kept as text.
 */
package com.selneren.trafficracer2d;

public class playerdetails {
	String playername;
	String playerscore;
}
