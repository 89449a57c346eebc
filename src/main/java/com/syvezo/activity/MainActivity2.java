/*
 * Home screen that configures the Umeng share service (Sina SSO, Renren, QZone and WeChat
 * targets), fills the city label, the ad pager and the grid, and attaches a sliding menu. Grid
 * items carry string tags, and the shared MainClickListener dispatches on those tags. Menu actions
 * open their target and then close the menu. onActivityResult handles the login and phone-number
 * results and then passes every result to any SSO handler registered for its request code. Taxi
 * authentication stores progressDialog here, and TaxiAuthCallback2 later dismisses it.
 */
package com.syvezo.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.syvezo.advert.AdvertPagerAdapter;
import com.syvezo.advert.AdvertViewPager;
import com.syvezo.common.WaybookApp;
import com.syvezo.common.activity.AboutUsActivity;
import com.syvezo.common.upgrade.UpgradeChecker;
import com.syvezo.common.utils.CityManager;
import com.syvezo.common.utils.ToastUtils;
import com.syvezo.taian.R;
import com.syvezo.user.activity.LoginActivity;
import com.syvezo.user.activity.UserActivity;
import com.syvezo.user.utils.UserManager;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;

public class MainActivity2 extends FragmentActivity {
    /**
     * Key used to obtain the shared UMSocialService instance in onCreate.
     */
    public static final String SOCIAL_APP_KEY = "android_waybook";
    /**
     * Request codes told apart in onActivityResult; toUserPage starts UserActivity with
     * REQUEST_LOGIN.
     */
    private static final int REQUEST_LOGIN = 0;
    private static final int REQUEST_PHONE = 1;

    /**
     * Tag strings must match, ignoring case, the literals MainClickListener compares against.
     */
    private static final String TAG_FAVORITE = "bus_favorite";

    private static final String TAG_BULLETIN = "bus_bulletin";
    private static final String TAG_PROPOSAL = "bus_proposal";

    private SlidingMenu slidingMenu;
    private TextView cityText;

    private UserManager userManager;
    /**
     * Package-private so MainClickListener can ask whether the current city supports a service.
     */
    CityManager cityManager;
    /**
     * Created by authTaxiUser and dismissed by TaxiAuthCallback2 on either outcome.
     */
    ProgressDialog progressDialog;
    private UMSocialService shareService;

    private AdvertViewPager adPager;
    /**
     * Time of the last back press that showed the exit hint; starting at 0 makes the first press
     * always show the hint.
     */
    private long lastBackPressTime;

    /**
     * A single listener instance serves every grid item and branches on the clicked view's tag.
     */
    public View.OnClickListener gridClickListener = new MainClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        UpgradeChecker.getInstance(this).checkUpgrade(false);

        new FeedbackAgent(this).sync();

        // The share settings configured below live on this service object, which shareApp and
        // onActivityResult reuse.
        shareService = UMServiceFactory.getUMSocialService(SOCIAL_APP_KEY, RequestType.SOCIAL);
        SocializeConfig config = shareService.getConfig();
        config.setSinaSsoHandler(new SinaSsoHandler());

        shareService.setAppWebSite(SHARE_MEDIA.RENREN, "http://www.bus-app.example");
        shareService.setAppWebSite(SHARE_MEDIA.QZONE, "http://www.bus-app.example");
        // 支持微信、微信朋友圈分享，参数1为当前Activity，参数2为微信以及朋友圈分享的appID，参数3为点击分享内容跳转到的目标url
        config.supportWXPlatform(this, "YOUR_WECHAT_APP_ID", "http://www.bus-app.example").setWXTitle("公交出行很不错");
        config.supportWXCirclePlatform(this, "YOUR_WECHAT_APP_ID", "http://www.bus-app.example").setCircleTitle("公交出行很不错");

        userManager = UserManager.getInstance();
        cityManager = CityManager.getInstance();


        cityText = (TextView) findViewById(R.id.main_page_city);
        cityText.setText(cityManager.getCityName());

        // The array length is passed as the page count, so adding a drawable here is enough to add
        // a page.
        int[] advertImages = new int[] { R.drawable.home_picture1, R.drawable.home_picture2, R.drawable.home_picture3 };
        AdvertPagerAdapter advertPagerAdapter = new AdvertPagerAdapter(this, "level-20", advertImages.length, advertImages);
        adPager = (AdvertViewPager) findViewById(R.id.main_page_advert_pager);
        adPager.setAdapter(advertPagerAdapter);

        // Must run after setContentView, because it looks the grid views up by id.
        setupGridItems();

