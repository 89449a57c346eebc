/*
 * Splash screen that runs app start-up on a background thread and reports progress to InitHandler
 * through message codes. onCreate binds RestTokenService, starts the advert token service and
 * launches run. run loads common city data, waits for a REST token when the city needs one, starts
 * bus data updates, logs in with saved credentials, starts user and advert updates, and holds the
 * splash for at least two seconds. Whether it fails or succeeds, run ends by sending MSG_FINISH.
 */
package com.syvezo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.TextView;

import com.syvezo.advert.service.AdvertTokenService;
import com.syvezo.advert.service.UpdateAdvertDataService;
import com.syvezo.bus.service.UpdateBusDataService;
import com.syvezo.common.service.RestTokenService;
import com.syvezo.common.utils.CityManager;
import com.syvezo.common.utils.CredentialStore;
import com.syvezo.taian.R;
import com.syvezo.user.utils.UserManager;

import java.util.Date;

public class InitActivity extends Activity implements Runnable {

    static final int MSG_FINISH = 1;
    static final int MSG_INIT = 2;
    static final int MSG_UPDATE_DATA = 4;
    TextView logoMessage;
    UserManager userManager;
    RestTokenService restTokenService;
    private CredentialStore credentialStore;
    private CityManager cityManager;
    private Handler handler = new InitHandler(this);
    /**
     * Bound in onCreate and unbound in onDestroy; restTokenService is the field run polls while
     * waiting for the token.
     */
    private RestTokenConnection connection = new RestTokenConnection(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        logoMessage = (TextView) findViewById(R.id.logo_message);
        cityManager = CityManager.getInstance();
        userManager = UserManager.getInstance();
        credentialStore = CredentialStore.getInstance();

        Intent intent = new Intent(this, RestTokenService.class);
        bindService(intent, connection, Context.BIND_AUTO_CREATE);

        startService(new Intent(this, AdvertTokenService.class));

        new Thread(this).start();
    }

    @Override
    protected void onDestroy() {
        unbindService(connection);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super skips the activity's default key handling while
        // the splash is shown.
        return false;
    }

    @Override
    public void run() {
        long start = new Date().getTime();
        try {
            handler.sendEmptyMessage(MSG_INIT);
            loadCommonData();
            if(cityManager.isRestTokenRequired()){
                Intent intent = new Intent(this, RestTokenService.class);
                startService(intent);
                // wait up to 10 seconds for the token
                long st = new Date().getTime();
                // Polls every 500 ms until the bound service exists and reports a token, giving up
                // after 10 seconds; a timeout throws, skipping every later step straight to
                // MSG_FINISH.
                while(restTokenService == null || !restTokenService.isTokenReady()){
                    long et = new Date().getTime();
                    if((et - st) >= 10000){
                        break;
                    }
                    Thread.sleep(500);
                }
                if(restTokenService == null || !restTokenService.isTokenReady()){
                    throw new Exception("token failed");
                }
            }
            UpdateBusDataService.startBusDataUpdate(this);
            if (credentialStore.hasSavedLogin()) {
                handler.sendEmptyMessage(MSG_UPDATE_DATA);
                autoLogin();
            }
            // User bus data updates start only if isLoggedIn is already true when this check runs.
            if (userManager.isLoggedIn()) {
                UpdateBusDataService.startUserBusDataUpdate(this);
            }

            UpdateAdvertDataService.startAdvertUpdate(this);
            UpdateAdvertDataService.startAdvertResourceUpdate(this);

            // keep the splash screen for at least 2 seconds
            long end = new Date().getTime();
            // E.g. if start-up took 700 ms, the loop checks at 1200, 1700 and 2200 ms and exits
            // once at least 2000 ms have passed.
            while ((end - start) < 2000) {
                Thread.sleep(500);
                end = new Date().getTime();
            }
        } catch (Exception e) {
            // Any failure, the token timeout included, is only logged, so the splash still
            // finishes.
            e.printStackTrace();
        }
        handler.sendEmptyMessage(MSG_FINISH);
    }

    private void loadCommonData() throws InterruptedException {
        cityManager.loadData(new CommonDataCallback(this));
    }

    private void autoLogin() throws InterruptedException {
        String userName = credentialStore.getUserName();
        String password = credentialStore.getPassword();
        userManager.login(userName, password, new LoginCallback(this));
    }

}
