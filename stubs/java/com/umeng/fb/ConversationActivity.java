// Stand-in for Umeng feedback's ConversationActivity: a plain screen under its manifest title; there is
// no feedback service here to send to.
package com.umeng.fb;

import android.app.Activity;

public class ConversationActivity extends Activity {
}
