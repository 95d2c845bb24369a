package report;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.velratra.streaming.adec.Opus;

import java.util.Arrays;

import app.crashlytics.Crashlytics;
import udp.UdpSender;

/**
 * The audio side of a stream: ReportThread opens the Opus decoder and an AudioTrack, then the
 * audio channel, whose datagrams (one Opus packet each, 48 kHz stereo) are played as they come.
 */
public final class ReportLoop {
    /** The most samples per channel one Opus packet holds (120 ms at 48 kHz). */
    public static final int MAX_SAMPLES = 5760;

    public UdpSender channel;
    public Opus opus;
    public AudioTrack track;
    public final short[] pcm = new short[MAX_SAMPLES * 2];

    public final class ReportThread extends Thread {
        @Override
        public void run() {
            try {
                opus = new Opus();
                opus.initDecoder(48000, 2, 1);
                int size = AudioTrack.getMinBufferSize(48000, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);
                AudioTrack audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 48000, AudioFormat.CHANNEL_OUT_STEREO,
                        AudioFormat.ENCODING_PCM_16BIT, size * 4, AudioTrack.MODE_STREAM);
                audioTrack.play();
                track = audioTrack;
                channel.connect();
            } catch (Throwable e) {
                Crashlytics.getInstance().recordException(new Exception(e));
            }
        }
    }

    /** Decodes and plays one packet; called on the audio channel's receive thread. */
    public void play(byte[] data, int length) {
        AudioTrack audioTrack = track;
        if (audioTrack == null) return;
        int samples = opus.decodeBytes(Arrays.copyOf(data, length), pcm);
        if (samples > 0) audioTrack.write(pcm, 0, samples * 2);
    }

    public void stop() {
        AudioTrack audioTrack = track;
        track = null;
        if (audioTrack != null) {
            audioTrack.stop();
            audioTrack.release();
            opus.releaseDecoder();
        }
    }
}
