// Stand-in for StartApp's ad SDK, which no registry here serves: init reaches no ad service.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {

	public static void init(Context context, String appId, boolean returnAds) {
	}
}
