/*
 * Stand-in for Umeng's update agent (outside code, not rebuilt here; there is no update server):
 * its settings and each update request are recorded, in order, readable by calls().
 */
package com.umeng.update;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class UmengUpdateAgent {

	private static final List<String> CALLS = new ArrayList<String>();

	public static List<String> calls() {
		return CALLS;
	}

	public static void setUpdateCheckConfig(boolean check) {
		CALLS.add("setUpdateCheckConfig " + check);
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		CALLS.add("setUpdateOnlyWifi " + onlyWifi);
	}

	public static void update(Context context) {
		CALLS.add("update");
	}
}
