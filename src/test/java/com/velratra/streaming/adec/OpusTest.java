package com.velratra.streaming.adec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class OpusTest {
    /** A 20 ms stereo frame of a 440 Hz tone, made with libopus' encoder on this machine. */
    public static final byte[] PACKET = {8, -94, -127, 46, -4, 6, 70, 61, -93, -2, 9, -11, -122, 36,
            -117, -9, 38, 15, 44, 58, 112};

    @Test
    public void decodesAnOpusPacketIntoPcm() {
        Opus opus = new Opus();
        assertTrue(opus.initDecoder(48000, 2, 1));
        try {
            short[] pcm = new short[960 * 2];
            assertEquals(960, opus.decodeBytes(PACKET, pcm));
            boolean sound = false;
            for (short s : pcm) sound |= s != 0;
            assertTrue(sound);
            // a truncated packet is an error, not samples
            assertTrue(opus.decodeBytes(new byte[]{3}, pcm) < 0);
        } finally {
            assertTrue(opus.releaseDecoder());
        }
        assertFalse(opus.releaseDecoder());
    }
}
