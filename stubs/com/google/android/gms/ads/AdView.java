// Stand-in for Google Mobile Ads, which no registry here serves: a plain banner that shows a
// placeholder once an ad is requested.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
    }

    /**
     * Only sets text; the SDK's loadAd fetches an ad.
     */
    public void loadAd(AdRequest adRequest) {
        setText("Pubblicità");
    }
}
