/*
 * Image view that shows one advert and records how long it was viewed. Construction with an advert
 * binds its picture through ImageLoader and, if it has a target URL, a click listener; without an
 * advert it shows the default image or hides itself. startTracking and stopTracking, driven by
 * AdvertViewPager, mark a viewing period and on stop append the advert ID, start time and duration
 * to browseInfo. The pager later reads browseInfo and clickInfo from each page and replaces them
 * with empty objects after submitting.
 */
package com.syvezo.advert;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syvezo.advert.model.AdvertBrowseInfo;
import com.syvezo.advert.model.AdvertClickInfo;
import com.syvezo.advert.model.AdvertInfo;

import java.util.Date;

/**
 * 广告页面切换图片控件
 * 
 */
public class AdvertImageView extends ImageView {
    /** 广告对象 */
    protected AdvertInfo advert;

    /** 广告统计信息 */
    protected AdvertBrowseInfo browseInfo = new AdvertBrowseInfo();

    /** 广告点击统计信息 */
    protected AdvertClickInfo clickInfo = new AdvertClickInfo();

    /** 默认的图片 */
    protected int defaultResId;

    /** 开始统计的时间 */
    protected long startTime;

    /** 统计状态 */
    protected boolean tracking = false;

    public AdvertImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fills the parent and stretches the image with FIT_XY, ignoring its aspect ratio.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setScaleType(ScaleType.FIT_XY);
    }

    public AdvertImageView(Context context, int defaultResId) {
        this(context, null);
        this.defaultResId = defaultResId;
    }

    /**
     * Only this constructor calls bindAdvert; the other two set no image.
     */
    public AdvertImageView(Context context, int defaultResId, AdvertInfo advert) {
        this(context, null);
        this.defaultResId = defaultResId;
        this.advert = advert;

        bindAdvert(context);
    }

    /**
     * 将广告关联到广告控件上
     */
    protected void bindAdvert(Context context) {
        // Cases: advert present loads its image, with a click listener only for a non-empty
        // tarUrl; no advert and defaultResId 0 hides the view; otherwise the default image is
        // shown.
        if (advert != null) {
            // 加载图片
            loadImage();

            if (!TextUtils.isEmpty(advert.tarUrl)) {
                // 绑定点击事件
                setOnClickListener(new AdvertClickListener(this, context));
            }
        } else if (defaultResId == 0) {
            // 无默认图片且无广告内容，则不显示该控件
            setVisibility(GONE);
        } else {
            // 加载默认图片
            setImageResource(defaultResId);
        }
    }

    /**
     * 加载广告图片
     */
    protected void loadImage() {
        // A null fileUrl falls back to the default directly; an empty string goes to the loader,
        // whose empty-URI option shows the same default.
        if (advert.fileUrl == null) {
            setImageResource(defaultResId);
        } else {
            Log.d("advert image", advert.fileUrl);
            ImageLoader imageLoader = ImageLoader.getInstance();
            DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(defaultResId)
                    .showImageForEmptyUri(defaultResId).showImageOnFail(defaultResId)
                    .cacheInMemory(true).cacheOnDisk(true).build();
            imageLoader.displayImage(advert.fileUrl, this, imageOptions);
        }
    }

    /**
     * 获取广告展示时间
     * 
     * @return 广告展示时间
     */
    public int getAdvertShowTime() {
        // Returns 0 when no advert is bound.
        return advert != null ? advert.showTime : 0;
    }

    /**
     * 开始统计浏览时间
     */
    protected void startTracking() {
        // Ignored without an advert or while already tracking, so repeated starts keep the first
        // start time.
        if (advert != null && !tracking) {
            // 如果未开始统计，则开始
            tracking = true;
            // 更新开启时间
            startTime = new Date().getTime();
        }
    }

    /**
     * 结束统计浏览时间
     */
    protected void stopTracking() {
        // Each start/stop pair adds one entry to each of the three parallel lists, keeping them
        // the same length; e.g. start at 1000 ms and stop at 4500 ms records duration 3500.
        if (advert != null && tracking) {
            // 修改状态
            tracking = false;

            long endTime = new Date().getTime();

            browseInfo.ads.add(advert.id);
            browseInfo.statTimes.add(startTime);
            browseInfo.durations.add(endTime - startTime);
        }
    }

}
