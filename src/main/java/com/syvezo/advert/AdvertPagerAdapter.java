/*
 * Pager adapter that builds all its advert pages once in the constructor and hands the same views
 * back to the pager as pages come and go. Stored adverts of the given level fill the pages in
 * order; pages beyond the stored list get a null advert and their default image.
 */
package com.syvezo.advert;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.syvezo.advert.model.AdvertInfo;
import com.syvezo.advert.service.UpdateAdvertDataService;

import java.util.List;

/**
 * One AdvertImageView a page, bound to the stored advert of the level at that index when there is
 * one, else showing the default image.
 */
public class AdvertPagerAdapter extends PagerAdapter {
    private final View[] views;

    public AdvertPagerAdapter(Context context, String level, int count, int[] defaultImages) {
        // An unknown level yields an empty list, so every page falls back; defaultImages must hold
        // at least count entries. With count 3 and two stored adverts, pages 0 and 1 show adverts
        // and page 2 shows defaultImages[2].
        List<AdvertInfo> adverts = UpdateAdvertDataService.getAdverts(context, level);
        views = new View[count];
        for (int i = 0; i < count; i++) {
            AdvertInfo advert = i < adverts.size() ? adverts.get(i) : null;
            views[i] = new AdvertImageView(context, defaultImages[i], advert);
        }
    }

    public View getItemView(int position) {
        return views[position];
    }

    @Override
    public int getCount() {
        return views.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view itself is the page key, which isViewFromObject matches by identity.
        container.addView(views[position]);
        return views[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
