// Stand-in for Umeng analytics' MobclickAgent: page-visit reports; there is no analytics service here.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
