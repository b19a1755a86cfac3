// Stand-in for the AdMob SDK's interstitial: no ad network is reachable, so every request gets a
// blank ad that the user closes at once. What was shown is noted in calls.
package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InterstitialAd implements Ad
{
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    private final Handler main = new Handler(Looper.getMainLooper());
    private AdListener listener;
    private boolean ready;

    public InterstitialAd(Activity activity, String adUnitId)
    {
    }

    public void setAdListener(AdListener listener)
    {
        this.listener = listener;
    }

    public void loadAd(AdRequest request)
    {
        main.post(new Runnable()
        {
            @Override
            public void run()
            {
                ready = true;
                listener.onReceiveAd(InterstitialAd.this);
            }
        });
    }

    public boolean isReady()
    {
        return ready;
    }

    public void show()
    {
        ready = false;
        calls.add("show");
        listener.onPresentScreen(this);
        // Dismissed at once, unlike AdMob, where the user closes it.
        main.post(new Runnable()
        {
            @Override
            public void run()
            {
                listener.onDismissScreen(InterstitialAd.this);
            }
        });
    }
}
