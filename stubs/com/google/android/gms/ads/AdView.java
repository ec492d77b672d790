// Stand-in for AdMob's banner (an ad service is not rebuilt): an empty view that shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public void loadAd(AdRequest adRequest) {
    }
}
