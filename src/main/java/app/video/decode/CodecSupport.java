package app.video.decode;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/** The H.264 decoders of the device, as DecodeSetup found them, and their quirks. */
public final class CodecSupport {
    /** Decoder name prefixes that take the vendor low-latency and operating-rate keys. */
    public static final List<String> vendorDecoders = Arrays.asList("omx.qcom", "c2.qti");
    /** The "video/avc" decoders, hardware ones first. */
    public static final LinkedList<String> decoders = new LinkedList<>();
    public static String codecName;
    public static boolean lowLatency;
    public static boolean skipOperatingRate;

    public static boolean matches(String codecName, List<String> prefixes) {
        if (codecName == null) return false;
        for (String prefix : prefixes)
            if (codecName.toLowerCase().startsWith(prefix)) return true;
        return false;
    }
}
