package com.zenronia;

import android.content.Context;
import android.view.SurfaceView;

/**
 * The surface the engine draws the game into when setupView gets logic type 0. Drawing is the
 * engine's.
 */
public class ProtectedStorage extends SurfaceView
{
    public ProtectedStorage(Context context)
    {
        super(context);
    }
}
