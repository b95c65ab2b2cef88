/*
 * Stand-in for Umeng's game analytics (outside code, not rebuilt here; nothing is sent): each call
 * is logged and recorded with its values, in order, as "name value,value", readable by calls().
 */
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class UMGameAgent {

	private static final List<String> CALLS = new ArrayList<String>();

	public static List<String> calls() {
		return CALLS;
	}

	/**
	 * Joins the name and values in the form the tests compare, with a space before the first value
	 * and commas after that: pay(6, 60, 9) gives "pay 6,60,9". Unlike Umeng's agent, which sends
	 * events, this one only logs and keeps them.
	 */
	private static void record(String name, Object... values) {
		StringBuilder line = new StringBuilder(name);
		for (int i = 0; i < values.length; i++) {
			line.append(i == 0 ? " " : ",").append(values[i]);
		}
		Log.d("UMGameAgent", line.toString());
		CALLS.add(line.toString());
	}

	public static void setDebugMode(boolean debug) {
		record("setDebugMode", debug);
	}

	public static void init(Context context) {
		record("init");
	}

	public static void onResume(Context context) {
		record("onResume");
	}

	public static void onPause(Context context) {
		record("onPause");
	}

	public static void onEvent(Context context, String eventId) {
		record("onEvent", eventId);
	}

	public static void onEvent(Context context, String eventId, int count) {
		record("onEvent", eventId, count);
	}

	public static void onEventBegin(Context context, String eventId) {
		record("onEventBegin", eventId);
	}

	public static void onEventEnd(Context context, String eventId) {
		record("onEventEnd", eventId);
	}

	public static void onPageStart(String page) {
		record("onPageStart", page);
	}

	public static void onPageEnd(String page) {
		record("onPageEnd", page);
	}

	public static void pay(int money, int coin, int source) {
		record("pay", money, coin, source);
	}

	public static void buy(String item, int number, int price) {
		record("buy", item, number, price);
	}

	public static void use(String item, int number, int price) {
		record("use", item, number, price);
	}

	public static void startLevel(String level) {
		record("startLevel", level);
	}

	public static void failLevel(String level) {
		record("failLevel", level);
	}

	public static void finishLevel(String level) {
		record("finishLevel", level);
	}
}
