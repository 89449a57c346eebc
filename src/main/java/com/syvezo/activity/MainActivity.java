/*
 * Main tab screen that checks for upgrades, syncs feedback and adds home, nearby and user tabs,
 * reporting resume and pause to analytics. Leaving takes two back presses within three seconds.
 */
package com.syvezo.activity;

import android.os.Bundle;

import com.syvezo.common.WaybookApp;
import com.syvezo.common.activity.BaseTabActivity;
import com.syvezo.common.upgrade.UpgradeChecker;
import com.syvezo.common.utils.ToastUtils;
import com.syvezo.taian.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;

public class MainActivity extends BaseTabActivity {

    private long lastBackPressTime;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_new_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UpgradeChecker.getInstance(this).checkUpgrade(false);
        FeedbackAgent agent = new FeedbackAgent(this);
        agent.sync();

        addTab("首页", R.drawable.tab_home, HomeFragment.class, null);

        addTab("附近", R.drawable.tab_nearby, NearbyMapFragment.class, null);

        addTab("我的", R.drawable.tab_user, UserFragment.class, null);

    }

    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        long now = System.currentTimeMillis();
        // lastBackPressTime starts at 0, so the first press always shows the exit toast; e.g. a
        // second press 2 s later exits, while one 4 s later shows the toast again.
        if ((now - lastBackPressTime) > 3000) {
            ToastUtils.showShortToast(R.string.app_exit);
            this.lastBackPressTime = now;
        } else {
            // The app's terminate hook runs before the default back handling closes this activity.
            WaybookApp.getInstance().onTerminate();
            super.onBackPressed();
        }
    }

}
