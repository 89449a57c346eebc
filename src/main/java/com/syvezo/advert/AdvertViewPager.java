/*
 * Advert carousel that wraps a ViewPager and a PageIndicator and keeps exactly one page tracking
 * view time at once. Page selection, window visibility changes and the WindowVisibilityHelper's
 * onShown/onHidden callbacks stop and start tracking on the page at currentPage. On detach it
 * merges every page's browse and click records into one batch each, resets the pages, and submits
 * non-empty batches through AdvertService. The adapter's getItemView must return AdvertImageView
 * instances, since every use casts to that type.
 */
package com.syvezo.advert;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.syvezo.advert.model.AdvertBrowseInfo;
import com.syvezo.advert.model.AdvertClickInfo;
import com.syvezo.common.utils.WindowVisibilityHelper;
import com.syvezo.common.views.PageIndicator;

/**
 * 广告页面切换控件
 * 
 */
public class AdvertViewPager extends LinearLayout
        implements ViewPager.OnPageChangeListener, WindowVisibilityHelper.WindowVisibilityListener {

    /** 切换图片控件 */
    private ViewPager pager;

    /** viewPager的适配器 */
    private AdvertPagerAdapter adapter;

    /** 控制图片切换的指示器 */
    private PageIndicator pageIndicator;

    /** 当前所在页面 */
    private int currentPage;

    public AdvertViewPager(Context context) {
        this(context, null);
    }

    public AdvertViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the pager and indicator become children of this layout and
        // findViewById on this finds them.
        LayoutInflater.from(context).inflate(R.layout.advert_pager_layout, this, true);

        this.pager = (ViewPager) findViewById(R.id.advert_pic_pager);
        this.pager.setOnPageChangeListener(this);

        this.pageIndicator = (PageIndicator) findViewById(R.id.advert_page_indicator);
    }

    /**
     * 设定pager的适配器
     * 
     * @param adapter
     *            viewPager的适配器
     */
    public void setAdapter(AdvertPagerAdapter adapter) {
        setAdapterAndIndicator(adapter, R.drawable.page_indicator_on, R.drawable.page_indicator_off);
    }

    /**
     * 设定pager的适配器和指示器图片
     * 
     * @param adapter
     *            viewPager的适配器
     * @param onResId
     *            当前显示图片
     * @param offResId
     *            其他图片
     */
    public void setAdapterAndIndicator(AdvertPagerAdapter adapter, int onResId, int offResId) {
        this.adapter = adapter;
        this.pager.setAdapter(this.adapter);
        // The indicator gets its dot count once here, from the adapter's count at this moment.
        this.pageIndicator.setup(this.adapter.getCount(), onResId, offResId);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Without an adapter only currentPage changes; otherwise tracking moves from the old page
        // to the new one, e.g. going from page 0 to 2 closes page 0's browse record and opens page
        // 2's.
        if (adapter != null) {
            AdvertImageView previousView = (AdvertImageView) adapter.getItemView(currentPage);
            previousView.stopTracking();

            pageIndicator.setCurrentIndex(position);

            AdvertImageView advertView = (AdvertImageView) adapter.getItemView(position);
            advertView.startTracking();
        }

        // Updated last so the stop call above still used the previous page.
        this.currentPage = position;
    }

    /**
     * 设置当前页
     * 
     * @param currentPage
     *            当前页
     */
    public void setCurrentPage(int currentPage) {
        pager.setCurrentItem(currentPage);
    }

    /**
     * 获取当前页
     * 
     * @return 当前页
     */
    public int getCurrentPage() {
        return pager.getCurrentItem();
    }

    /**
     * 获取总的页数
     * 
     * @return 总页数
     */
    public int getPageCount() {
        // Requires an adapter to have been set.
        return adapter.getCount();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration lets the helper deliver onShown and onHidden while the view is attached;
        // detaching undoes it.
        WindowVisibilityHelper.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        WindowVisibilityHelper.unregister(this);

        // 未设置适配器时没有统计信息可提交
        if (adapter == null) {
            return;
        }

        // 广告浏览信息
        AdvertBrowseInfo browseInfo = new AdvertBrowseInfo();

        // 广告点击信息
        AdvertClickInfo clickInfo = new AdvertClickInfo();

        // Page lists are appended in page order, so the merged parallel lists stay aligned entry
        // by entry.
        for (int i = 0; i < adapter.getCount(); i++) {
            AdvertImageView advertView = (AdvertImageView) adapter.getItemView(i);
            browseInfo.ads.addAll(advertView.browseInfo.ads);
            browseInfo.statTimes.addAll(advertView.browseInfo.statTimes);
            browseInfo.durations.addAll(advertView.browseInfo.durations);

            clickInfo.ads.addAll(advertView.clickInfo.ads);
            clickInfo.statTimes.addAll(advertView.clickInfo.statTimes);
            clickInfo.nums.addAll(advertView.clickInfo.nums);

            // 已提交的统计信息不再重复提交
            advertView.browseInfo = new AdvertBrowseInfo();
            advertView.clickInfo = new AdvertClickInfo();
        }

        // 提交广告点击信息
        if (clickInfo.ads.size() > 0) {
            // Click and browse data go as separate requests, each only when something was
            // recorded; no handler is passed.
            AdvertService.submitClickInfo(clickInfo, null);
        }

        // 提交广告浏览信息
        if (browseInfo.ads.size() > 0) {
            AdvertService.submitBrowseInfo(browseInfo, null);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (adapter != null) {
            AdvertImageView advertView = (AdvertImageView) adapter.getItemView(currentPage);

            // Any value other than VISIBLE, INVISIBLE or GONE alike, ends the current page's
            // viewing period.
            if (visibility == VISIBLE) {
                advertView.startTracking();
            } else {
                advertView.stopTracking();
            }
        }
    }

    @Override
    public void onShown() {
        // Acts only while the window is visible, since a hidden window has already stopped
        // tracking through onWindowVisibilityChanged.
        if (adapter != null && this.getWindowVisibility() == VISIBLE) {
            AdvertImageView advertView = (AdvertImageView) adapter.getItemView(currentPage);
            advertView.startTracking();
        }
    }

    @Override
    public void onHidden() {
        // Same window check as onShown, so a hide event with the window already hidden changes
        // nothing.
        if (adapter != null && this.getWindowVisibility() == VISIBLE) {
            AdvertImageView advertView = (AdvertImageView) adapter.getItemView(currentPage);
            advertView.stopTracking();
        }
    }

}
