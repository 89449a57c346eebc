// Stand-in for Umeng share's UMSocialService: holds the share content and hands it to Android's share chooser.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.UMImage;

public class UMSocialService {
    private final SocializeConfig config = new SocializeConfig();
    private String content;

    UMSocialService() {
    }

    public SocializeConfig getConfig() {
        return config;
    }

    public void setAppWebSite(SHARE_MEDIA media, String url) {
    }

    public void setShareContent(String content) {
        this.content = content;
    }

    public void setShareMedia(UMImage image) {
    }

    /** Shares the text through Android's chooser (ACTION_SEND). */
    public void openShare(Activity activity, boolean forceLogin) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, content);
        activity.startActivity(Intent.createChooser(send, null));
    }
}
