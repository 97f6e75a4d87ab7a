// Stand-in for the ad network's SDK (an ad service is not rebuilt): just what MainActivity uses.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Where the ad's icon goes; a plain view here. */
public class AdIconView extends View {

    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
