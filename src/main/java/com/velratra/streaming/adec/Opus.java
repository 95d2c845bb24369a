/*
 * Declares three native decoder methods; the static block loads the jniopus library once, when the
 * class is initialized.
 */
package com.velratra.streaming.adec;

public class Opus {

    static {
        System.loadLibrary("jniopus");
    }

    public native boolean initDecoder(int sampleRate, int channelCount, int streams);

    public native boolean releaseDecoder();

    public native int decodeBytes(byte[] in, short[] out);
}
