/*
 * Part of the host stand-in: Robolectric's own TabHost shadow puts the tab indicators on the tab
 * host itself; this one leaves TabHost's real code in place, as on a device.
 */
package com.syvezo.standin;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
