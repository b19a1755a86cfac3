// Stand-in for the Chartboost SDK: no ad network is reachable, so each ad shown is closed at once
// and never fails (with both networks failing, the two fallbacks would call each other for ever).
// Each call is noted in calls.
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class a_2
{
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    private static final a_2 instance = new a_2();

    private b listener;

    public static a_2 a()
    {
        return instance;
    }

    /** Set-up with the app's id and signature. */
    public void a(Activity activity, String appId, String signature, b listener)
    {
        this.listener = listener;
    }

    /** Session start. */
    public void b()
    {
        calls.add("b");
    }

    /** Interstitial: shown, then closed. */
    public void i()
    {
        calls.add("i");
        post(new Runnable()
        {
            @Override
            public void run()
            {
                listener.d();
            }
        });
    }

    /** More apps: shown, then closed. */
    public void h()
    {
        calls.add("h");
        post(new Runnable()
        {
            @Override
            public void run()
            {
                listener.g();
            }
        });
    }

    /** Activity start. */
    public void a(Activity activity)
    {
        calls.add("start");
    }

    /** Activity stop. */
    public void c(Activity activity)
    {
        calls.add("stop");
    }

    /** Activity destroy. */
    public void e(Activity activity)
    {
        calls.add("destroy");
    }

    private void post(Runnable runnable)
    {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
