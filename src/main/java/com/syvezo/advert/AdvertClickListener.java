/*
 * Click handler for an advert image: it records the click into the view's shared click statistics,
 * then opens the advert's target address in whichever app handles a view intent.
 */
package com.syvezo.advert;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.Date;

/**
 * Records a click on the advert and opens its target URL.
 */
public class AdvertClickListener implements View.OnClickListener {
    private final AdvertImageView view;
    private final Context context;

    public AdvertClickListener(AdvertImageView view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // One entry goes into each of the three parallel lists, so index i across ads, statTimes
        // and nums describes the same click, counted as 1.
        view.clickInfo.ads.add(view.advert.id);
        view.clickInfo.statTimes.add(new Date().getTime());
        view.clickInfo.nums.add(1);
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(view.advert.tarUrl)));
    }
}
