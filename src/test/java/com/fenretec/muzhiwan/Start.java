/*
 * Launches FenreTec through create, start and resume, and prints instead of asserting: the screen
 * title, whether the init dialog is showing, and its title and message. It then idles the main
 * looper so the SDK's init answer runs, and prints the dialog state again along with everything
 * told to GameCore.
 */
package com.fenretec.muzhiwan;

import android.app.ProgressDialog;
import android.os.Looper;

import libgame.GameCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** The start: launches FenreTec as Android does and prints what it shows and tells the native core. */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void launch() {
		FenreTec game = Robolectric.buildActivity(FenreTec.class).create().start().resume().get();
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		System.out.println("screen: " + game.getTitle() + ", init dialog " + (dialog.isShowing() ? "showing" : "dismissed")
				+ ": " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
		// Before this the init answer is still queued, so the first print sees the dialog showing.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("init dialog after the SDK answered: " + (dialog.isShowing() ? "showing" : "dismissed"));
		// print rather than println, since each told line already ends with a newline.
		System.out.print("native core was told:\n" + GameCore.told());
	}
}
