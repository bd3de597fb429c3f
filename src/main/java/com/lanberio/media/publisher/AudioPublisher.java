/*
 * Captures 16 kHz mono 16-bit PCM from the microphone on its own audio-priority thread and hands
 * it to an AudioCallback in fixed 640-byte frames, which is 320 samples or 20 ms each.
 * startPublishAudio spawns the worker. The worker checks microphone access with a throwaway
 * MediaRecorder, opens an AudioRecord, and loops reading into a buffer that carries partial frames
 * from one read to the next. stopPublishAudio interrupts and joins that worker before releasing
 * the recorder; both threads reach the shared mic field through stopMuc. Failures at any stage are
 * reported through AudioOPenFail.
 */
package com.lanberio.media.publisher;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.util.Arrays;

/**
 * 音频推流模块
 * 默认采集的音频采样率为16000hz，
 * 每次回调640字节的音频数据，约20ms。
 */

public class AudioPublisher {

    private static final String TAG = "AudioPublisher";

    private static final int SAMPLERATE = 16000;
    private static final int AUDIOFORMAT = AudioFormat.ENCODING_PCM_16BIT;
    private static final int CHANNEL = AudioFormat.CHANNEL_IN_MONO;

    private AudioRecord mic;
    private Thread aworker;
    /**
     * Set true before the worker starts; the read loop also ends once the worker thread is
     * interrupted.
     */
    private boolean aloop = false;

    /**
     * 640 bytes are 320 16-bit samples, which is 20 ms at 16000 Hz mono.
     */
    private static final int PUSH_AUDIO_LENGTH = 640;

    private AudioCallback audioCallback;

    public void setAudioCallback(AudioCallback callback){
        this.audioCallback = callback;
    }

    public void startPublishAudio () {
        // A second call while the worker is still running is ignored and leaves that worker in
        // place.
        if (aworker != null && aworker.isAlive()) {
            return;
        }
        // 启动音频线程
        aworker = new Thread(new Runnable() {
            @Override
            public void run() {
                android.os.Process.setThreadPriority
                        (android.os.Process.THREAD_PRIORITY_AUDIO);

                startAudio();
            }
        });
        // Set before start() so the worker's loop condition already holds on its first check.
        aloop = true;
        aworker.start();
    }

    private void startAudio() {
        // An existing recorder means capture is already set up, so the worker exits without
        // reading.
        if (mic != null) {
            return;
        }
        if (!checkAudioPermission()){
            return ;
        }
        int bytesRead;

        try {
            // The device's minimum buffer in bytes is also used as the request size of every read
            // below.
            int bufferSize = AudioRecord.getMinBufferSize(
                    SAMPLERATE,
                    CHANNEL,
                    AUDIOFORMAT
            );
            mic = new AudioRecord(
                    MediaRecorder.AudioSource.MIC,
                    SAMPLERATE,
                    CHANNEL,
                    AUDIOFORMAT,
                    bufferSize
            );
            mic.startRecording();

            // The extra 640 bytes leave room for up to 639 carried-over bytes ahead of a full
            // bufferSize read, so reading at offset pending stays inside the array.
            byte[] pcmBuffer = new byte[bufferSize + PUSH_AUDIO_LENGTH];
            int pending = 0;
            while (aloop && !Thread.interrupted()) {

                // New bytes are appended after the bytes carried over from the previous pass.
                bytesRead = mic.read(pcmBuffer, pending, bufferSize);
                if (bytesRead == AudioRecord.ERROR_INVALID_OPERATION ||
                        bytesRead == AudioRecord.ERROR_BAD_VALUE ||
                        bytesRead == AudioRecord.ERROR){
                    // The recorder is released here whether or not a callback is set.
                    if (audioCallback != null){
                        audioCallback.AudioOPenFail();
                    }
                    stopMuc();
                    return;
                }

                int first = 0;
                int total = pending + bytesRead;

                if (audioCallback != null){
                    // A buffer is cut into whole 640-byte frames only; leftover bytes past the
                    // last full frame are carried into the next read.
                    while (first <= total - PUSH_AUDIO_LENGTH) {
                        int end = first+PUSH_AUDIO_LENGTH;
                        byte[] data = Arrays.copyOfRange(pcmBuffer, first, end);
                        audioCallback.onGetPcmFrame(data, data.length);
                        first += PUSH_AUDIO_LENGTH;
                    }
                }
                // Example: pending 0 and 1000 bytes read give one frame (bytes 0 to 640), so first
                // is 640 and pending is 360. Bytes 640 to 1000 move to the front, and the next
                // read starts at offset 360. With no callback, first stays 0, so only the last
                // total % 640 bytes are kept.
                pending = (total - first) % PUSH_AUDIO_LENGTH;
                System.arraycopy(pcmBuffer, total - pending, pcmBuffer, 0, pending);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while opening or reading releases the recorder before the failure
            // callback fires.
            stopMuc();
            if (audioCallback != null){
                audioCallback.AudioOPenFail();
            }

        }
    }

    public void stopPublishAudio () {
        // The interrupt ends the worker's loop at its next check, and join waits for it, so
        // stopMuc below runs after the worker has finished with mic.
        if (aworker != null) {
            aworker.interrupt();
            try {
                aworker.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
                // If this thread is interrupted while waiting, the worker is interrupted again and
                // the reference is dropped without waiting further.
                aworker.interrupt();
            }
            aworker = null;
        }
        stopMuc();
    }

    private void stopMuc() {
        if ( mic != null ) {
            mic.setRecordPositionUpdateListener( null );
            try {
                mic.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } finally {
                // Release runs even when stop throws, and mic is nulled so a later startAudio can
                // create a new recorder.
                mic.release();
                mic = null;
            }
        }
    }



    /**
     * 判断是否由录音权限
     */
    private boolean checkAudioPermission(){
        // Access is tested by actually starting an AMR recording into a temp file. Any exception
        // during setup or start counts as no permission and also fires AudioOPenFail.
        boolean result = true;
        File tmp = null;
        MediaRecorder recorder = null;
        try {
            tmp = File.createTempFile("audioper", "has");
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(tmp.getAbsolutePath());
            recorder.prepare();
            recorder.start();

        } catch (Exception e) {
            result = false;
            if(audioCallback != null){
                audioCallback.AudioOPenFail();
            }
        } finally {
            // stop and release are guarded separately, so a failed stop (for example after a
            // failed start) still lets release and temp-file deletion run.
            try {
                if(recorder != null) {
                    recorder.stop();
                }
            } catch (Exception e) {}
            try {
                if(recorder != null) {
                    recorder.release();
                }
            } catch (Exception e) {}
            if(tmp!=null && tmp.exists()) {
                tmp.delete();
            }
        }
        return result;
    }

    /**
     * All calls come from the capture worker thread: onGetPcmFrame receives a fresh 640-byte copy
     * for each frame, and size is always 640.
     */
    public interface AudioCallback{
        void onGetPcmFrame(byte[] data, int size);
        void AudioOPenFail();
    }
}
