/*
 * Runs one of three posted actions on a captured object, chosen by the action code: clearing a
 * pending start request, showing a zero speed-test result with a retry option, or running the
 * one-second statistics cycle. The statistics cycle reads counters kept on OptionsHost (most of
 * them static, so they are shared across instances), turns their change since the last tick into
 * bitrate, dropped-frame and packet-loss figures, and sends them over StreamSocket. It then grades
 * the loss into a poor-connection level, posts a matching indicator update to the StreamActivity
 * UI thread, and on the tenth tick sends a full statistic report.
 */
package app.listeners;

import com.velratra.streaming.R;
import com.velratra.streaming.UI.tv.StreamActivity;
import com.velratra.streaming.UI.tv.fragments.leanback.SpeedTestFragment;
import com.velratra.streaming.network.wss.model.CommonModel;
import com.velratra.streaming.stats.model.Bitrate;
import com.velratra.streaming.stats.model.FrameStatsPacket;
import com.velratra.streaming.stats.model.Frames;
import com.velratra.streaming.stats.model.Rtt;
import com.velratra.streaming.stats.model.StreamStatsValue;
import com.google.gson.Gson;

import app.tv.listeners.ErrorCallback;

import app.socket.StreamSocket;
import app.crashlytics.Crashlytics;
import app.config.OptionsHost;
import network.NetworkHelper;

/** Runs one of several posted actions, selected by {@link #action}, on the captured object. */
public final class ErrorOrStatsTask implements Runnable {
    /**
     * Selects the action: 4 to 6 pick a case, and any other value does nothing.
     */
    public final int action;
    /**
     * The object each case casts to its own type, so its runtime type has to match the chosen
     * action.
     */
    public final Object target;

