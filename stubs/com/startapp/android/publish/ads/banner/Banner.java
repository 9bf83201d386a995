// Stand-in for StartApp's banner (ad service, not rebuilt): a plain, empty view that shows no ad.
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

public class Banner extends FrameLayout {
    public Banner(Context context) {
        super(context);
    }
}
