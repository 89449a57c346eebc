package com.syvezo.bus.activity;

import android.app.Activity;

/**
 * Plain screen under its manifest title.
 */
public class BusBulletinActivity extends Activity {
}
