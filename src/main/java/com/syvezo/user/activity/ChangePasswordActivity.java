package com.syvezo.user.activity;

import android.app.Activity;

/**
 * Plain screen under its manifest title.
 */
public class ChangePasswordActivity extends Activity {
}
