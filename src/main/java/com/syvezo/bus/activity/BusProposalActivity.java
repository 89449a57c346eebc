package com.syvezo.bus.activity;

import android.app.Activity;

/**
 * Plain screen under its manifest title.
 */
public class BusProposalActivity extends Activity {
}