    @Override // java.lang.Runnable
    public final void run() {
        int ticks;
        int action = this.action;
        switch (action) {
            case 4:
                ((ResourceErrorHandler) target).activity.startRequest.setPending(false);
                return;
            case 5:
                SpeedTestFragment speedTestFragment = ((ErrorCallback) target).fragment;
                // Zero for both values displays an empty result before the retry option is
                // offered.
                SpeedTestFragment.showResult(speedTestFragment, 0L, 0L);
                SpeedTestFragment.showTestAgain(speedTestFragment);
                return;
            case 6:
                // Collects the stream statistics once a second and reports them every tenth run.
                OptionsHost optionsHost = (OptionsHost) target;
                // Rescheduling comes first, so the one-second cycle keeps running even if a later
                // step in this case throws.
                optionsHost.handler.postDelayed(optionsHost.statsRunnable, 1000L);
                // The tick is one second, so the byte delta times eight is bits per second; for
                // example, 125000 new bytes gives 1000000.
                int realBitrate = ((int) (OptionsHost.receivedBytes - optionsHost.prevBytes)) * 8;
                int previousTicks = optionsHost.stableTicks;
                if (realBitrate == 0) {
                    ticks = previousTicks + 1;
                } else {
                    ticks = 0;
                }
                // Counts the consecutive ticks with no received bytes, and any traffic sets it
                // back to zero.
                optionsHost.stableTicks = ticks;
                OptionsHost.realBitrates.add(Integer.valueOf(realBitrate));
                optionsHost.prevBytes = OptionsHost.receivedBytes;
                OptionsHost.frameRates.add(Integer.valueOf(OptionsHost.decodedFrames - optionsHost.prevDecoded));
                int decoded = OptionsHost.decodedFrames - optionsHost.prevDecoded;
                optionsHost.prevDecoded = OptionsHost.decodedFrames;
                // Masking to 16 bits handles sequence wraparound: framesPrev 65530 and maxFrameSeq
                // 5 give (5 - 65530) & 65535 = 11.
                int framesDelta = ((int) (OptionsHost.maxFrameSeq - OptionsHost.framesPrev)) & 65535;
                // With 60 frames expected and 54 decoded, (60 - 54) * 100 / 60 gives 10 percent
                // dropped; negative results are clamped to zero when the packet is built.
                int droppedPercent = (int) Math.floor((framesDelta - decoded) * 100.0d / framesDelta);
                OptionsHost.framesPrev = OptionsHost.maxFrameSeq;
                int packetsDelta = ((int) (OptionsHost.maxPacketSeq - OptionsHost.packetsPrev)) & 65535;
                // receivedPackets counts only this tick's arrivals, so with 200 packets sent and
                // 180 received the loss is 10 percent.
                int lossPercent = (int) Math.floor((packetsDelta - OptionsHost.receivedPackets) * 100.0d / packetsDelta);
                OptionsHost.packetsPrev = OptionsHost.maxPacketSeq;
                FrameStatsPacket frameStatsPacket = new FrameStatsPacket("stream", "bitrate", realBitrate, Math.max(droppedPercent, 0), Math.max(lossPercent, 0), OptionsHost.fps, OptionsHost.lostKeyframes, framesDelta);
                Gson gson = optionsHost.gson;
                StreamSocket.send(gson.toJson(frameStatsPacket));
                // Both counters are cleared here, so the next tick measures only new keyframe
                // losses and arrivals.
                OptionsHost.lostKeyframes = 0;
                OptionsHost.receivedPackets = 0;
                // Loss up to 10 percent is level 0, up to 30 is 1, up to 50 is 2, and above 50 is
                // 3; for example, 35 percent gives level 2.
                if (lossPercent <= 10.0d) {
                    optionsHost.poorConnection = 0;
                } else if (lossPercent > 10.0d && lossPercent <= 30.0d) {
                    optionsHost.poorConnection = 1;
                } else if (lossPercent > 30.0d && lossPercent <= 50.0d) {
                    optionsHost.poorConnection = 2;
                } else if (lossPercent > 50.0d) {
                    optionsHost.poorConnection = 3;
                }
                OptionsHost.Binding binding = optionsHost.binding;
                int quality = optionsHost.poorConnection;
                // The binding must be a MaintenanceHandler whose target is the StreamActivity;
                // anything else throws ClassCastException.
                StreamActivity streamActivity = (StreamActivity) ((MaintenanceHandler) binding).target;
                // Levels 1 to 3 show the matching poor-connection image, and level 0 posts
                // StreamViewVisibilityTask with action 1 instead.
                if (quality != 1) {
                    if (quality != 2) {
                        if (quality != 3) {
                            streamActivity.runOnUiThread(new StreamViewVisibilityTask(streamActivity, 1));
                        } else {
                            streamActivity.runOnUiThread(new ShowImageTask(streamActivity, R.drawable.ic_poor_3));
                        }
                    } else {
                        streamActivity.runOnUiThread(new ShowImageTask(streamActivity, R.drawable.ic_poor_2));
                    }
                } else {
                    streamActivity.runOnUiThread(new ShowImageTask(streamActivity, R.drawable.ic_poor_1));
                }
                int reportTicks = optionsHost.reportTicks + 1;
                optionsHost.reportTicks = reportTicks;
                // Ticks one to nine return here, and the tenth sends the report, so a report goes
                // out about every ten seconds.
                if (reportTicks >= 10) {
                    // If building or sending the report throws, resetCounters is skipped, so the
                    // accumulated lists carry over into the next report.
                    try {
                        CommonModel commonModel = new CommonModel();
                        commonModel.setType("statistic");
                        commonModel.setAction("rtp");
                        StreamStatsValue streamStatsValue = new StreamStatsValue();
                        Rtt rtt = new Rtt();
                        rtt.setKeyboard(OptionsHost.keyboardDelays);
                        rtt.setController(OptionsHost.controllerDelays);
                        rtt.setMouse(OptionsHost.pointerDelays);
                        streamStatsValue.setRtt(rtt);
                        Bitrate bitrate = new Bitrate();
                        bitrate.setReal(OptionsHost.realBitrates);
                        bitrate.setSet(OptionsHost.bitrates);
                        streamStatsValue.setBitrate(bitrate);
                        Frames frames = new Frames();
                        frames.setKey(OptionsHost.keyFrames);
                        frames.setDecoded(OptionsHost.decodedFrames);
                        frames.setTotal(OptionsHost.completedFrames);
                        frames.setRate(OptionsHost.frameRates);
                        streamStatsValue.setFrames(frames);
                        streamStatsValue.setMic(false);
                        streamStatsValue.setNetworkStats(NetworkHelper.getNetworkInfo(optionsHost.context).getType());
                        streamStatsValue.setPage(OptionsHost.pageVisible ? "visible" : "hidden");
                        streamStatsValue.setPoorConnection(optionsHost.poorConnection);
                        commonModel.setValue(streamStatsValue);
                        StreamSocket.send(gson.toJson(commonModel));
                        optionsHost.resetCounters();
                    } catch (Exception e) {
                        Crashlytics.getInstance().recordException(e);
                    }
                    // Runs whether or not the report succeeded, so the next report attempt again
                    // waits ten ticks.
                    optionsHost.reportTicks = 0;
                    return;
                }
                return;
        }
    }

    public ErrorOrStatsTask(int action, Object target) {
        this.action = action;
        this.target = target;
    }
}
