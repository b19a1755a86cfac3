/*
 * Hosts the game: builds the quit dialog, reads ad settings by key, sets up AdMob banner and
 * interstitial ads and Chartboost, and turns touches into TouchEvent messages. Most shared state
 * is static, so the static ad helpers, messageHandler and listeners work without an instance, and
 * onCreate must run before any of them. The content view is set only in setupView. Touch and
 * EVT_RELEASE messages go through EventDispatcher, which calls into l on the main thread. A back
 * press flags dismissPending and shows the end ad, and the next ad-closing callback opens the quit
 * dialog.
 */
package com.zenronia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chartboost.sdk.a_2;
import com.cocos2dx.lib.l;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.ustrike.counter.R;

public class Upcoming2 extends Activity implements GestureDetector.OnGestureListener, AdListener
{
    /**
     * Handler for engine messages: EVT_RELEASE calls l.a(), the touch codes pass a TouchEvent's
     * fields to l.m, and EVT_ACCEL calls l.w().
     */
    public final class EventDispatcher extends Handler
	{
		static final int EVT_RELEASE = 1;
		static final int EVT_TOUCHES = 2;
		static final int EVT_ACCEL = 3;
		static final int EVT_SHAIKING = 4;
		
		private boolean scheduled = false;
		private boolean deferred;
		private boolean paused;
		
		/**
		 * Posts EVT_RELEASE after delay ms. A delay of zero or less is posted only while scheduled
		 * is false, so repeated zero-delay calls keep a single message pending; positive delays
		 * always add another message.
		 */
		public void scheduleDelayed(long delay)
		{
			if (delay <= 0)
			{
				if (!scheduled)
				{
					scheduled = true;
					this.sendMessageDelayed(this.obtainMessage(EVT_RELEASE), delay);
				}
			}
			else
			{
				this.sendMessageDelayed(this.obtainMessage(EVT_RELEASE), delay);
			}
		}
		
		/**
		 * Removes every queued EVT_RELEASE and clears both flags, so the next zero-delay call
		 * posts again.
		 */
		public void cancelPending()
		{
			this.removeMessages(EVT_RELEASE);
			scheduled = false;
			deferred = false;
		}
		
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case EVT_RELEASE:		
					// While paused, the message is consumed without calling l.a() and scheduled
					// stays true, so zero-delay requests stay blocked until cancelPending.
					if (paused)
					{
						deferred = true;
						break;
					}

					scheduled = false;					
					l.a();
					break;

				case EVT_TOUCHES:
				case EVT_SHAIKING:
				{
					TouchEvent tevt = (TouchEvent) msg.obj;
					l.m(tevt.posX, tevt.posY, tevt.value, tevt.type, tevt.flag);
					// Discards every queued EVT_SHAIKING after handling one. Because TouchEvent
					// posts at the front of the queue, the newest event runs first: a down and an
					// up of type 0 queued together run the up, then the down is dropped.
					removeMessages(EVT_SHAIKING);
					break;
				}
					
				case EVT_ACCEL:
					l.w();
					break;

