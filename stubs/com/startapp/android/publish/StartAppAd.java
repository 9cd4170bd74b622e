// Stand-in for StartApp's ad SDK, which no registry here serves: it shows no slider ad.
package com.startapp.android.publish;

import android.app.Activity;

public class StartAppAd {

	public static void showSlider(Activity activity) {
	}
}
