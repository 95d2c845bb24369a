package app.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.velratra.streaming.UI.tv.StreamActivity;

import java.util.ArrayList;

import app.listeners.LeanbackFragmentListener;
import app.video.decode.FecVideoReceiver;

/**
 * Session counters and flags shared by the stream's receivers, input senders and stats report;
 * an instance is the session's stats host, whose statsRunnable (ErrorOrStatsTask case 6) reports
 * once a second once the first video packet has arrived.
 */
public class OptionsHost {
    /** Pad and touch packets since the last one that carried a time stamp. */
    public static int messageCount;
    /** Keyboard packets since the last one that carried a time stamp. */
    public static int keyPacketCounter;
    /** 0 while the session is starting. */
    public static int connectionMode;
    public static boolean pageVisible;

    public static long maxFrameSeq, maxPacketSeq, receivedBytes, framesPrev, packetsPrev;
    public static int receivedPackets, completedFrames, readyFrames, queuedFrames, keyFrames, decodedFrames;
    public static int fps, lostKeyframes;
    /** Round trips of the echoed input packets and the server's bitrates; null records nothing. */
    public static ArrayList<Integer> controllerDelays, pointerDelays, keyboardDelays, bitrates;
    public static ArrayList<Integer> realBitrates, frameRates;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public Runnable statsRunnable;
    public Object listener;
    public Binding binding;
    public final Gson gson = new Gson();
    public final Context context;
    public long prevBytes;
    public int stableTicks, prevDecoded, poorConnection, reportTicks;

    public OptionsHost(StreamActivity activity) {
        context = activity;
        prevBytes = receivedBytes;
        prevDecoded = decodedFrames;
        framesPrev = maxFrameSeq;
        packetsPrev = maxPacketSeq;
        resetCounters();
        FecVideoReceiver.statsSink = new LeanbackFragmentListener(0, this);
    }

    /** Starts the lists of the next full report. */
    public void resetCounters() {
        controllerDelays = new ArrayList<>();
        pointerDelays = new ArrayList<>();
        keyboardDelays = new ArrayList<>();
        bitrates = new ArrayList<>();
        realBitrates = new ArrayList<>();
        frameRates = new ArrayList<>();
        keyFrames = 0;
        completedFrames = 0;
    }

    /** The stats host's link to its screen. */
    public interface Binding {
    }
}
