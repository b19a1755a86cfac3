/*
 * Drives Upcoming2 through Robolectric and checks what reaches the engine and both ad networks,
 * read from the calls lists kept by l, the Chartboost a_2 and InterstitialAd. Each test first
 * writes its remote values into the online_config preferences, then builds the activity and runs
 * the main looper, so posted messages and ad callbacks take effect before anything is asserted.
 * The recorded lists and the SendEmails touch flags are static, so reset clears them after every
 * test. Tests also call clearRecords mid-way to drop what launch produced.
 */
package com.zenronia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.chartboost.sdk.a_2;
import com.cocos2dx.lib.l;
import com.google.ads.InterstitialAd;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class Upcoming2Test
{
    private ActivityController<Upcoming2> controller;
    private Upcoming2 game;

    /** Launches the game with the given remote values (name, value, ...) and runs the main looper. */
    private void launch(String... values)
    {
        // The values must be committed before the activity is built, because it reads them at
        // start. They come in name, value pairs, so an odd count throws at values[i + 1].
        SharedPreferences.Editor config = RuntimeEnvironment.getApplication()
                .getSharedPreferences("online_config", Context.MODE_PRIVATE).edit();
        for (int i = 0; i < values.length; i += 2)
        {
            config.putString(values[i], values[i + 1]);
        }
        config.commit();
        controller = Robolectric.buildActivity(Upcoming2.class).setup();
        game = controller.get();
        idle();
    }

    private static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clearRecords()
    {
        l.calls.clear();
        a_2.calls.clear();
        InterstitialAd.calls.clear();
    }

    private void touch(int action, int x, int y)
    {
        game.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        idle();
    }

    private void back()
    {
        // onKeyDown has to claim the back key by returning true.
        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    }

    private static void send(int what)
    {
        // Posts a bare message code to the activity's messageHandler and runs it at once.
        Upcoming2.messageHandler.sendEmptyMessage(what);
        idle();
    }

    @After
    public void reset()
    {
        SendEmails.altTouch = false;
        SendEmails.altTouchOnDown = false;
        clearRecords();
    }

    @Test
    public void startInitialisesTheEngineAndRunsTheStartAd()
    {
        launch();
        // The engine is started with a 320 by 470 size and receives the event handler and the
        // activity; the banner is placed in the root layout.
        assertEquals("i(320, 470, 1.0, 1.0, 0.9)", l.calls.get(0));
        assertSame(Upcoming2.eventHandler, l.m);
        assertSame(game, l.ca);
        assertSame(game.rootLayout, Upcoming2.bannerAd.getParent());
        assertTrue(a_2.calls.contains("b"));
        // With no remote values, the start ad is a single AdMob interstitial.
        assertEquals(Arrays.asList("show"), InterstitialAd.calls);
    }

    @Test
    public void remoteValuesPickTheAdModes()
    {
        // start 1 moves the start ad to Chartboost's h, and end 0 makes back show an AdMob
        // interstitial instead of Chartboost's i.
        launch("start", "1", "end", "0");
        assertEquals(Arrays.asList("b", "h", "start"), a_2.calls);
        assertTrue(InterstitialAd.calls.isEmpty());
        clearRecords();
        back();
        // The quit dialog appears only after the ad's posted dismiss callback has run.
        idle();
        assertEquals(Arrays.asList("show"), InterstitialAd.calls);
        assertTrue(Upcoming2.quitDialog.isShowing());
    }

    @Test
    public void blankNonNumericOrOutOfRangeValuesKeepTheDefaults()
    {
        // A blank start, a non-numeric middle and an end of 7 still give an AdMob start ad and a
        // Chartboost interstitial on back.
        launch("start", " ", "middle", "two", "end", "7");
        assertEquals(Arrays.asList("show"), InterstitialAd.calls);
        clearRecords();
        back();
        assertEquals(Arrays.asList("i"), a_2.calls);
    }

    @Test
    public void setupViewPutsTheGameSurfaceAndOverlayInTheContentView()
    {
        launch();
        assertSame(game.rootLayout, Upcoming2.storageView.getParent());
        assertSame(game.rootLayout, Upcoming2.sendEmailsView.getParent());
        assertSame(game.rootLayout, ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0));
        // Logic type 1 adds shareView to the same root layout.
        game.setupView(1);
        assertSame(game.rootLayout, Upcoming2.shareView.getParent());
    }

    @Test
    public void touchesReachTheEngineWithTheirFlags()
    {
        launch();
        clearRecords();
        // A plain down and up go as type 0 with flags 0 and 1. With altTouchOnDown, the down
        // becomes type 2 but the up stays type 0. Adding altTouch makes the up type 2 as well.
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_UP, 100, 110);
        SendEmails.altTouchOnDown = true;
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_UP, 100, 110);
        SendEmails.altTouch = true;
        touch(MotionEvent.ACTION_UP, 100, 110);
        assertEquals(Arrays.asList("m(100, 100, 0, 0, 0)", "m(100, 110, 0, 0, 1)",
                "m(100, 100, 0, 2, 0)", "m(100, 110, 0, 0, 1)", "m(100, 110, 0, 2, 1)"), l.calls);
    }

    @Test
    public void gestureCallbacksDispatchTouches()
    {
        launch();
        clearRecords();
        MotionEvent from = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0);
        MotionEvent to = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 30, 40, 0);
        // Only two of the three callbacks reach the engine, each as a type-0 up at the second
        // event's point, 30, 40.
        game.onFling(from, to, 1, 1);
        idle();
        game.onSingleTapUp(to);
        idle();
        game.onScroll(from, to, 1, 1);
        idle();
        assertEquals(Arrays.asList("m(30, 40, 0, 0, 1)", "m(30, 40, 0, 0, 1)"), l.calls);
    }

    @Test
    public void theOverlayClaimsTouchesOnItWhileEnabled()
    {
        launch();
        clearRecords();
        // The point falls on the overlay, so the down goes at once as type 1, the move is claimed
        // with no event, and the up is posted with a delay.
        touch(MotionEvent.ACTION_DOWN, 300, 450);
        touch(MotionEvent.ACTION_MOVE, 301, 450);
        touch(MotionEvent.ACTION_UP, 300, 450);
        assertEquals(Arrays.asList("m(300, 450, 0, 1, 0)"), l.calls);
        // The delayed up arrives only once the looper clock has moved forward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(Arrays.asList("m(300, 450, 0, 1, 0)", "m(300, 450, 0, 1, 1)"), l.calls);

        clearRecords();
        // With the overlay disabled, handleTouch turns down the same point, so the up takes the
        // gameplay path as type 0.
        Upcoming2.sendEmailsView.enabled = false;
        touch(MotionEvent.ACTION_UP, 300, 450);
        assertEquals(Arrays.asList("m(300, 450, 0, 0, 1)"), l.calls);
    }

    @Test
    public void scheduledReleasesReachTheEngine()
    {
        launch();
        clearRecords();
        Upcoming2.EventDispatcher dispatcher = Upcoming2.eventHandler;
        // Two 0 ms schedules made back to back give a single a().
        dispatcher.scheduleDelayed(0);
        dispatcher.scheduleDelayed(0);
        idle();
        assertEquals(Arrays.asList("a()"), l.calls);

        dispatcher.scheduleDelayed(0);
        // The cancel drops the first schedule. Within 5 ms the 0 ms schedule and the accelerometer
        // event run first, then both 5 ms schedules, adding a(), w(), a(), a().
        dispatcher.cancelPending();
        dispatcher.scheduleDelayed(0);
        dispatcher.scheduleDelayed(5);
        dispatcher.scheduleDelayed(5);
        l.m.sendEmptyMessage(Upcoming2.EventDispatcher.EVT_ACCEL);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
        assertEquals(Arrays.asList("a()", "a()", "w()", "a()", "a()"), l.calls);
    }

    @Test
    public void staleShakingTouchesAreDroppedButTouchesKept()
    {
        launch();
        clearRecords();
        // Of four events queued before the looper runs, the type-0 event at 1, 1 gives no engine
        // call. The type-2 event comes first, and the two type-1 events arrive newest first.
        new TouchEvent(3, 3, 0, 1, 0).dispatch(l.m);
        new TouchEvent(4, 4, 0, 1, 0).dispatch(l.m);
        new TouchEvent(1, 1, 0, 0, 0).dispatch(l.m);
        new TouchEvent(2, 2, 0, 2, 0).dispatch(l.m);
        idle();
        assertEquals(Arrays.asList("m(2, 2, 0, 2, 0)", "m(4, 4, 0, 1, 0)", "m(3, 3, 0, 1, 0)"), l.calls);
    }

    @Test
    public void backShowsTheQuitDialogOnceAfterTheEndAdCloses()
    {
        launch();
        clearRecords();
        // Back shows a Chartboost interstitial first; the dialog waits for that ad's close
        // callback, which idle runs.
        back();
        assertEquals(Arrays.asList("i"), a_2.calls);
        assertFalse(Upcoming2.quitDialog.isShowing());
        idle();
        assertTrue(Upcoming2.quitDialog.isShowing());

        // After the neutral button closes the dialog, message 101 does not reopen it and the
        // activity is not finished.
        Upcoming2.quitDialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertFalse(Upcoming2.quitDialog.isShowing());
        send(101);
        assertFalse(Upcoming2.quitDialog.isShowing());
        assertFalse(game.isFinishing());
    }

    @Test
    public void quitDialogButtons()
    {
        launch();
        clearRecords();
        Upcoming2.quitDialog.show();
        // The positive button asks for another Chartboost interstitial and closes the dialog.
        Upcoming2.quitDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList("i"), a_2.calls);
        assertFalse(Upcoming2.quitDialog.isShowing());

        Upcoming2.quitDialog.show();
        // The negative button finishes the activity, sends o() to the engine and shows an AdMob
        // interstitial.
        Upcoming2.quitDialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(game.isFinishing());
        assertTrue(l.calls.contains("o()"));
        assertEquals(Arrays.asList("show"), InterstitialAd.calls);
        assertFalse(Upcoming2.quitDialog.isShowing());
    }

    @Test
    public void messagesRefreshTheOverlayAndRunAds()
    {
        // With middle 2 and middle_pro 100, message 100 hides the disabled overlay. Messages 101,
        // 50 and 102 together give two Chartboost interstitials and one AdMob show.
        launch("middle", "2", "middle_pro", "100");
        clearRecords();
        Upcoming2.sendEmailsView.enabled = false;
        send(100);
        assertEquals(View.GONE, Upcoming2.sendEmailsView.getVisibility());
        send(101);
        send(50);
        send(102);
        assertEquals(Arrays.asList("i", "i"), a_2.calls);
        assertEquals(Arrays.asList("show"), InterstitialAd.calls);
    }

    @Test
    public void noInPlayAdBelowZeroProbability()
    {
        // A middle_pro of -1 means messages 50 and 102 show no ad.
        launch("middle", "2", "middle_pro", "-1");
        clearRecords();
        send(50);
        send(102);
        assertTrue(a_2.calls.isEmpty());
        assertTrue(InterstitialAd.calls.isEmpty());
    }

    @Test
    public void adCallbacksFallBackAndReachTheInterstitial()
    {
        launch();
        clearRecords();
        // A failed AdMob banner falls back to Chartboost's h. The Chartboost failures f and c each
        // fall back to an AdMob interstitial, giving two shows, and none of this opens the quit
        // dialog.
        game.onFailedToReceiveAd(null, null);
        game.chartboostListener.f();
        game.chartboostListener.c();
        idle();
        assertEquals(Arrays.asList("h"), a_2.calls);
        assertEquals(Arrays.asList("show", "show"), InterstitialAd.calls);
        assertFalse(Upcoming2.quitDialog.isShowing());
    }

    @Test
    public void lifecycleReachesTheEngineAndChartboost()
    {
        launch();
        assertEquals(Arrays.asList("b", "start"), a_2.calls);
        clearRecords();
        // Each pause reaches the engine as h() and the resume as j(); stop and destroy reach only
        // Chartboost.
        controller.pause().resume().pause().stop().destroy();
        assertEquals(Arrays.asList("h()", "j()", "h()"), l.calls);
        assertEquals(Arrays.asList("stop", "destroy"), a_2.calls);
    }
}
