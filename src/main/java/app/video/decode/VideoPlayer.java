/*
 * Sets up a hardware H.264 decoder that renders to a SurfaceView and connects the network video
 * channel to a FecVideoReceiver. When the surface is created, CodecConfigThread builds and starts
 * the MediaCodec in the background and records the result in state, while a RendererThread starts
 * at the same time. acquireInputBuffer spins until that result is known. SchedulerThread attaches
 * a new FecVideoReceiver to the video channel and, if the channel isn't running, starts a
 * 10-second keep-alive and connects it. Destroying the surface interrupts the renderer and stops
 * and releases the codec.
 */
package app.video.decode;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.listeners.KeepAliveTask;

import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import app.crashlytics.Crashlytics;
import channels.VideoChannel;
import udp.UdpSender;

public final class VideoPlayer implements VideoOutput, SurfaceHolder.Callback {
    public final MediaCodec.BufferInfo bufferInfo;
    /**
     * Carries the frame rate, codec name and low-latency flag that the configuration thread reads.
     */
    public final DecoderConfig config;
    public VideoChannel videoChannel;
    /**
     * Written by the configuration thread, read by acquireInputBuffer and submitFrame, and set to
     * null when the surface goes away.
     */
    public MediaCodec codec;
    public final AtomicBoolean started;

    /**
     * Must be set before SchedulerThread runs, since that thread passes it to the new receiver.
     */
    public String aesKey;
    public MediaFormat format;
    // 0 = codec not configured yet, 1 = configured, 2 = configuration failed
    public final AtomicInteger state;
    public RendererThread rendererThread;
    public SchedulerThread schedulerThread;

    /**
     * Only registers for surface callbacks; the codec is created once the surface exists.
     */
    public VideoPlayer(final SurfaceView surfaceView, final int frameRate) {
        surfaceView.getHolder().addCallback(this);
        this.bufferInfo = new MediaCodec.BufferInfo();
        this.config = new DecoderConfig(frameRate);
        this.started = new AtomicBoolean(false);
        this.state = new AtomicInteger(0);
    }

    public CodecConfigThread configThread;

    public final class CodecConfigThread extends Thread {
        public final Surface surface;

        public CodecConfigThread(final Surface surface) {
            this.surface = surface;
        }

        @Override
        public final void run() {
            Thread.currentThread().setPriority(7);
            final VideoPlayer player = VideoPlayer.this;
            final DecoderConfig config = player.config;
            final AtomicInteger state = player.state;
            // The format is fixed at 1920×1080 AVC, with the frame rate taken from config.
            final MediaFormat videoFormat = MediaFormat.createVideoFormat("video/avc", 1920, 1080);
            videoFormat.setByteBuffer("", ByteBuffer.wrap(new byte[0]));
            videoFormat.setByteBuffer("", ByteBuffer.wrap(new byte[0]));
            videoFormat.setInteger("frame-rate", config.frameRate);
            final int sdkInt = Build.VERSION.SDK_INT;
            boolean setOperatingRate = false;
            // On API 30 and above with lowLatency set, the standard low-latency key is used.
            // Otherwise, a vendor key and an operating rate are added when the codec name matches
            // the vendor list.
            if (sdkInt >= 30 && config.lowLatency) {
                videoFormat.setInteger("low-latency", 1);
            } else {
                final String codecName = config.codecName;
                int vendorLowLatency;
                if (sdkInt >= 26) {
                    vendorLowLatency = (CodecSupport.matches(codecName, CodecSupport.vendorDecoders) ? 1 : 0);
                } else {
                    vendorLowLatency = 0;
                }
                if (vendorLowLatency != 0) {
                    videoFormat.setInteger("vendor.qti-ext-dec-low-latency.enable", 1);
                }
                if (CodecSupport.matches(codecName, CodecSupport.vendorDecoders) && !CodecSupport.skipOperatingRate) {
                    setOperatingRate = true;
                }
                if (setOperatingRate) {
                    videoFormat.setInteger("operating-rate", 32767);
                }
            }
            // Both outcomes set state, so acquireInputBuffer stops spinning and either gets
            // buffers or throws.
            try {
                player.codec = MediaCodec.createByCodecName(player.config.codecName);
                player.codec.configure(videoFormat, this.surface, null, 0);
                player.codec.setVideoScalingMode(MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT);
                player.codec.setOnFrameRenderedListener(new StreamController(), null);
                player.codec.start();
                state.set(1);
            } catch (Exception ex) {
                state.set(2);
                if (player.codec != null) player.codec.release();
                player.codec = null;
                Crashlytics.getInstance().recordException(new Exception("Error when configure player", ex));
            }
        }
    }

