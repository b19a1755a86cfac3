package com.zenronia;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The overlay over the game view: a small shape in a corner. A touch on it goes to the engine as
 * a type-1 TouchEvent instead of the gameplay path.
 */
public class SendEmails extends View
{
    // Touch settings that the engine sets.
    public static boolean altTouch = false;
    public static boolean altTouchOnDown = false;
    public static int touchValue = 0;
    
    public boolean enabled;
    
    private Handler handler;
    
    public SendEmails(Context context, FrameLayout layout, Handler handler)
    {
        super(context);
        
        this.handler = handler;
        this.enabled = true;
        this.setBackgroundColor(Color.rgb(60, 180, 75));
        
        // 48 dp in pixels, truncated: at density 1.5 the side is 72 px.
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // The constructor adds the view to layout, so adding it to another parent throws while it
        // has this one.
        layout.addView(this, params);
    }
    
    /**
     * Shows or hides the overlay to match enabled.
     */
    public final void refresh()
    {
        // GONE also frees the corner's layout space; handleTouch checks enabled, not visibility.
        this.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }
    
    /**
     * Returns true when the touch falls on the enabled overlay. Down is sent at once with flag 0,
     * up after it with flag 1; other actions are claimed without an event.
     */
    public final boolean handleTouch(MotionEvent event)
    {
        int[] location = new int[2];
        this.getLocationInWindow(location);
        
        int x = (int) event.getX();
        int y = (int) event.getY();
        
        // The location is in window coordinates, so the event's x and y must be too; the right and
        // bottom edges count as outside.
        if (!enabled || x < location[0] || y < location[1] || x >= location[0] + getWidth() || y >= location[1] + getHeight())
        {
            return false;
        }
        
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            new TouchEvent(x, y, touchValue, 1, 0).dispatch(handler);
        }
        else if (event.getAction() == MotionEvent.ACTION_UP)
        {
            new TouchEvent(x, y, touchValue, 1, 1).dispatchDelayed(handler);
        }
        
        // Moves and other actions are claimed too, so they never reach the gameplay path.
        return true;
    }
}
