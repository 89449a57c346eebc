package com.syvezo.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * Shows the splash's progress messages and, at the end, opens the home of the entry it was started from.
 */
class InitHandler extends Handler {
    final InitActivity activity;

    InitHandler(InitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case InitActivity.MSG_INIT:
                activity.logoMessage.setText("正在初始化数据...");
                break;
            case InitActivity.MSG_UPDATE_DATA:
                activity.logoMessage.setText("正在更新用户数据...");
                break;
            case InitActivity.MSG_FINISH:
                // The classic launcher entry, an alias of the splash, ends on the classic home.
                boolean classic = !activity.getIntent().getComponent().getClassName().equals(InitActivity.class.getName());
                activity.startActivity(new Intent(activity, classic ? MainActivity2.class : MainActivity.class));
                activity.finish();
                break;
        }
    }
}