				default:
					break;
			}
		}
	}
    
    public static Upcoming2 instance = null;   
    
    /**
     * Published in onCreate: the app's private files directory and the device API level.
     */
    public static String filesPath;
    public static int sdkVersion;

    // 100: refresh the overlay, 101: Chartboost, 102: maybe an interstitial, 1-99: ad chosen by middleMode
    public static Handler messageHandler = new Handler()
    {
        public final void handleMessage(Message msg)
        {
            if (msg.what == 100)
            {
            	if (useSendEmails)
            	{
            		if (sendEmailsView != null)
            		{
            			sendEmailsView.refresh();
            		}
            	}
            	else
            	{
            		if (informationView != null)
            		{
            			informationView.refresh();
            		}
            	}
            }
            else if (msg.what == 101)
            {
                Upcoming2.showChartboostAd();
            }
            else if (msg.what == 102)
            {
            	// (int)(Math.random() * 101) yields 0 to 100, so with middleProbability 30 the
            	// check passes for 31 of 101 values, about 31%.
            	if ((int) (Math.random() * 101) <= middleProbability)
            	{
            		Upcoming2.loadInterstitial();
            	}
            }
            else if (msg.what > 0 && msg.what < 100 && ((int) (Math.random() * 101) <= middleProbability))
            {
				if (middleMode == 0)
				{
					Upcoming2.loadInterstitial();
				}
				else if (middleMode == 1)
				{
					Upcoming2.showFallbackAd();
				}
				else if (middleMode == 2)
				{
					Upcoming2.showChartboostAd();
				}
            }
        }
    };

    private final int bannerGravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
    private final String bannerAdId = "YOUR_ADMOB_BANNER_ID";
    private final String interstitialAdId = "YOUR_ADMOB_INTERSTITIAL_ID";
    private final String chartboostAppId = "YOUR_CHARTBOOST_APP_ID";
    private final String chartboostSignature = "YOUR_CHARTBOOST_APP_SIGNATURE";
    
    /**
     * Chooses the SendEmails overlay over Information in the refresh message, setupView and
     * onTouchEvent.
     */
    private static boolean useSendEmails = true;

    private GestureDetector gestureDetector;
	
    public FrameLayout rootLayout = null;
    
    public static Upcoming2.EventDispatcher eventHandler;
    
    private float scaleX = 1.0f; // aspect ratio of width
    private float scaleY = 1.0f; // aspect ratio of height
    private float targetWidth = 0.0f; // desired width
    private float targetHeight = 0.0f; // desired height
    private float opacity = 0.9f; // opacity passed to the engine
    
    /**
     * Gates onScroll; when false, scrolling sends nothing to the engine.
     */
    private boolean scrollEnabled = false;
    
    /**
     * Used for middleProbability when the middle_pro setting is missing or not a number.
     */
    private final int defaultMiddleProbability = 30;
    
    // ad modes: 0 = AdMob interstitial, 1 = fallback ad, 2 = Chartboost
    private int startMode = 0;
    /**
     * Static because the static messageHandler reads it.
     */
    private static int middleMode = 0;
    /**
     * Ad mode for the back key; it stays 2 unless the end setting is 0 or 1.
     */
    private int endMode = 2;
    
    /**
     * Raw setting values; only 0, 1 and 2 are copied into the matching modes.
     */
    private int startConfig = 0;
    private int middleConfig = 0;  
    private int endConfig = 2;
    
    /**
     * Static so that the ad callbacks, the static showQuitDialog and the dialog's own buttons can
     * reach it.
     */
    static AlertDialog quitDialog;
    private ImageView iconView;
    private AlertDialog.Builder dialogBuilder;
    
    @Override
    protected void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);
        
        iconView = new ImageView(this);
        iconView.setImageResource(R.drawable.icon);
        dialogBuilder = new AlertDialog.Builder(this);
        
        // More calls showChartboostAd, Yes loads an interstitial, finishes the activity and calls
        // l.o(), and No only closes the dialog; the icon is the dialog's custom view.
        quitDialog = dialogBuilder.setMessage("Quit this game?").setView(iconView).setPositiveButton("More", new DialogInterface.OnClickListener() 
        {
        	
            @Override
            public final void onClick(DialogInterface dialog, int which) 
            {
                Upcoming2.showChartboostAd();
                quitDialog.dismiss();
            }         
          
        }).setNegativeButton("Yes", new DialogInterface.OnClickListener() 
        {
        	
        	@Override
            public final void onClick(DialogInterface dialog, int which) 
        	{
        		Upcoming2.loadInterstitial();
        		Upcoming2.this.finish();
				l.o();

				quitDialog.dismiss();
        	}
            
        }).setNeutralButton("No", new DialogInterface.OnClickListener() 
        {
        	
            @Override
            public final void onClick(DialogInterface dialog, int which) 
            {
                quitDialog.dismiss();
            }
            
        }).create();
        
        com.umeng.a.a_2.c(this);
        Upcoming2.instance = this;
        
        Upcoming2.filesPath = this.getFilesDir().getAbsolutePath();
        Upcoming2.sdkVersion = Build.VERSION.SDK_INT;
                
        rootLayout = new FrameLayout(this);
        
        this.gestureDetector = new GestureDetector(this.getBaseContext(), this);
        
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Created here on the main thread, so the handler is bound to the main looper and every
        // call it makes into l runs there; it is handed to l before l.i runs.
        Upcoming2.eventHandler = new Upcoming2.EventDispatcher();
        
        l.m = Upcoming2.eventHandler;
        l.ca = this;
        
        if (scaleX != 1.0f && scaleY != 1.0f)
        {
        	scaleX = targetWidth / metrics.widthPixels;
        	scaleY = targetHeight / metrics.heightPixels;
        }
        
        // Passes the screen size in pixels along with the scale factors and the opacity field.
        l.i(this.getApplicationContext(), metrics.widthPixels, metrics.heightPixels, scaleX, scaleY, opacity);
        
        // Remote values fall back to the given default when missing, blank or not numeric.
        startConfig = parseIntOrDefault(com.umeng.a.a_2.a(this, "start"), 0);
        middleConfig = parseIntOrDefault(com.umeng.a.a_2.a(this, "middle"), 0);
        endConfig = parseIntOrDefault(com.umeng.a.a_2.a(this, "end"), 2);
        // Replaces the field's initializer of 10; with no usable setting it becomes 30.
        middleProbability = parseIntOrDefault(com.umeng.a.a_2.a(this, "middle_pro"), defaultMiddleProbability);     
        
        // Values outside 0 to 2 leave each mode at its initializer; for example, an end value of 7
        // keeps endMode at 2.
        if (startConfig == 1)
        {
            startMode = 1;
        }
        else if (startConfig == 0)
        {
            startMode = 0;
        }
        else if (startConfig == 2)
        {
            startMode = 2;
        }
        
        if (middleConfig == 1)
        {
            middleMode = 1;
        }
        else if (middleConfig == 0)
        {
            middleMode = 0;
        }
        else if (middleConfig == 2)
        {
            middleMode = 2;
        }  
        
        if (endConfig == 1)
        {
            endMode = 1;
        }
        else if (endConfig == 0)
        {
            endMode = 0;
        }
        else if (endConfig == 2)
        {
            endMode = 2;
        }
        
        // With this activity as listener, each loadInterstitial ends either in onReceiveAd showing
        // the ad or in onFailedToReceiveAd calling showFallbackAd.
        interstitialAd = new InterstitialAd(this, interstitialAdId);
        interstitialAd.setAdListener(this); 
      
		bannerAd = new AdView(this, AdSize.BANNER, bannerAdId);
        AdRequest adRequest = new AdRequest();
        bannerAd.loadAd(adRequest);
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        frameParams.gravity = bannerGravity;
        // View.setAlpha exists only from API 11, so older devices show the banner fully opaque.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
        	bannerAd.setAlpha(0.8f);
		}
        // The banner is rootLayout's first child; setupView adds the game view after it.
        rootLayout.addView(bannerAd, frameParams);
        
        // Assigned before the start ad below, so a start mode of 2 reaches Chartboost instead of
        // stopping at the null check.
        Upcoming2.chartboost = a_2.a();
        Upcoming2.chartboost.a(this, chartboostAppId, chartboostSignature, Upcoming2.this.chartboostListener);
        Upcoming2.chartboost.b();
        
        if (startMode == 0)
        {
            Upcoming2.loadInterstitial();
        }
        else if (startMode == 1)
        {
        	Upcoming2.showFallbackAd();
        }
        else if (startMode == 2)
        {
            Upcoming2.showChartboostAd();
        }
    }
    
    /**
     * Returns d for null, empty, whitespace-only or non-numeric input. Surrounding spaces are trimmed
     * before parsing.
     */
    private static int parseIntOrDefault(String s, int d)
    {
    	if(s != null)
    	{
    		// For example, " 42 " gives 42, while "4x" or a value beyond the int range throws
    		// NumberFormatException and yields d.
    		String trimmed = s.trim();

    		if(trimmed.length() != 0)
    		{
    			try
    			{
    				return Integer.parseInt(trimmed);
    			}
    			catch (NumberFormatException e)
    			{
    				// not a number: the default below
    			}
    		}
    	}
    	
    	return d;
    }
    
    public static AdView bannerAd;
    private static InterstitialAd interstitialAd;

    /**
     * Only requests the ad; onReceiveAd shows it. interstitialAd is set in onCreate, which must
     * have run first.
     */
    public static void loadInterstitial()
    {
    	AdRequest adRequest = new AdRequest();
    	
    	interstitialAd.loadAd(adRequest);
    }
    
    @Override
    public void onReceiveAd(Ad ad)
    {    	  
    	if (interstitialAd.isReady())
    	{
    		interstitialAd.show();
    	}
    }
    
    /**
     * Set by the back key and cleared by the first ad-closing callback that sees it, so the quit
     * dialog opens once per back press.
     */
    private static boolean dismissPending = false;

    @Override
    public void onDismissScreen(Ad ad) 
    {
        if (dismissPending)
        {
        	dismissPending = false;
        	
        	Upcoming2.quitDialog.show();
        }
    }

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) 
	{
		// A failed interstitial request falls back to showFallbackAd.
		Upcoming2.showFallbackAd();
	}

	@Override
	public void onLeaveApplication(Ad ad) 
	{
	}

	@Override
	public void onPresentScreen(Ad ad) 
	{		
	}
	
	/**
	 * Does nothing until onCreate has assigned chartboost.
	 */
	private static void showFallbackAd()
	{
		if (chartboost != null)
		{
			Upcoming2.chartboost.h();
		}
	}
    
    /**
     * Percent chance from 0 to 100, applied to codes 1 to 99 and 102; onCreate overwrites this
     * initializer.
     */
    private static int middleProbability = 10;
    
    public static com.chartboost.sdk.a_2 chartboost = null;
    
    /**
     * f and c request an interstitial; h, g, e and d open the quit dialog when a back press is
     * pending, the same way onDismissScreen does.
     */
    public com.chartboost.sdk.b chartboostListener = new com.chartboost.sdk.b()
    {
		@Override
        public final void f()
        {
			Upcoming2.loadInterstitial();
        }
        
        @Override
        public final void c()
        {
        	Upcoming2.loadInterstitial();
        }
                
        @Override
        public final void h()
        {
            if (dismissPending)
            {
            	dismissPending = false;
            	
            	Upcoming2.quitDialog.show();
            }
        }
        
        @Override
        public final void g()
        {
        	if (dismissPending)
            {
            	dismissPending = false;
            	
            	Upcoming2.quitDialog.show();
            }
        }
        
        @Override
        public final void e()
        {
        	if (dismissPending)
            {
            	dismissPending = false;
            	
                Upcoming2.quitDialog.show();
            }
        }
        
        @Override
        public final void d()
        {
        	if (dismissPending)
            {
        		dismissPending = false;
        		
                Upcoming2.quitDialog.show();
            }
        }
	};
    
    public static void showChartboostAd()
    {
    	if (chartboost != null)
    	{
    		Upcoming2.chartboost.i();
    	}
    }
        
    /**
     * Set by setupView; the refresh message and onTouchEvent check them for null, so both work
     * before setup.
     */
    public static SendEmails sendEmailsView = null;
    public static Information informationView = null;
    public static ProtectedStorage storageView;
    public static EasyToShare shareView;
    
    /**
     * Needs onCreate to have built rootLayout and eventHandler. logicType 0 adds a
     * ProtectedStorage view and any other value adds an EasyToShare view; the content view is set
     * only here, so rootLayout is not shown before this call.
     */
    public final void setupView(int logicType)
    {        	
    	if (logicType == 0)
    	{
    		Upcoming2.storageView = new ProtectedStorage(this);
    		rootLayout.addView(Upcoming2.storageView);
    	}
    	else
    	{
    		Upcoming2.shareView = new EasyToShare(this);
    		rootLayout.addView(Upcoming2.shareView);
    	}
    	
    	this.setContentView(this.rootLayout);
    	
    	if (useSendEmails)
    	{
    		Upcoming2.sendEmailsView = new SendEmails(this, rootLayout, Upcoming2.eventHandler);
    	}
    	else
    	{
    		Upcoming2.informationView = new Information(this, rootLayout, Upcoming2.eventHandler);
    	} 
    }
    
    @Override
    public void onStart()
    {    	
        super.onStart();
        
        if (Upcoming2.chartboost != null)
        {
        	Upcoming2.chartboost.a(this);
        }
    }
	
    @Override
    public void onStop()
    {    	
        super.onStop();
        
        if (Upcoming2.chartboost != null)
        {
        	Upcoming2.chartboost.c(this);
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        
        l.h();
        com.umeng.a.a_2.a(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        
        l.j();
        com.umeng.a.a_2.b(this);
    }
	
    @Override
    protected void onDestroy()
    {    		    	    	
    	if (Upcoming2.chartboost != null)
    	{
    		Upcoming2.chartboost.e(this);
    	}
    	        
    	super.onDestroy();
    }
    
    /**
     * Needs onCreate to have built quitDialog.
     */
    static void showQuitDialog()
    {
    	Upcoming2.quitDialog.show();
    }
    
    /**
     * Back is consumed and returns true without calling the superclass; the quit dialog appears
     * only once an ad-closing callback sees dismissPending. Other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean result = false;
        
        if (KeyEvent.KEYCODE_BACK == keyCode)
        {
        	dismissPending = true;
        	result = true;
            	
            if (endMode == 2)
            {
            	Upcoming2.showChartboostAd();
            }
            else if (endMode == 0)
            {
            	Upcoming2.loadInterstitial();
            }
            else if (endMode == 1)
            {
            	Upcoming2.showFallbackAd();
            }
        }
        else
        {
            result = super.onKeyDown(keyCode, event);
        }
        
        return result;
    }
    
    /**
     * An enabled overlay gets the event first: when its handleTouch returns true, only the
     * superclass sees the event; otherwise it falls through. ACTION_UP is sent to the engine
     * directly with flag 1, and every other action goes to the gesture detector.
     */
    @Override
    public boolean onTouchEvent (MotionEvent event)
    {
    	boolean result = false;
    	
    	if (useSendEmails)
    	{
    		if (sendEmailsView != null && sendEmailsView.enabled)
            {
            	if (sendEmailsView.handleTouch(event))
            	{
            		return super.onTouchEvent(event);
            	}
            }
    	}
    	else
    	{
    		if (informationView != null && informationView.enabled)
            {
            	if (informationView.handleTouch(event))
            	{
            		return super.onTouchEvent(event);
            	}
            }
    	}
    	
        if (event.getAction() == MotionEvent.ACTION_UP)
        {
        	result = true;
        	TouchEvent touchEvent = null;
            // altTouch switches the type from 0 to 2; both types reach the engine as EVT_SHAIKING.
            if(SendEmails.altTouch)
            {
            	touchEvent = new TouchEvent((int) event.getX(), (int) event.getY(), SendEmails.touchValue, 2, 1);
            }
            else
            {
            	touchEvent = new TouchEvent((int) event.getX(), (int) event.getY(), SendEmails.touchValue, 0, 1);
            }
            touchEvent.dispatch(Upcoming2.eventHandler);
        }
        else
        {
            result = gestureDetector.onTouchEvent(event);
        }
        
        return result;
    }
    
    /**
     * Flag 0 marks a press; type 2 is used when either altTouch or altTouchOnDown is set.
     */
    @Override
    public boolean onDown(MotionEvent e)
    {
    	TouchEvent touchEvent = null;
        if(SendEmails.altTouch)
        {
        	touchEvent = new TouchEvent((int) e.getX(), (int) e.getY(), SendEmails.touchValue, 2, 0);
        }
        else
        {
        	if(SendEmails.altTouchOnDown)
        	{
        		touchEvent = new TouchEvent((int) e.getX(), (int) e.getY(), SendEmails.touchValue, 2, 0);
        	}
        	else
        	{
        		touchEvent = new TouchEvent((int) e.getX(), (int) e.getY(), SendEmails.touchValue, 0, 0);
        	}
        }
        touchEvent.dispatch(Upcoming2.eventHandler);
        
        return false;
    }
    
    /**
     * Reports the fling's end point, e2, with flag 1.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
    	TouchEvent touchEvent = null;
        if(SendEmails.altTouch)
        {
        	touchEvent = new TouchEvent((int) e2.getX(), (int) e2.getY(), SendEmails.touchValue, 2, 1);
        }
        else
        {
        	touchEvent = new TouchEvent((int) e2.getX(), (int) e2.getY(), SendEmails.touchValue, 0, 1);
        }
        touchEvent.dispatch(Upcoming2.eventHandler);
        
        return false;
    }
    
    @Override
    public void onLongPress(MotionEvent e)
    {
    }
    
    /**
     * Sends flag 2 with value 0 at the scroll's current point.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        if (scrollEnabled)
        {
            (new TouchEvent((int) e2.getX(), (int) e2.getY(), 0, 0, 2)).dispatch(Upcoming2.eventHandler);
        }
        
        return false;
    }
    
    @Override
    public void onShowPress(MotionEvent e)
    {
    }
    
    /**
     * Always sends type 0 and value 0 with flag 1, whatever altTouch says.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {
    	(new TouchEvent((int) e.getX(), (int) e.getY(), 0, 0, 1)).dispatch(Upcoming2.eventHandler);
        
        return false;
    }
}
