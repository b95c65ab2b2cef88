/*
 * Tests the self-update through FenreTec.CheckUpdate against a real HTTP server on the local
 * machine. A confirmed download must fill the progress bar, close the dialog and start the
 * installer on a file whose bytes match what the server sent. A download from a port nobody
 * listens on must close the dialog, start nothing and log the failure. The download runs on a real
 * thread, so the helper polls the main looper until the dialog closes.
 */
package com.fenretec.muzhiwan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ProgressBar;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static com.fenretec.muzhiwan.FenreTecTest.idle;
import static com.fenretec.muzhiwan.FenreTecTest.latestAlert;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

	/** Runs CheckUpdate on a running game, confirms, and waits until the progress dialog closes. */
	static AlertDialog updateFrom(String address) throws InterruptedException {
		FenreTec.CheckUpdate(address);
		idle();
		latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		AlertDialog progress = latestAlert();
		// Up to 1000 tries of 10 ms, about ten seconds, idling each time so that posted progress
		// and the dismiss run; the assertion below fails the test if the dialog is still open
		// then.
		for (int i = 0; i < 1000 && progress.isShowing(); i++) {
			Thread.sleep(10);
			idle();
		}
		assertFalse(progress.isShowing());
		return progress;
	}

	@Test
	public void confirmedUpdateDownloadsThePackageAndOpensTheInstaller() throws Exception {
		byte[] apk = "package bytes 0123456789".getBytes(StandardCharsets.UTF_8);
		// Port 0 lets the system pick a free port, which is read back when the address is built.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/game.apk", exchange -> {
			// Sending the length gives the download a Content-Length of 24 bytes, so the progress
			// reaches 24 * 100 / 24 = 100.
			exchange.sendResponseHeaders(200, apk.length);
			exchange.getResponseBody().write(apk);
			exchange.close();
		});
		server.start();
		try {
			FenreTec game = Robolectric.buildActivity(FenreTec.class).setup().get();
			AlertDialog progress = updateFrom("http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk");
			// Exactly 100 shows the progress was computed from the content length.
			assertEquals(100, ((ProgressBar) progress.findViewById(R.id.progress)).getProgress());
			Intent installer = shadowOf(game).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, installer.getAction());
			assertEquals("application/vnd.android.package-archive", installer.getType());
			assertTrue((installer.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
			// Reads the very file named in the installer Intent and compares it byte for byte.
			assertArrayEquals(apk, Files.readAllBytes(new File(installer.getData().getPath()).toPath()));
		} finally {
			// Stopped in finally, so the server does not outlive a failing test.
			server.stop(0);
		}
	}

	@Test
	public void failedDownloadClosesTheDialogAndOpensNothing() throws Exception {
		int port;
		// Binding and then closing leaves a port with no listener, so the connection is refused
		// and the IOException path runs.
		try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			port = free.getLocalPort();
		}
		FenreTec game = Robolectric.buildActivity(FenreTec.class).setup().get();
		updateFrom("http://127.0.0.1:" + port + "/game.apk");
		assertNull(shadowOf(game).getNextStartedActivity());
		// The failure is logged under the cocos2d-x tag together with the address.
		assertTrue(ShadowLog.getLogsForTag("cocos2d-x").stream().anyMatch(log -> log.msg.startsWith("update download failed")));
	}
}
