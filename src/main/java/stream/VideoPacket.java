package stream;

import com.velratra.streaming.vdec.RSDecoder;

import protocol.Message;

/**
 * One video shard. Datagram layout, all numbers unsigned 16-bit little-endian: frameSeq,
 * shardIndex, totalShards, dataShards, packetSeq, then the shard slot of RSDecoder.SHARD_SIZE
 * bytes (a two-byte plaintext length and 1408 bytes of AES-CBC data).
 */
public final class VideoPacket extends Message {
    public static final int HEADER_SIZE = 10;

    public int frameSeq;
    public int shardIndex;
    public int totalShards;
    public int dataShards;
    public int packetSeq;
    public byte[] payload;

    /** Returns null for a datagram too short to hold a header and a whole slot. */
    public static VideoPacket parse(byte[] data, int length) {
        if (length < HEADER_SIZE + RSDecoder.SHARD_SIZE) return null;
        VideoPacket packet = new VideoPacket();
        packet.frameSeq = readUInt16(data[1], data[0]);
        packet.shardIndex = readUInt16(data[3], data[2]);
        packet.totalShards = readUInt16(data[5], data[4]);
        packet.dataShards = readUInt16(data[7], data[6]);
        packet.packetSeq = readUInt16(data[9], data[8]);
        packet.payload = new byte[length - HEADER_SIZE];
        System.arraycopy(data, HEADER_SIZE, packet.payload, 0, packet.payload.length);
        return packet;
    }

    /** The 16-bit number whose high byte is b1 and low byte b0. */
    public static int readUInt16(byte b1, byte b0) {
        return (b1 & 0xFF) << 8 | (b0 & 0xFF);
    }

    public int payloadSize() {
        return payload.length;
    }
}
