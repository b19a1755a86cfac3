package com.zenronia;

import android.content.Context;
import android.os.Handler;
import android.widget.FrameLayout;

/**
 * The overlay used when useSendEmails is false.
 */
public class Information extends SendEmails
{
    /**
     * Construction adds it to layout in the bottom right corner, as SendEmails does.
     */
    public Information(Context context, FrameLayout layout, Handler handler)
    {
        super(context, layout, handler);
    }
}
