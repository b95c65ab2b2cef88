/*
 * Walks FenreTec's picture flow end to end in one activity. It covers a cancelled album pick, a
 * camera result with and without the temp file, an album pick that leads to a crop request, and a
 * crop result saved as PNG at the path given to FenreTec.PicCut. Results for intents the activity
 * really started are fed back with receiveResult. The camera result is injected with
 * callOnActivityResult, because no camera intent is ever started here.
 */
package com.fenretec.muzhiwan;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import static com.fenretec.muzhiwan.FenreTecTest.idle;
import static com.fenretec.muzhiwan.FenreTecTest.latestAlert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PicCutTest {

	/** FenreTec keeps its first PicCut for the life of the process, so the cases share one game. */
	@Test
	public void pickedOrTakenPictureIsCroppedAndSavedAtThePath() throws Exception {
		FenreTec game = Robolectric.buildActivity(FenreTec.class).setup().get();
		// Under the app's files folder, so the save goes to a real file that BitmapFactory can
		// read back.
		File saved = new File(game.getFilesDir(), "head.png");
		ShadowActivity.IntentForResult pick = pickFromAlbum(game, saved);
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(403, pick.requestCode);
		// A cancelled pick must start no crop.
		shadowOf(game).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(game).getNextStartedActivityForResult());

		// With temp missing, a camera result must start no crop either.
		PicCut.temp.delete();
		shadowOf(game).callOnActivityResult(404, Activity.RESULT_OK, null);
		assertNull(shadowOf(game).getNextStartedActivityForResult());
		// createNewFile fails when the parent folder is missing, so the folder is made first.
		PicCut.temp.getParentFile().mkdirs();
		assertTrue(PicCut.temp.createNewFile());
		shadowOf(game).callOnActivityResult(404, Activity.RESULT_OK, null);
		// With the file present, the crop is requested on temp's own file Uri.
		assertEquals(Uri.fromFile(PicCut.temp), shadowOf(game).getNextStartedActivityForResult().intent.getData());

		// The second pick stores the save path again in the PicCut that FenreTec keeps.
		pick = pickFromAlbum(game, saved);
		Uri picture = Uri.parse("content://media/external/images/media/7");
		shadowOf(game).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
		ShadowActivity.IntentForResult crop = shadowOf(game).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(405, crop.requestCode);
		assertEquals(picture, crop.intent.getData());
		// return-data has to be true, or the crop would send back no bitmap to save.
		assertTrue(crop.intent.getBooleanExtra("return-data", false));

		// 150 by 150, the size the crop request asks for.
		Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		shadowOf(game).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		// Decoding the saved file proves a readable image of the cropped width was written.
		assertEquals(150, BitmapFactory.decodeFile(saved.getPath()).getWidth());
	}

	/**
	 * Opens the picture dialog through the static entry point, clicks the positive (album) button
	 * and returns the pick request that this starts.
	 */
	static ShadowActivity.IntentForResult pickFromAlbum(FenreTec game, File saved) {
		FenreTec.PicCut(saved.getPath());
		idle();
		latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		return shadowOf(game).getNextStartedActivityForResult();
	}
}
