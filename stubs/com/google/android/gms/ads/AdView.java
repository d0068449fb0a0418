/*
 * Stand-in for the ads SDK's banner view, which no registry here serves. With a connected network
 * a load shows a plain placeholder banner of one solid colour; without one the view stays empty.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        if (AdRequest.online(getContext())) {
            // Instead of fetching a banner, the stub only paints a solid colour when online and
            // calls no listener; the real view requests an ad over the network.
            setBackgroundColor(0xFF7E57C2);
        }
    }
}
