/*
 * Stand-in for the game's native core (with stubs/game.c, built into libgame.so): reads what
 * FenreTec told the core and sets the activity open times that the core answers.
 */
package libgame;

public final class GameCore {

	static {
		System.loadLibrary("game");
	}

	/** What the core was told since the last reset, a line a call, in order. */
	public static native String told();

	/** Forgets what was told and every open time. */
	public static native void reset();

	/** The seconds until activity index (0 to 3) opens; 0 means nothing open. */
	public static native void setActivityOpenTime(int index, int seconds);
}
