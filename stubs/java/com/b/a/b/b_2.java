// Stand-in for the obfuscated image display options: wraps Universal Image Loader's DisplayImageOptions.
package com.b.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class b_2 {
    final DisplayImageOptions options;

    b_2(DisplayImageOptions options) {
        this.options = options;
    }

    /** Builder: a(res) default image, b() memory cache, c() disk cache, d() build. */
    public static class a {
        private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

        public a a(int res) {
            builder.showImageOnLoading(res).showImageForEmptyUri(res).showImageOnFail(res);
            return this;
        }

        public a b() {
            builder.cacheInMemory(true);
            return this;
        }

        public a c() {
            builder.cacheOnDisk(true);
            return this;
        }

        public b_2 d() {
            return new b_2(builder.build());
        }
    }
}
