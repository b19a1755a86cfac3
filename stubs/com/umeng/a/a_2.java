// Stand-in for the analytics service: sessions go nowhere, and a remote value is read from the
// app's SharedPreferences file online_config (null when absent).
package com.umeng.a;

import android.content.Context;

public final class a_2
{
    /** Start. */
    public static void c(Context context)
    {
    }

    public static String a(Context context, String name)
    {
        return context.getSharedPreferences("online_config", Context.MODE_PRIVATE).getString(name, null);
    }

    /** Session pause. */
    public static void a(Context context)
    {
    }

    /** Session resume. */
    public static void b(Context context)
    {
    }
}
