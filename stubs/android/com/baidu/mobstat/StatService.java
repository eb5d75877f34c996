// Stand-in for the statistics SDK: it records nothing and sends nothing anywhere.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

	public static final int EXCEPTION_LOG = 1;

	public static void setAppChannel(String channel) {
	}

	public static void setOn(Context context, int what) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
