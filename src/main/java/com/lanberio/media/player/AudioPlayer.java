/*
 * Plays 16 kHz mono 16-bit PCM through a streaming AudioTrack on its own thread. addAudioData puts
 * byte arrays into a 20-slot queue, dropping the oldest entry when the queue is full, and wakes
 * the thread. The thread writes each buffer to the track and waits on a lock while the queue is
 * empty. startPlayer builds the track before it starts the thread. stopPlayer raises the exit
 * flag, wakes and joins the thread, clears the queue, and then stops and releases the track. The
 * queue, the exit flag and the track are shared between the caller's thread and the playback
 * thread.
 */
package com.lanberio.media.player;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Process;
import android.util.Log;

import com.lanberio.common.DBYHelper;

import java.util.concurrent.ArrayBlockingQueue;

public class AudioPlayer {
    private static final String TAG = "AudioPlayer";
    private static final int DEFAULT_SAMPLE_RATE = 16000;
    private static final int DEFAULT_PLAY_MODE = AudioTrack.MODE_STREAM;
    private static final int DEFAULT_STREAM_TYPE = AudioManager.STREAM_MUSIC;
    private static final int DEFAULT_CHANNEL_CONFIG = AudioFormat.CHANNEL_OUT_MONO;
    private static final int DEFAULT_AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;

    private boolean mIsPlayStarted = false;
    /**
     * Starts at 640 and is replaced by the AudioTrack minimum once startPlayer runs.
     */
    private int mMinBufferSize = 640;
    private AudioTrack mAudioTrack;
    private PlayAudioThread mPlayAudioThread;

    /**
     * Capacity of the queue, and also the limit that addAudioData enforces by dropping the oldest
     * buffer.
     */
    private int audioLength = 20;

    private ArrayBlockingQueue<byte[]> audioQueue = new ArrayBlockingQueue<byte[]>(audioLength);
    /**
     * Declared volatile so the playback thread sees a stop request made on another thread.
     */
    private volatile boolean mPlayThreadExitFlag = false;

    private AudioManager audioManager;

    public AudioPlayer() {
        // Needs DBYHelper's context to be set before any player is constructed.
        audioManager = (AudioManager) DBYHelper.getInstance().getContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public boolean startPlayer() {
        return startPlayer(DEFAULT_STREAM_TYPE, DEFAULT_SAMPLE_RATE, DEFAULT_CHANNEL_CONFIG, DEFAULT_AUDIO_FORMAT);
    }

    private boolean startPlayer(int streamType, int sampleRateInHz, int channelConfig, int audioFormat) {
        // A second start while already playing returns false and leaves the running track and
        // thread untouched.
        if (mIsPlayStarted) {
            return false;
        }
        // The returned value is in bytes. For example, a minimum of 1280 gives the track a
        // 2560-byte buffer, because the constructor below doubles it.
        mMinBufferSize = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
        if (mMinBufferSize == AudioTrack.ERROR_BAD_VALUE) {
            return false;
        }
        mAudioTrack = new AudioTrack(streamType, sampleRateInHz, channelConfig,
                audioFormat, mMinBufferSize * 2, DEFAULT_PLAY_MODE);
        // A track that fails to initialise here is released, and the started flag stays false.
        if (mAudioTrack.getState() == AudioTrack.STATE_UNINITIALIZED) {
            mAudioTrack.release();
            mAudioTrack = null;
            return false;
        }

        try {
            // The thread is created only after the track exists, because run() returns at once if
            // mAudioTrack is null.
            if (mPlayAudioThread == null) {
                mPlayThreadExitFlag = false;
                mPlayAudioThread = new PlayAudioThread();
                mPlayAudioThread.start();
            }
        } catch (Exception e) {
            return false;
        }

        // The normal audio mode is set on each successful start, before the started flag is
        // raised.
        audioManager.setMode(AudioManager.MODE_NORMAL);

        mIsPlayStarted = true;
        return true;
    }

    public int getMinBufferSize() {
        return mMinBufferSize;
    }

    public void stopPlayer() {
        if (!mIsPlayStarted) {
            return;
        }

        if (mPlayAudioThread != null) {
            mPlayThreadExitFlag = true;
            // wake the thread if it is waiting so it can see the exit flag
            mPlayAudioThread.notifyNewDataArrive();
            // The old thread is joined so it has stopped writing before the track is released
            // below. Setting the field to null lets a later start create a new thread.
            try {
                mPlayAudioThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            mPlayAudioThread = null;
        }

        // Leftover buffers are dropped so a later start does not replay old audio.
        audioQueue.clear();

        if (mAudioTrack != null) {
            if (mAudioTrack.getState() == AudioTrack.STATE_UNINITIALIZED) {
                return;
            }
            if (mAudioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
                try {
                    mAudioTrack.stop();
                } catch (IllegalStateException e) {
                    mAudioTrack.release();
                    e.printStackTrace();
                }
            }
            mAudioTrack.release();
            mAudioTrack = null;
            mIsPlayStarted = false;
        }
    }

    public void addAudioData(byte[] audiodata) {
        // Keeps at most audioLength (20) buffers. When 20 are already queued, the oldest is
        // removed before the new one is added, so playback favours fresh audio over completeness.
        if (audioQueue.size() >= audioLength) {
            audioQueue.poll();
        }
        audioQueue.add(audiodata);
        // Data added before the thread exists stays queued and is picked up once the thread runs.
        if (mPlayAudioThread != null) {
            mPlayAudioThread.notifyNewDataArrive();
        }
    }

    class PlayAudioThread extends Thread {

        private final Object SYNC = new Object();

        public void notifyNewDataArrive() {
            synchronized (SYNC) {
                // Wakes the one thread that can wait on SYNC, which is the playback thread.
                SYNC.notify();
            }
        }

        @Override
        public void run() {
            if (mAudioTrack == null)
                return;
            try {
                // Asks for urgent-audio scheduling. If that fails, the failure is only logged and
                // playback continues.
                Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
            } catch (Exception e) {
                Log.d(TAG, "Set play thread priority failed: " + e.getMessage());
            }

            try {
                mAudioTrack.play();
            } catch (Exception e) {
                e.printStackTrace();
            }

            while (!mPlayThreadExitFlag) {
                try {
                    // The queue and exit flag are checked again under the lock before waiting, so
                    // a notify sent after this poll is not missed.
                    byte[] tmpBuf = audioQueue.poll();
                    if (tmpBuf != null) {
                        // In stream mode write blocks until the data fits in the track buffer,
                        // which paces this loop to the playback rate.
                        mAudioTrack.write(tmpBuf, 0, tmpBuf.length);
                    } else {
                        synchronized (SYNC) {
                            if (audioQueue.isEmpty() && !mPlayThreadExitFlag) {
                                SYNC.wait();
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception, including an interrupt during wait, ends the loop and the
                    // thread, and the track is left for stopPlayer to release.
                    break;
                }
            }
        }
    }

}