        slidingMenu = new SlidingMenu(this);
        slidingMenu.setMode(0);
        slidingMenu.setTouchModeAbove(0);
        slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
        slidingMenu.setShadowDrawable(R.drawable.shadow);
        slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        slidingMenu.setFadeDegree(0.35f);
        slidingMenu.attachToActivity(this, 1);
        slidingMenu.setMenu(R.layout.home_menu);
    }

    /**
     * The "bus" and "bike" tags are also passed by the listener to CityManager.isServiceSupported
     * as service keys.
     */
    public void setupGridItems() {
        View busItem = findViewById(R.id.main_page_grid_item_bus);
        busItem.setTag("bus");
        busItem.setOnClickListener(gridClickListener);

        View favoriteItem = findViewById(R.id.main_page_grid_item_favorite);
        favoriteItem.setTag(TAG_FAVORITE);
        favoriteItem.setOnClickListener(gridClickListener);

        View proposalItem = findViewById(R.id.main_page_grid_item_proposal);
        proposalItem.setTag(TAG_PROPOSAL);
        proposalItem.setOnClickListener(gridClickListener);

        View bulletinItem = findViewById(R.id.main_page_grid_item_bulletin);
        bulletinItem.setTag(TAG_BULLETIN);
        bulletinItem.setOnClickListener(gridClickListener);

        View bikeItem = findViewById(R.id.main_page_grid_item_bike);
        bikeItem.setTag("bike");
        bikeItem.setOnClickListener(gridClickListener);
    }

    public void switchCity(View view) {
        slidingMenu.showSecondaryMenu(true);
    }

    public void openMenu(View view) {
        slidingMenu.showMenu(true);
    }

    /**
     * Only updates the label; the city held by cityManager is not changed here.
     */
    public void setCityName(String cityName) {
        cityText.setText(cityName);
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
        // Back closes an open menu; otherwise a second press within 3 s exits.
        if (slidingMenu.isMenuShowing()) {
            slidingMenu.showContent();
        } else {
            // Example: the first press at 10000 ms gives 10000 - 0 > 3000, so the hint is shown
            // and 10000 is stored; a press at 12000 gives 2000, so the app exits.
            if (System.currentTimeMillis() - lastBackPressTime > 3000) {
                ToastUtils.showToast(R.string.app_exit);
                lastBackPressTime = System.currentTimeMillis();
            } else {
                // The application's onTerminate runs before the default Back handling finishes the
                // activity.
                WaybookApp.getInstance().onTerminate();
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_LOGIN:
                if (resultCode == RESULT_OK) {
                    // A successful result from the user page opens LoginActivity and closes this
                    // home screen.
                    startActivity(new Intent(this, LoginActivity.class));
                    finish();
                }
                break;
            case REQUEST_PHONE:
                if (resultCode == RESULT_OK) {
                    // Reads the "phone" extra from the returned Intent and starts taxi-user
                    // authentication with it.
                    String result = data.getStringExtra("phone");
                    authTaxiUser(result);
                }
                break;
        }

        // Runs after the switch for every request code, so results from share-login screens still
        // reach their SSO handler.
        UMSsoHandler sso = shareService.getConfig().getSsoHandler(requestCode);
        if (sso != null) {
            sso.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Returns false both when the device has no default NFC adapter (null) and when NFC is
     * switched off.
     */
    @SuppressLint("NewApi")
    private boolean isNfcEnabled() {
        NfcManager manager = (NfcManager) getSystemService(Context.NFC_SERVICE);
        NfcAdapter adapter = manager.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    private void authTaxiUser(String userPhone) {
        // The fifth argument false makes the dialog non-cancelable, so it stays until
        // TaxiAuthCallback2 dismisses it.
        progressDialog = ProgressDialog.show(this, null,
                getString(com.syvezo.bus.R.string.progress_authing_taxi_user), false, false);
        userManager.authTaxiUser(userPhone, new TaxiAuthCallback2(this));
    }

    /**
     * The result comes back to onActivityResult under REQUEST_LOGIN.
     */
    public void toUserPage() {
        startActivityForResult(new Intent(this, UserActivity.class), REQUEST_LOGIN);
        slidingMenu.showContent();
    }

    public void toAboutPage() {
        startActivity(new Intent(this, AboutUsActivity.class));
        slidingMenu.showContent();
    }

    public void toFeedbackPage() {
        new FeedbackAgent(this).startFeedbackActivity();
        slidingMenu.showContent();
    }

    /**
     * Content and image are set again on every call, just before the share panel opens.
     */
    public void shareApp() {
        shareService.setShareContent(getString(R.string.app_share_content));
        shareService.setShareMedia(new UMImage(this, R.drawable.ic_launcher));
        shareService.openShare(this, false);
    }

    /**
     * Shown by MainClickListener when the current city lacks the bus or bike service.
     */
    final void showNotSupported() {
        ToastUtils.showToast(this, com.syvezo.bus.R.string.not_supported);
    }
}
