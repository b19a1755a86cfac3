/*
 * Checks the audio player under Robolectric: which formats init accepts, and that a started player
 * calls the engine's b() once after start and again after each accepted write, while a paused
 * player takes no bytes. The engine calls arrive on another thread, so they are polled from
 * l.calls, which release clears after each test.
 */
package com.zenronia;

import static org.junit.Assert.assertEquals;

import com.cocos2dx.lib.l;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest
{
    private final AudioPlayer player = new AudioPlayer();

    /** Waits for the audio thread to have called the engine n times. */
    private static void awaitEngineCalls(int n) throws InterruptedException
    {
        // Polls up to 500 times at 10 ms, about five seconds, then asserts the exact count, so a
        // missing call and an extra one both fail here.
        for (int i = 0; i < 500 && Collections.frequency(l.calls, "b()") < n; i++)
        {
            Thread.sleep(10);
        }
        assertEquals(n, Collections.frequency(l.calls, "b()"));
    }

    @After
    public void release()
    {
        player.release();
        l.calls.clear();
    }

    @Test
    public void initAcceptsOnlyEightOrSixteenBitsAndOneOrTwoChannels()
    {
        // A depth other than 8 or 16, or a channel count other than 1 or 2, gives 0; a buffer size
        // of 0 is still accepted.
        assertEquals(0, player.init(44100, 2, 24, 4096));
        assertEquals(0, player.init(44100, 3, 16, 4096));
        assertEquals(1, player.init(22050, 1, 8, 0));
        assertEquals(1, player.init(44100, 2, 16, 4096));
    }

    @Test
    public void startedPlayerWritesAndAsksTheEngineForMoreUntilPaused() throws InterruptedException
    {
        l.calls.clear();
        assertEquals(1, player.init(44100, 2, 16, 4096));
        player.start();
        awaitEngineCalls(1);

        assertEquals(512, player.write(512, new byte[512]));
        awaitEngineCalls(2);

        player.pause();
        // A paused player takes none of the 512 bytes and asks the engine for nothing.
        assertEquals(0, player.write(512, new byte[512]));
        player.resume();
        player.start();
        awaitEngineCalls(3);
        assertEquals(512, player.write(512, new byte[512]));
        awaitEngineCalls(4);
    }
}
