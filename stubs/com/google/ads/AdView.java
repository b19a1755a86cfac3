// Stand-in for the AdMob SDK's banner: no ad network is reachable, so a loaded banner is a plain
// placeholder of the banner's size.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class AdView extends View implements Ad
{
    private final AdSize size;

    public AdView(Activity activity, AdSize size, String adUnitId)
    {
        super(activity);
        this.size = size;
    }

    /**
     * Unlike AdMob, no request; only a colour.
     */
    public void loadAd(AdRequest request)
    {
        setBackgroundColor(Color.rgb(40, 110, 200));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension((int) (size.width * density), (int) (size.height * density));
    }
}
