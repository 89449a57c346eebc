// Stand-in for Umeng share's UMImage: an image (drawable resource) to share.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, int resId) {
    }
}
