package com.syvezo.taxi.passenger.activity;

import android.app.Activity;

/**
 * Plain screen under its manifest title.
 */
public class TaxiActivity extends Activity {
}
