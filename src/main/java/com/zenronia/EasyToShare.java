package com.zenronia;

import android.content.Context;
import android.view.SurfaceView;

/**
 * The surface the engine draws the game into for any logic type but 0. Drawing is the engine's.
 */
public class EasyToShare extends SurfaceView
{
    public EasyToShare(Context context)
    {
        super(context);
    }
}
