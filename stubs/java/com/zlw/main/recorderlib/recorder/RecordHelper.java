// Stand-in for ZlwAudioRecorder (com.zlw.main.recorderlib): records mono PCM with AudioRecord on its own thread into a file.
package com.zlw.main.recorderlib.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordSoundSizeListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RecordHelper {

    public enum RecordState {
        IDLE, RECORDING, PAUSE, STOP, FINISH
    }

    private static final long SOUND_SIZE_INTERVAL_MS = 100;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile RecordState state = RecordState.IDLE;
    private RecordStateListener stateListener;
    private RecordResultListener resultListener;
    private RecordSoundSizeListener soundSizeListener;

    public RecordState getState() {
        return state;
    }

    public void setRecordStateListener(RecordStateListener listener) {
        this.stateListener = listener;
    }

    public void setRecordResultListener(RecordResultListener listener) {
        this.resultListener = listener;
    }

    public void setRecordSoundSizeListener(RecordSoundSizeListener listener) {
        this.soundSizeListener = listener;
    }

    public synchronized void start(RecordConfig config) {
        if (state == RecordState.RECORDING || state == RecordState.STOP) {
            return;
        }
        if (state == RecordState.PAUSE) {
            resume();
            return;
        }
        String dir = config.getRecordDir();
        if (dir == null) {
            reportError("no record folder set");
            return;
        }
        String name = "record_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date())
                + config.getFormat().getExtension();
        final File file = new File(dir, name);
        final RecordConfig session = new RecordConfig().setFormat(config.getFormat())
                .setSampleRate(config.getSampleRate()).setEncodingConfig(config.getEncodingConfig());
        setState(RecordState.RECORDING);
        new Thread(new Runnable() {
            @Override
            public void run() {
                record(session, file);
            }
        }, "record").start();
    }

    public synchronized void pause() {
        if (state == RecordState.RECORDING) {
            setState(RecordState.PAUSE);
        }
    }

    public synchronized void resume() {
        if (state == RecordState.PAUSE) {
            setState(RecordState.RECORDING);
        }
    }

    public synchronized void stop() {
        if (state == RecordState.RECORDING || state == RecordState.PAUSE) {
            setState(RecordState.STOP);
        }
    }

    private void record(RecordConfig config, File file) {
        boolean wav = config.getFormat() != RecordConfig.RecordFormat.PCM;
        int bits = config.getBitsPerSample();
        int encoding = bits == 8 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT;
        int rate = config.getSampleRate();
        AudioRecord audioRecord = null;
        RandomAccessFile out = null;
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            int minBuffer = AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO, encoding);
            int bufferSize = Math.max(minBuffer, rate * bits / 8 / 10);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, rate, AudioFormat.CHANNEL_IN_MONO, encoding, bufferSize);
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                throw new IOException("microphone not available");
            }
            out = new RandomAccessFile(file, "rw");
            out.setLength(0);
            if (wav) {
                out.write(new byte[44]);
            }
            byte[] buf = new byte[bufferSize];
            long dataBytes = 0;
            long lastSoundSize = 0;
            long byteRate = (long) rate * bits / 8;
            // Milliseconds spent capturing, pauses left out; reads never run ahead of it.
            long capturedMs = 0;
            long resumedAt = 0;
            boolean capturing = false;
            while (state != RecordState.STOP) {
                if (state == RecordState.PAUSE) {
                    if (capturing) {
                        audioRecord.stop();
                        capturing = false;
                        capturedMs += now() - resumedAt;
                    }
                    pause(20);
                    continue;
                }
                if (!capturing) {
                    audioRecord.startRecording();
                    capturing = true;
                    resumedAt = now();
                }
                int n = audioRecord.read(buf, 0, buf.length);
                if (n <= 0) {
                    pause(10);
                    continue;
                }
                out.write(buf, 0, n);
                dataBytes += n;
                long now = now();
                if (now - lastSoundSize >= SOUND_SIZE_INTERVAL_MS) {
                    lastSoundSize = now;
                    reportSoundSize(decibels(buf, n, bits));
                }
                long ahead = dataBytes * 1000 / byteRate - (capturedMs + now - resumedAt);
                if (ahead > 0) {
                    pause(ahead);
                }
            }
            if (capturing) {
                audioRecord.stop();
            }
            if (wav) {
                out.seek(0);
                out.write(wavHeader(dataBytes, rate, bits));
            }
            out.close();
            out = null;
            finish(file);
        } catch (Exception e) {
            file.delete();
            reportError(e.getMessage() != null ? e.getMessage() : e.toString());
            setState(RecordState.IDLE);
        } finally {
            if (audioRecord != null) {
                audioRecord.release();
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Wall-clock milliseconds (the worker thread paces itself by real time). */
    private static long now() {
        return System.nanoTime() / 1000000L;
    }

    private static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Level of the block: 20*log10 of its RMS amplitude on a 16 bit scale, 0 for silence. */
    static int decibels(byte[] buf, int length, int bits) {
        double sum = 0;
        int count = 0;
        if (bits == 8) {
            for (int i = 0; i < length; i++) {
                double v = ((buf[i] & 0xff) - 128) * 256.0;
                sum += v * v;
                count++;
            }
        } else {
            for (int i = 0; i + 1 < length; i += 2) {
                double v = (short) ((buf[i] & 0xff) | (buf[i + 1] << 8));
                sum += v * v;
                count++;
            }
        }
        if (count == 0) {
            return 0;
        }
        double rms = Math.sqrt(sum / count);
        return rms < 1 ? 0 : (int) (20 * Math.log10(rms));
    }

    /** The 44 byte RIFF/WAVE header of mono PCM. */
    static byte[] wavHeader(long dataBytes, int rate, int bits) {
        int byteRate = rate * bits / 8;
        byte[] h = new byte[44];
        putText(h, 0, "RIFF");
        putInt(h, 4, (int) (dataBytes + 36));
        putText(h, 8, "WAVE");
        putText(h, 12, "fmt ");
        putInt(h, 16, 16);
        putShort(h, 20, 1);
        putShort(h, 22, 1);
        putInt(h, 24, rate);
        putInt(h, 28, byteRate);
        putShort(h, 32, bits / 8);
        putShort(h, 34, bits);
        putText(h, 36, "data");
        putInt(h, 40, (int) dataBytes);
        return h;
    }

    private static void putText(byte[] b, int at, String s) {
        for (int i = 0; i < s.length(); i++) {
            b[at + i] = (byte) s.charAt(i);
        }
    }

    private static void putInt(byte[] b, int at, int v) {
        for (int i = 0; i < 4; i++) {
            b[at + i] = (byte) (v >> (8 * i));
        }
    }

    private static void putShort(byte[] b, int at, int v) {
        b[at] = (byte) v;
        b[at + 1] = (byte) (v >> 8);
    }

    private void finish(final File file) {
        setState(RecordState.FINISH);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (resultListener != null) {
                    resultListener.onResult(file);
                }
            }
        });
        setState(RecordState.IDLE);
    }

    private void setState(final RecordState newState) {
        state = newState;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (stateListener != null) {
                    stateListener.onStateChange(newState);
                }
            }
        });
    }

    private void reportSoundSize(final int db) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (soundSizeListener != null) {
                    soundSizeListener.onSoundSize(db);
                }
            }
        });
    }

    private void reportError(final String error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (stateListener != null) {
                    stateListener.onError(error);
                }
            }
        });
    }
}
