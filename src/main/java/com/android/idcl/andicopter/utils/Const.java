/*
 * Shared colour values and obstacle kinds for the game; fields of an interface are implicitly
 * public, static and final. Each colour is a packed ARGB int laid out as 0xAARRGGBB, and every one
 * here has alpha ff, so all are fully opaque.
 */
package com.android.idcl.andicopter.utils;

public interface Const {
	
	// Some basic Internal Colors
	public static int WHITE = 0xffffffff;
	public static int BLACK = 0xff000000;
	public static int RED = 0xffcc0033;
	public static int BLUE = 0xff00ccff;
	public static int GREEN = 0xff00ff33;
	public static int LIGHT_BLUE = 0xff62b2ed;
	public static int DARK_BLUE = 0xff000099;
	public static int LIGHT_GREY = 0xffcccccc;
	public static int MUD = 0xff4a4639;
	public static int DARK_PINK = 0xffff0099;
	public static int PINK = 0xffffccff;
	public static int LIGHT_GREEN = 0xff33ff00;
	public static int COPTER_BLUE = 0xff006699;
	public static int AIM_RED = 0xff9e0b0e;
	public static int DARK_BLOOD_RED = 0xff8e260e;
	public static int LIGHT_BLOOD_RED = 0xffdbbcb5;
	public static int PURPLE = 0xffa0b0ff;
	public static int SKY_BLUE = 0xff0066ff;
	public static int GREEN_BLUE = 0xff009966;
	public static int DARK_BROWN = 0xff990099;
	public static int DARK_GREY = 0xff999999;
	
	// Obstacles
	public static int OBSTUCLE_WALL = 0;
	/**
	 * These obstacle numbers 0 to 4 match the IMAGE_TYPE values in ImageData, in the same order.
	 */
	public static int OBSTUCLE_BALLOON = 1;
	public static int OBSTUCLE_BUBBLES = 2;
	public static int OBSTUCLE_ASTEROID = 3;
	public static int OBSTUCLE_VIRUS = 4;
}
