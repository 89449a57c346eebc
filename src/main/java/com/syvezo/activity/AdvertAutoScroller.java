package com.syvezo.activity;

/**
 * Advances the advert pager and reschedules itself while auto-scroll is enabled.
 */
class AdvertAutoScroller implements Runnable {
    final HomeFragment fragment;

    AdvertAutoScroller(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.autoScrollEnabled) {
            // Wraps after the last page; with 3 pages the order is 0, 1, 2, 0.
            fragment.advertPager.setCurrentPage((fragment.advertPager.getCurrentPage() + 1) % fragment.advertPager.getPageCount());
            // Same 3-second delay as HomeFragment's first post.
            fragment.handler.postDelayed(this, 3000L);
        }
    }
}
