// Stand-in for Google Mobile Ads' banner view (not served by the registry): an ad service, so it never serves an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts hidden; the real banner does not.
        setVisibility(View.GONE);
    }

    public void setAdListener(AdListener listener) {
    }

    // no ad is ever loaded, so the view stays hidden
    public void loadAd(AdRequest request) {
    }
}