    public final CodecInputBuffer acquireInputBuffer() throws Exception {
        final AtomicInteger state = this.state;
        // busy-wait until the configuration thread has finished
        while (state.get() == 0) {
        }
        if (this.codec != null && state.get() == 1) {
            // A timeout of -1 waits until an input buffer is free.
            final int dequeueInputBuffer = this.codec.dequeueInputBuffer(-1L);
            if (dequeueInputBuffer >= 0) {
                return new CodecInputBuffer(this.codec.getInputBuffer(dequeueInputBuffer), dequeueInputBuffer);
            }
            throw new Exception("Didn't get a buffer from the MediaCodec");
        } else {
            throw new Exception("MediaCodec is not configured yet");
        }
    }

    public final class SchedulerThread extends Thread
    {
        @Override
        public final void run() {
            Thread.currentThread().setPriority(9);
            VideoPlayer videoPlayer = VideoPlayer.this;
            // A new receiver replaces any previous listener, so slot state and sync start empty on
            // each run.
            final FecVideoReceiver fecVideoReceiver = new FecVideoReceiver(videoPlayer, videoPlayer.aesKey);
            final UdpSender videoChannel = videoPlayer.videoChannel;
            videoChannel.packetListener = fecVideoReceiver;
            try {
                if (!videoChannel.running.get()) {
                    final UdpSender channel = VideoPlayer.this.videoChannel;
                    channel.running.getAndSet(true);
                    // The first keep-alive runs after 10 seconds, then every 10 seconds.
                    channel.keepAliveTask = channel.scheduler.scheduleAtFixedRate(new KeepAliveTask(6, channel), 10000L, 10000L, TimeUnit.MILLISECONDS);
                    VideoPlayer.this.videoChannel.connect();
                }
            }
            catch (Exception ex) {
                // not open: the next scheduler thread opens it again
                videoChannel.running.set(false);
                if (videoChannel.keepAliveTask != null) videoChannel.keepAliveTask.cancel(false);
                Crashlytics.getInstance().recordException(ex);
            }
        }
    }

    @Override
    public final void surfaceChanged(final SurfaceHolder surfaceHolder, final int format, final int width, final int height) {
    }

    @Override
    public final void surfaceCreated(final SurfaceHolder surfaceHolder) {
        (this.configThread = new CodecConfigThread(surfaceHolder.getSurface())).start();
        (this.rendererThread = new RendererThread(this)).setName("Video - Renderer (MediaCodec)");
        this.rendererThread.setPriority(Thread.MAX_PRIORITY);
        this.rendererThread.start();
    }

    @Override
    public final void surfaceDestroyed(final SurfaceHolder surfaceHolder) {
        // the codec renders to this surface: it and its renderer stop, and the next surface makes new ones
        if (this.rendererThread != null) this.rendererThread.interrupt();
        final MediaCodec codec = this.codec;
        // The field is cleared before stopping, so later acquireInputBuffer calls throw instead of
        // using a stopped codec. A failing stop is ignored so that release still runs.
        this.codec = null;
        if (codec != null) {
            try {
                codec.stop();
            } catch (Exception ex) {}
            codec.release();
        }
    }
}
