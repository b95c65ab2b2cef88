/*
 * Stand-in for the Muzhiwan SDK (sign-in and billing, outside code, not rebuilt here). Nothing is
 * signed in or paid: each call answers on the main thread, as the SDK's screens would. init answers
 * 1; doLogin answers what answerLogin set, cancel (4) until then; doPay answers unpaid (0, with
 * the order) unless answerPay set another code. Only a test's own call sets those answers.
 */
package com.muzhiwan.sdk.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.muzhiwan.sdk.pay.domain.Order;

public class MzwApiFactory {

	private static final MzwApiFactory INSTANCE = new MzwApiFactory();

	private final Handler handler = new Handler(Looper.getMainLooper());
	private int loginCode = 4;
	private String loginToken = null;
	private int payCode = 0;

	public static MzwApiFactory getInstance() {
		return INSTANCE;
	}

	/** Sets how the next logins answer: the code, and on success (1) the token. */
	public void answerLogin(int code, String token) {
		loginCode = code;
		loginToken = token;
	}

	/** Sets the code that the next payments answer. */
	public void answerPay(int code) {
		payCode = code;
	}

	public void setError(Activity activity) {
		// The SDK's error reporting; there is nothing to report to here.
	}

	public void init(Activity activity, int option, MzwApiCallback callback) {
		answer(callback, 1, null);
	}

	public void doLogin(Activity activity, MzwApiCallback callback) {
		answer(callback, loginCode, loginCode == 1 ? loginToken : null);
	}

	public void doPay(Activity activity, Order order, MzwApiCallback callback) {
		answer(callback, payCode, order);
	}

	public void destroy(Activity activity) {
	}

	private void answer(final MzwApiCallback callback, final int code, final Object data) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.onResult(code, data);
			}
		});
	}
}
