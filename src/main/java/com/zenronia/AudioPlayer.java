/*
 * Plays PCM audio through a streaming AudioTrack and calls l.b() repeatedly from a dedicated
 * looper thread. init builds the track and starts playback, start launches the thread, and each
 * unpaused write posts a FeedTask so l.b() runs again on that thread. The handler is created on
 * that thread and read from others. pause stops the chain of posts and start restarts it.
 */
package com.zenronia;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;

import com.cocos2dx.lib.l;

public final class AudioPlayer {

	/**
	 * Set on the audio thread inside run and read from other threads, hence volatile; it stays
	 * null until start() has launched the thread.
	 */
	private volatile Handler handler;
	private AudioTrack track;
	private Thread thread;
	private boolean paused;
	
	public AudioPlayer()
	{
		this.paused = false;
	}

	/**
	 * Returns 1 on success, and 0 when bitDepth is not 8 or 16, channels is not 1 or 2, or the
	 * track fails to initialise.
	 */
	public final int init(int sampleRate, int channels, int bitDepth, int bufferSize) 
	{
		int trackEncoding = -1;
		int trackChannels = -1;
		
		release();
		
		if (bitDepth == 16)
		{
			trackEncoding = AudioFormat.ENCODING_PCM_16BIT;
		}
		else if (bitDepth == 8)
		{
			trackEncoding = AudioFormat.ENCODING_PCM_8BIT;
		}
		else
		{
			return 0;
		}
		
		if (channels == 2)
		{
			trackChannels = AudioFormat.CHANNEL_CONFIGURATION_STEREO;
		} 
		else if(channels == 1)
		{
			trackChannels = AudioFormat.CHANNEL_CONFIGURATION_MONO;
		} 
		else
		{
			return 0;
		}
		
		int minBufferSize = AudioTrack.getMinBufferSize(sampleRate, trackChannels, trackEncoding);
		
		// A request of 1000 bytes against a minimum of 4096 builds a 4096-byte track.
		if (bufferSize < minBufferSize)
		{
			bufferSize = minBufferSize;
		}
		
		track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, trackChannels, trackEncoding, bufferSize, AudioTrack.MODE_STREAM);
        
		// A track that fails to initialise still reports STOPPED, so its state is checked before
		// play.
		if (track.getState() != AudioTrack.STATE_INITIALIZED) 
		{
			track.release();
			track = null;
			return 0;
		}
		
		track.play();
		
		// Thread with its own looper that calls back into the engine
		this.thread = new Thread()
		{
			@Override
			public final void run() 
			{
				Looper.prepare();
				handler = new Handler();
				
				l.b();
				Looper.loop();
			}
		};
		
		return 1;
	}

	/**
	 * result is the byte count to write and becomes the count written; when paused or not playing,
	 * the buffer is dropped and 0 is returned.
	 */
	public final int write(int result, byte[] buffer)
	{
		if (!paused && track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING)
		{ // We don't like to buffer audio in paused state
			result = track.write(buffer, 0, result);
		}
		else
		{
			result = 0;
		}
		
		if (!paused) 
		{
			// Schedule the next engine callback on the audio thread
			handler.post(new FeedTask());
		}
		
		return result;
	}

	public final void start() 
	{
		// The first call starts the thread, whose run calls l.b() once; later calls post a
		// FeedTask instead.
		if (!thread.isAlive())
		{
			thread.start();
		} 
		else if (handler != null)
		{
			handler.post(new FeedTask());
		}
	}
	
	private final class FeedTask implements Runnable
	{
		@Override
		public final void run() 
		{
			l.b();
		}
	}
	
	public final void release()
	{
		if (track != null)
		{
			track.stop();
			track.release();
		}
        
		if (handler != null)
		{
			handler.getLooper().quit();
		}
		
		track = null;
		handler = null;
	}
	
	public final void pause()
	{
		this.paused = true;
	}
	
	public final void resume() 
	{
		this.paused = false;
	}
}
