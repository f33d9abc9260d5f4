/*
 * Holds the state of one traffic car. The constructor stores position, car type and the press
 * values, picks the zizag flag from the starting x, and takes the lane from lorryx or from x
 * depending on the lorry flag.
 */
package com.selneren.trafficracer2d;

import java.util.Random;

public class randomcar {
	float x,y,temp,position=2 ;
	float lane,pressed,notpressed,tempx;
	long carblinktime;
	int car;
	boolean randmov=false,zizag=false,moveleftright=false,signaling,blinktime;
	boolean randommovemnt[]={true,false};
	boolean lorytype,indicator,randomcars=true, notdisplay=false,horntype=true,blink,forward=false,onmovement=false;
	float beformoving;
	randomcar(float xpoint,float ypoint, float temp1,int cartype,float lorryx,float notpressedevent,float pressedevent,boolean lory_type,boolean blink_animation){
	
	    x=xpoint;
	    y=ypoint;
	    temp=temp1;
	    randmov = false;
		car=cartype;
		// These are exact float matches. An x of 0.8f sets zizag true and 4.8f sets it false. An x
		// of 2.8f picks either value at random from randommovemnt, and any other x leaves zizag
		// false.
		if(x==0.8f)
		{
			zizag=true;
		}
		else if(x==4.8f)
		{
			zizag=false;
			
		}
		else if(x==2.8f )
		{
            zizag = randommovemnt[new Random().nextInt(randommovemnt.length)];
		}
		// For lorries, tempx is not set here.
		if(lory_type)
		{
		lane=lorryx;
		
		}
		else
		{
		lane=xpoint;
		tempx=xpoint;
		}
		pressed=pressedevent;
		notpressed=notpressedevent;
		lorytype=lory_type;
		
	
		
		
	
	}

}
