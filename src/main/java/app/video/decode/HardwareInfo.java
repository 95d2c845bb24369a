package app.video.decode;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The processor description of this device, as the kernel lists it.
 */
public final class HardwareInfo {

    public static String readCpuInfo() throws Exception {
        return new String(Files.readAllBytes(Paths.get("/proc/cpuinfo")), StandardCharsets.UTF_8);
    }
}
