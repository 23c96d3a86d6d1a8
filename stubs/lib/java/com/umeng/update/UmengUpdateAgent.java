// Stand-in for the Umeng update SDK (plain stand-in): the update check only logs.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {
	public static void update(Context context) {
		Log.d("UmengUpdateAgent", "update " + context.getPackageName());
	}
}
