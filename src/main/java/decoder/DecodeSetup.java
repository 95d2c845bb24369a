/*
 * Scans the platform's regular codecs for H.264 decoders, lists hardware decoders ahead of
 * software ones in CodecSupport.decoders, and records the chosen decoder's name and whether it
 * offers low latency.
 */
package decoder;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;

import java.util.Arrays;

import app.video.decode.CodecSupport;

/** Picks the H.264 decoder for VideoPlayer: the first hardware decoder, else a software one. */
public final class DecodeSetup {
    public static void configure(Context context, String glRenderer) {
        // Cleared first so that a repeated call does not list the names twice.
        CodecSupport.decoders.clear();
        MediaCodecInfo chosen = null;
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (info.isEncoder() || !Arrays.asList(info.getSupportedTypes()).contains("video/avc")) continue;
            // Below API 29 isSoftwareOnly is not checked, so every decoder counts as hardware.
            if (Build.VERSION.SDK_INT >= 29 && info.isSoftwareOnly()) {
                CodecSupport.decoders.addLast(info.getName());
                if (chosen == null) chosen = info;
            } else {
                CodecSupport.decoders.addFirst(info.getName());
                // A hardware decoder replaces a software choice; e.g. software s, then hardware h1
                // and h2, give decoders [h2, h1, s] and choose h1.
                if (chosen == null || (Build.VERSION.SDK_INT >= 29 && chosen.isSoftwareOnly())) chosen = info;
            }
        }
        CodecSupport.codecName = chosen == null ? null : chosen.getName();
        CodecSupport.lowLatency = chosen != null && Build.VERSION.SDK_INT >= 30
                && chosen.getCapabilitiesForType("video/avc").isFeatureSupported(MediaCodecInfo.CodecCapabilities.FEATURE_LowLatency);
    }
}
