/*
 * Robolectric tests that drive FenreTec through its static entry points, key events and lifecycle.
 * They check what it tells the native core through GameCore.told(), what it records in the
 * UMGameAgent and UmengUpdateAgent call lists, and the dialogs, toasts, clipboard, alarms and
 * notifications that Robolectric's shadows capture. Tests call idle() after each entry point so
 * that work queued on the main looper, SDK answers included, has run before they assert. reset()
 * clears the static state that tests would otherwise share.
 */
package com.fenretec.muzhiwan;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.muzhiwan.sdk.login.MzwApiFactory;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.update.UmengUpdateAgent;

import libgame.GameCore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FenreTecTest {

	/**
	 * Bytes in one MiB, 1024 * 1024.
	 */
	static final long MIB = 1048576L;

	ActivityController<FenreTec> controller;
	FenreTec game;

	/**
	 * GameCore and both agents keep static state for the whole JVM, so each test starts by
	 * emptying it.
	 */
	@Before
	public void reset() {
		GameCore.reset();
		UMGameAgent.calls().clear();
		UmengUpdateAgent.calls().clear();
	}

	/**
	 * Sets the free memory that ActivityManager reports to the app; the tests show FenreTec reads
	 * it at launch to choose a performance level.
	 */
	static void setFreeMemory(long bytes) {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		info.availMem = bytes;
		ActivityManager activityManager =
				(ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(activityManager).setMemoryInfo(info);
	}

	/**
	 * Runs everything queued on the main looper, including posted SDK answers and work handed to
	 * the UI thread.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * setup() carries the activity through create, start and resume; idle() then lets the SDK's
	 * init answer run, so every test begins after SDKInitOK.
	 */
	FenreTec start() {
		controller = Robolectric.buildActivity(FenreTec.class).setup();
		idle();
		return game = controller.get();
	}

	/**
	 * Casts, so it fails if the most recent dialog is not an AlertDialog, for example the init
	 * ProgressDialog.
	 */
	static AlertDialog latestAlert() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void startTellsLevelAndSdkInitThenDismissesInitDialog() {
		setFreeMemory(100 * MIB);
		// Only create runs here, so the init dialog and the core's messages can be checked before
		// the SDK's init answer is processed.
		controller = Robolectric.buildActivity(FenreTec.class).create();
		ProgressDialog init = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(init.isShowing());
		assertEquals("正在初始化资源", shadowOf(init).getMessage().toString());
		// The level is told during create itself; SDKInitOK only follows once idle() runs the
		// posted init answer.
		assertEquals("SetPerformanceLevel 0\n", GameCore.told());
		idle();
		assertFalse(init.isShowing());
		assertEquals("SetPerformanceLevel 0\nSDKInitOK\n", GameCore.told());
		assertTrue((controller.get().getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		controller.start().resume();
		// The list holds calls from the whole launch, so this fixes their order: setDebugMode and
		// init come before onResume.
		assertEquals(Arrays.asList("setDebugMode false", "init", "onResume"), UMGameAgent.calls());
		assertEquals(Arrays.asList("setUpdateCheckConfig false"), UmengUpdateAgent.calls());
	}

	@Test
	public void lessThan100MiBFreeTellsLevelOne() {
		// The boundary: 104,857,599 bytes gives level 1, while the 104,857,600 of the first test
		// gives level 0, so level 1 means strictly less than 100 MiB.
		setFreeMemory(100 * MIB - 1);
		start();
		assertTrue(GameCore.told().startsWith("SetPerformanceLevel 1\n"));
	}

	@Test
	public void shortUpdateAddressAsksUmengOnWifiOnly() {
		start();
		// An empty address goes to Umeng's update on Wi-Fi only, not to UpdateManager; the list
		// still starts with the setting made at launch.
		FenreTec.CheckUpdate("");
		idle();
		assertEquals(Arrays.asList("setUpdateCheckConfig false", "setUpdateOnlyWifi true", "update"),
				UmengUpdateAgent.calls());
	}

	@Test
	public void loginEndsOnSuccessAndCancelButNotOnError() {
		start();
		// The answer is set before the call, because the SDK answers each login with whatever was
		// set last; the token lands in OnLoginEnd between a fixed user name and id, and the flag
		// passed to LoginSDK comes last.
		MzwApiFactory.getInstance().answerLogin(1, "token-42");
		FenreTec.LoginSDK(false);
		idle();
		assertTrue(GameCore.told().endsWith("OnLoginEnd MZWUserName,token-42,MZWUserId,false\n"));

		// Code 4 is a cancel: it shows a toast and still ends the login, with empty fields.
		MzwApiFactory.getInstance().answerLogin(4, null);
		FenreTec.LoginSDK(true);
		idle();
		assertEquals("login cancel", ShadowToast.getTextOfLatestToast());
		assertTrue(GameCore.told().endsWith("OnLoginEnd ,,,false\n"));

		// Cleared so that the empty string below proves an error tells the core nothing at all.
		GameCore.reset();
		MzwApiFactory.getInstance().answerLogin(0, null);
		FenreTec.LoginSDK(false);
		idle();
		assertEquals("login error", ShadowToast.getTextOfLatestToast());
		assertEquals("", GameCore.told());
	}

	@Test
	public void payHandsTheOrderAndToastsEachOutcome() {
		start();
		// Indexed by the answer code: 0 and 4 toast an error and a cancel, 1 toasts "processing",
		// and 3 shows no toast; index 2 is never used.
		String[] toasts = {"pay error", null, null, "processing", "pay cancel"};
		for (int code : new int[] {0, 3, 4, 1}) {
			MzwApiFactory.getInstance().answerPay(code);
			// Resetting each round makes the latest toast belong to this payment, so a null for
			// code 3 means that payment showed no toast.
			ShadowToast.reset();
			// Cleared each round, so the log check after the loop sees only the last payment, code
			// 1.
			ShadowLog.clear();
			FenreTec.PaySDK(6, "order-1", "ext", "gem60", "60 gems", "user", "token", "http://pay/notify");
			idle();
			assertEquals(toasts[code], ShadowToast.getTextOfLatestToast());
		}
		assertTrue(ShadowLog.getLogsForTag("cocos2d-x").stream()
				.anyMatch(log -> log.msg.equals("order.getProductname() = 60 gems")));
	}

	@Test
	public void toastShowsTheText() {
		start();
		FenreTec.Toast("你好");
		idle();
		assertEquals("你好", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void copyPutsTheTextOnTheClipboard() {
		start();
		FenreTec.CopyStringToPasteBoard("invite-code-7");
		idle();
		ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("invite-code-7", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void networkTypeIsWifiOtherOrNone() {
		start();
		ConnectivityManager connectivity = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(connectivity).setActiveNetworkInfo(wifi);
		// Wi-Fi connected and active gives 1; the later calls give 2 for mobile with no Wi-Fi, 2
		// again for mobile with Wi-Fi present but not connected, and 0 with no active network.
		FenreTec.CheckNetwork();
		idle();
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		shadowOf(connectivity).setActiveNetworkInfo(mobile);
		FenreTec.CheckNetwork();
		idle();
		NetworkInfo wifiNotJoined = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifiNotJoined);
		FenreTec.CheckNetwork();
		idle();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		FenreTec.CheckNetwork();
		idle();
		// endsWith, because launch told the core other lines first.
		assertTrue(GameCore.told().endsWith("SetNetType 1\nSetNetType 2\nSetNetType 2\nSetNetType 0\n"));
	}

	@Test
	public void analyticsEventsRouteByTypeAndCount() {
		start();
		// Drops the launch calls, so the list below holds only the events and the pause.
		UMGameAgent.calls().clear();
		// Type 0 records a plain event; type 1 begins both an event and a page; type 2 with count
		// 0 ends both, while type 2 with count 5 records the event with that count.
		FenreTec.UMOnEvent(0, "open", 1);
		FenreTec.UMOnEvent(1, "shop", 1);
		FenreTec.UMOnEvent(2, "shop", 0);
		FenreTec.UMOnEvent(2, "kill", 5);
		// Game events 10 to 15 map to pay, buy, use, start, fail and finish level; pay ignores the
		// name and is recorded with a third value of 9 that was not passed in.
		FenreTec.UMOnGameEvent(10, "", 6, 60);
		FenreTec.UMOnGameEvent(11, "sword", 2, 30);
		FenreTec.UMOnGameEvent(12, "potion", 1, 5);
		FenreTec.UMOnGameEvent(13, "1-1", 0, 0);
		FenreTec.UMOnGameEvent(14, "1-2", 0, 0);
		FenreTec.UMOnGameEvent(15, "1-3", 0, 0);
		controller.pause();
		assertEquals(Arrays.asList("onEvent open", "onEventBegin shop", "onPageStart shop", "onEventEnd shop",
				"onPageEnd shop", "onEvent kill,5", "pay 6,60,9", "buy sword,2,30", "use potion,1,5",
				"startLevel 1-1", "failLevel 1-2", "finishLevel 1-3", "onPause"), UMGameAgent.calls());
	}

	@Test
	public void pauseSchedulesRemindersResumeCancelsAndAlarmNotifies() {
		start();
		// With activity 0 opening in 3600 s and activity 2 in 1800 s, pause must schedule exactly
		// two alarms.
		GameCore.setActivityOpenTime(0, 3600);
		GameCore.setActivityOpenTime(2, 1800);
		long now = System.currentTimeMillis();
		controller.pause();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE));
		List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
		assertEquals(2, scheduled.size());
		String[] texts = new String[2];
		for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
			int index = shadowOf(alarm.operation).getRequestCode();
			// The 500 ms rounds to the nearest second and absorbs the time between now and the
			// pause: a trigger 1,800,120 ms later gives (1,800,120 + 500) / 1000 = 1800.
			long seconds = (alarm.getTriggerAtMs() - now + 500) / 1000;
			assertEquals(index == 0 ? 1800 : 21600, seconds);
			// 86,400,000 ms is one day, so both reminders repeat daily.
			assertEquals(86400000L, alarm.getIntervalMs());
			texts[index] = shadowOf(alarm.operation).getSavedIntent().getStringExtra("info");
		}
		assertEquals("土豪又在招募好朋友，参与就可以获得大量金钱！", texts[0]);
		assertEquals("亲, 无数女神等你解救,家里孩子嗷嗷待哺，快来看看吧！", texts[1]);

		// Firing sends the alarm's PendingIntent; idle() lets the receiver post the notification,
		// whose text must be the one saved in the fired alarm.
		alarms.fireAlarm(scheduled.get(0));
		idle();
		Notification notification = shadowOf((NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().get(0);
		assertEquals("拯救女神", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(texts[shadowOf(scheduled.get(0).operation).getRequestCode()], notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
		// Tapping the notification has to reopen the game activity.
		assertEquals(FenreTec.class.getName(), opens.getComponent().getClassName());

		controller.resume();
		// Resuming cancels every reminder that the pause scheduled.
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	@Test
	public void backAsksBeforeExitAndMenuIsConsumed() {
		start();
		// The menu key must be consumed, so onKeyUp returns true.
		assertTrue(game.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU)));
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// The negative button dismisses the exit question and the game keeps running.
		latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(game.isFinishing());

		// A key-up alone is enough to raise the question again.
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AlertDialog confirm = latestAlert();
		assertEquals("您确定要退出游戏吗?", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(game.isFinishing());
		// Confirming exit finishes the activity but keeps the reminders, and the process is only
		// killed after the activity is destroyed.
		assertFalse(shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		controller.pause().stop().destroy();
		idle();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
