package com.valberex.photomaker.editor.android;

/**
 * Plain static fields, also written from the onCreate pool thread, without synchronization.
 */
public class AppFlags {
	public static int level = 2;
	public static int counter = 9;
	public static int phase;
	public static boolean ready;
	public static boolean loaded;
	public static boolean active;

	public static String statusText = "stringAA";
	public static String hintText = "stringBB";
	public static String labelText = "stringCC";
}
