// Stand-in for Umeng feedback's FeedbackAgent: opens the feedback screen.
package com.umeng.fb;

import android.content.Context;
import android.content.Intent;

public class FeedbackAgent {
    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context;
    }

    /** Fetches replies from the feedback service; there is none here, so nothing to fetch. */
    public void sync() {
    }

    public void startFeedbackActivity() {
        context.startActivity(new Intent(context, ConversationActivity.class));
    }
}
