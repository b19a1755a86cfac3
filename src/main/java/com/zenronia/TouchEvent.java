/*
 * Carries one input event's position, value, type and flag, and posts itself as the message object
 * to a handler that picks the what code from type.
 */
package com.zenronia;

import android.os.Handler;

final class TouchEvent
{
    public int posX;
    public int posY;
    public int type;
    public int value;
    public int flag;
    
    /**
     * Prepares class for use.
     */
    public TouchEvent(int x, int y, int value, int type, int flag) 
    {
        this.posX = x;
        this.posY = y;
        this.value = value;
        this.type = type;
        this.flag = flag;
    }
    
    /**
     * Posts the touch event at the front of the handler's queue.
     */
    public final void dispatch(Handler handler) 
    {    	
    	// Types 0 and 2 both map to EVT_SHAIKING and type 1 maps to EVT_TOUCHES; any other type
    	// posts nothing.
    	if (0 == this.type)
    	{
    		handler.sendMessageAtFrontOfQueue(handler.obtainMessage(Upcoming2.EventDispatcher.EVT_SHAIKING, this));
    	}
    	else if (1 == this.type)
    	{
    		handler.sendMessageAtFrontOfQueue(handler.obtainMessage(Upcoming2.EventDispatcher.EVT_TOUCHES, this));
    	}
    	else if (2 == this.type)
    	{
    		handler.sendMessageAtFrontOfQueue(handler.obtainMessage(Upcoming2.EventDispatcher.EVT_SHAIKING, this));
    	}
    }
    
    /**
     * Always posts EVT_TOUCHES after 100 ms at the normal queue position, whatever the type.
     */
    public final void dispatchDelayed(Handler handler)
    {
    	handler.sendMessageDelayed(handler.obtainMessage(Upcoming2.EventDispatcher.EVT_TOUCHES, this), 100);
    }
}
