/*
 * Shared mutable static state: GalleryApplication and SamplerLoader rewrite level, counter, phase,
 * ready, loaded, active and statusText from many methods, mostly deriving one from another, such
 * as statusText from ready and counter. The fields are plain statics, not volatile and not locked,
 * so writes from the pool thread started in GalleryApplication and from other threads can
 * interleave.
 */
package com.valberex.photomaker.editor.android;

public class AppFlags {
	/**
	 * These start at 2 and 9, but every write to them in the code shown stores 0 or 1.
	 */
	public static int level = 2;
	public static int counter = 9;
	public static int phase;
	public static boolean ready;
	public static boolean loaded;
	public static boolean active;

	public static String statusText = "stringAA";
	public static String hintText = "stringBB";
	public static String labelText = "stringCC";

	public static boolean DEBUG;
	public static boolean counterShown;
	public static boolean dirty;
	public static boolean enabled;
	public static boolean flag;
	public static boolean initialized;
	public static boolean pause;
	public static boolean pending;
	public static boolean showCount;
	public static boolean showCounter;
	public static boolean showLevel;
	public static boolean shown;
	public static boolean traceEnabled;
	public static boolean verbose;
	public static boolean visible;

	public static int count;
	public static int disabledState;
	public static int mode;
	public static int notActive;
	public static int notLoaded;
	public static int notReady;
	public static int readyState;
	public static int stage;
	public static int state;
	public static int step;
	public static int toggle;
	public static int traceCode;
	/** Written as text in some places and as a number in others, and never read. */
	public static Object status;

	public static String counterLabel;
	public static String counterText;
	public static String label;
	public static String levelText;
	public static String readyText;
	public static String traceText;
}
