// Stand-in for the native game engine's Java bridge. The engine itself is not rebuilt: each call
// is noted, with its arguments, in calls, so that a run can read what reached the engine.
package com.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class l
{
    public static Handler m;
    public static Activity ca;

    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Starts the engine with the screen size, then asks the activity for the game view, as the
     * native engine does once it has started.
     */
    public static void i(Context context, int width, int height, float scaleX, float scaleY, float opacity)
    {
        calls.add("i(" + width + ", " + height + ", " + scaleX + ", " + scaleY + ", " + opacity + ")");
        ((com.zenronia.Upcoming2) ca).setupView(0);
    }

    public static void a()
    {
        calls.add("a()");
    }

    public static void b()
    {
        calls.add("b()");
    }

    public static void m(int x, int y, int value, int type, int flag)
    {
        calls.add("m(" + x + ", " + y + ", " + value + ", " + type + ", " + flag + ")");
    }

    public static void w()
    {
        calls.add("w()");
    }

    public static void o()
    {
        calls.add("o()");
    }

    public static void h()
    {
        calls.add("h()");
    }

    public static void j()
    {
        calls.add("j()");
    }
}
