/*
 * Reassembles video frames from Reed-Solomon protected shards and hands each finished frame to the
 * codec of the owning VideoPlayer. onPacket is the entry point: it checks a VideoPacket, updates
 * the global counters in OptionsHost, stores the shard in slot frameSeq % 12, and repairs the slot
 * once enough data and parity shards are present. It then drains complete slots in order, starting
 * at expectedSeq. Each drained frame is AES-CBC decrypted shard by shard through decryptShard,
 * written into a buffer taken by requestInputBuffer and queued by submitFrame. Gaps trigger
 * lost-packet or lost-keyframe requests, and frames drained while waitingKeyFrame is set are
 * dropped instead of decoded.
 */
package app.video.decode;

import com.velratra.streaming.vdec.RSDecoder;

import app.crashlytics.Crashlytics;
import app.listeners.LeanbackFragmentListener;
import app.socket.StreamSocket;
import protocol.Message;
import app.config.OptionsHost;
import stream.PacketListener;
import stream.VideoPacket;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Collects FEC-protected video shards into 12 frame slots, repairs them with Reed-Solomon,
 * decrypts them and feeds complete frames to the decoder. Each shard takes 1410 bytes in a
 * slot: a two-byte length followed by 1408 bytes of encrypted data.
 */
public final class FecVideoReceiver implements PacketListener
{
    /**
     * packetSeq of the last accepted shard; lastBase - lastIndex, taken modulo 65536, is the
     * packet number of that frame's shard 0.
     */
    public int lastBase;
    public final String aesKey;
    /**
     * Per-slot data shard count of the frame held there, used as the drain length.
     */
    public final int[] blockSize;
    public final int[] blockTotal;
    /**
     * Per-slot frame sequence number, or -1 when the slot is empty; used by the keyframe purge to
     * find older frames.
     */
    public final int[] blockSeq;
    public final RSDecoder rsDecoder;
    /**
     * Null between frames: taken lazily for the first shard of a drained frame and cleared by
     * submitFrame.
     */
    public CodecInputBuffer inputBuffer;
    public int lastIndex;
    /**
     * Per slot, one byte per shard index: 1 means missing, 0 means received. It also serves as the
     * erasure map for rsReconstruct, and its width of 1024 caps totalShards.
     */
    public final byte[][] shardMissing;
    /**
     * 1443840 is 1024 × 1410, so any accepted shard index fits at shardIndex * SHARD_SIZE.
     */
    public final byte[][] frameBuffers;
    public int lastSeq;
    public static StatsListener statsSink;
    /**
     * Set when a slot's loss has already been reported or the slot was skipped; the gap logic
     * reads it to avoid reporting twice.
     */
    public final boolean[] blockFailed;
    /**
     * True once every data shard is present or reconstructed, so the slot may be drained.
     */
    public final boolean[] blockComplete;
    public final int[] dataCount;
    /**
     * Time of the last reported buffer failure, used to allow at most one report per 400 ms.
     */
    public long lastErrorTime;
    public final int[] parityCount;
    /**
     * Next 16-bit frame sequence to drain; advanced with wraparound and moved forward by keyframes
     * and resyncs.
     */
    public int expectedSeq;
    public final VideoOutput owner;
    public int packetsPerBlock;
    public boolean synced;
    public boolean statsReported;
    public boolean waitingKeyFrame;

    /**
     * reset must run after allocation: new byte arrays start at 0, which reads as "received", so
     * the duplicate check would drop every shard.
     */
    public FecVideoReceiver(final VideoPlayer owner, final String aesKey) {
        this.expectedSeq = 0;
        this.lastErrorTime = 0L;
        this.aesKey = aesKey;
        this.rsDecoder = new RSDecoder();
        this.owner = owner;
        this.rsDecoder.rsInit();
        this.frameBuffers = new byte[12][1443840];
        this.shardMissing = new byte[12][1024];
        this.dataCount = new int[12];
        this.parityCount = new int[12];
        this.synced = false;
        this.blockComplete = new boolean[12];
        this.blockSize = new int[12];
        this.blockTotal = new int[12];
        this.blockSeq = new int[12];
        this.blockFailed = new boolean[12];
        this.statsReported = false;
        this.waitingKeyFrame = true;
        this.reset();
    }

    @Override
    public final void onPacket(final Message message) {
        final int[] blockTotal = this.blockTotal;
        final int[] blockSeq = this.blockSeq;
        final int[] blockSize = this.blockSize;
        final boolean[] blockComplete = this.blockComplete;
        final byte[][] frameBuffers = this.frameBuffers;
        try {
            // The stats listener is notified once per receiver, on the first packet seen after a
            // listener is set.
            if (!this.statsReported) {
                final StatsListener statsSink = FecVideoReceiver.statsSink;
                if (statsSink != null) {
                    this.statsReported = true;
                    ((LeanbackFragmentListener)statsSink).scheduleStats();
                }
            }
            final VideoPacket packet = (VideoPacket)message;
            final int frameSeq = packet.frameSeq;
            final int shardIndex = packet.shardIndex;
            final int totalShards = packet.totalShards;
            final int dataShards = packet.dataShards;
            final int packetSeq = packet.packetSeq;
            final byte[] payload = packet.payload;
            // Out-of-range headers are dropped. A payload shorter than SHARD_SIZE is rejected
            // because the copy into the slot always reads SHARD_SIZE bytes.
            if (frameSeq < 0 || totalShards <= 0 || totalShards > this.shardMissing[0].length || dataShards <= 0 || dataShards > totalShards || shardIndex < 0 || shardIndex >= totalShards || payload == null || payload.length < RSDecoder.SHARD_SIZE) {
                return;
            }
            // Running maximum with 16-bit wraparound: a value more than 32768 below the maximum
            // counts as having wrapped. For example, with a maximum of 65530, frame 3 becomes the
            // new maximum.
            if (frameSeq > OptionsHost.maxFrameSeq) {
                OptionsHost.maxFrameSeq = (long)frameSeq;
            }
            else if (frameSeq < OptionsHost.maxFrameSeq) {
                final long seq = frameSeq;
                final long max = OptionsHost.maxFrameSeq;
                if (max - seq > 32768L) {
                    OptionsHost.maxFrameSeq = (long)frameSeq;
                }
            }
            if (packetSeq > OptionsHost.maxPacketSeq) {
                OptionsHost.maxPacketSeq = (long)packetSeq;
            }
            else if (packetSeq < OptionsHost.maxPacketSeq) {
                final long seq = packetSeq;
                final long max = OptionsHost.maxPacketSeq;
                if (max - seq > 32768L) {
                    OptionsHost.maxPacketSeq = (long)packetSeq;
                }
            }
            // The first packet seeds the tracking fields. Because expectedSeq starts at 0, a first
            // frame such as 500 gives distance 500, which triggers a resync: expectedSeq becomes
            // 500 and a keyframe is requested.
            if (!this.synced) {
                this.expectedSeq = 0;
                this.lastSeq = frameSeq;
                this.lastIndex = shardIndex;
                this.lastBase = packetSeq;
                this.packetsPerBlock = totalShards;
                this.synced = true;
            }
            final int expectedSeq = this.expectedSeq;
            // frame already played or skipped (16-bit sequence numbers wrap around)
            if ((frameSeq < expectedSeq && expectedSeq - frameSeq < 32768) || (expectedSeq < frameSeq && frameSeq - expectedSeq > 32768)) {
                ++OptionsHost.receivedPackets;
                return;
            }
            // Forward distance modulo 65536; for example, expected 65534 and frame 2 give distance
            // 4.
            final int distance = frameSeq - expectedSeq & 0xFFFF;
            final boolean[] blockFailed = this.blockFailed;
            final byte[][] shardMissing = this.shardMissing;
            // past the wrap the window is 4 frames: 65536 % 12 == 4, so 65532 and 0 share a slot
            if ((distance >= 12 || (frameSeq < expectedSeq && distance >= 4)) && distance <= 65523) {
                // too far ahead of the slot window: drop everything and wait for a keyframe
                this.expectedSeq = frameSeq;
                this.reset();
                StreamSocket.sendLostKeyframe();
                this.waitingKeyFrame = true;
            }
            else if (this.synced && this.lastSeq != frameSeq && expectedSeq != frameSeq && this.lastIndex + 1 != this.packetsPerBlock) {
                // the previous frame ended early: report its missing packets
                final ArrayList<Integer> list = new ArrayList<Integer>();
                // If the last frame is behind expectedSeq (or already failed), the packets
                // belonging to whole frames skipped between it and this frame are listed, and
                // every slot from expectedSeq up to this frame is marked failed.
                if (this.lastSeq != this.expectedSeq && (blockFailed[this.lastSeq % 12] || this.lastSeq <= this.expectedSeq)) {
                    if (this.lastSeq < this.expectedSeq) {
                        if (!blockFailed[this.expectedSeq % 12]) {
                            final int lastBase = this.lastBase;
                            final int lastIndex = this.lastIndex;
                            // First packet number of the current frame, wrapped without a mask.
                            // For example, packetSeq 125 with shardIndex 2 gives 123.
                            final int end = (packetSeq >= shardIndex) ? packetSeq - shardIndex : 65536 - (shardIndex - packetSeq);
                            // Starts just after the last frame's final packet. For example,
                            // lastBase 100, lastIndex 3 and 10 packets per block give 107; against
                            // an end of 123, packets 107 to 122 are listed.
                            for (int i = ((lastBase >= lastIndex) ? lastBase - lastIndex : 65536 - (lastIndex - lastBase)) + this.packetsPerBlock & 0xFFFF; i != end; i = ((i + 1) & 0xFFFF)) {
                                list.add(i);
                            }
                        }
                        int seq = this.expectedSeq;
                        while (seq != frameSeq) {
                            blockFailed[seq % 12] = true;
                            seq = ((seq + 1) & 0xFFFF);
                        }
                    }
                }
                else {
                    // Otherwise, the shards of the last frame still marked missing are reported by
                    // packet number, and its slot is flagged so it isn't reported again.
                    final int packetsPerBlock = this.packetsPerBlock;
                    final int firstPacket = this.lastBase - this.lastIndex + ((this.lastBase >= this.lastIndex) ? 0 : 65536);
                    for (int j = 0; j < packetsPerBlock; ++j) {
                        if (shardMissing[this.lastSeq % 12][j] == 1) {
                            list.add(firstPacket + j & 0xFFFF);
                        }
                    }
                    blockFailed[this.lastSeq % 12] = true;
                }
                if (!list.isEmpty()) {
                    StreamSocket.sendLostPackets(list);
                }
            }
            // The tracking fields are updated before the duplicate checks, so a repeated shard
            // still moves them.
            this.lastSeq = frameSeq;
            this.lastIndex = shardIndex;
            this.lastBase = packetSeq;
            this.packetsPerBlock = totalShards;
            // Shards for a slot that is already complete are counted as received but not stored.
            if (blockComplete[frameSeq % 12]) {
                ++OptionsHost.receivedPackets;
                return;
            }
            // A shard already received is a duplicate and is ignored without being counted.
            if (shardMissing[frameSeq % 12][shardIndex] == 0) {
                return;
            }
            ++OptionsHost.receivedPackets;
            shardMissing[frameSeq % 12][shardIndex] = 0;
            // Only SHARD_SIZE bytes are copied; anything in the payload past that is ignored.
            System.arraycopy(payload, 0, frameBuffers[frameSeq % 12], shardIndex * RSDecoder.SHARD_SIZE, RSDecoder.SHARD_SIZE);
            blockComplete[frameSeq % 12] = false;
            blockSize[frameSeq % 12] = dataShards;
            blockTotal[frameSeq % 12] = totalShards;
            blockSeq[frameSeq % 12] = frameSeq;
            final int[] dataCount = this.dataCount;
            final int[] parityCount = this.parityCount;
            // Indices below dataShards are data shards and the rest are parity; only data payloads
            // add to receivedBytes.
            if (shardIndex < dataShards) {
                OptionsHost.receivedBytes += packet.payloadSize();
                ++dataCount[frameSeq % 12];
            }
            else {
                ++parityCount[frameSeq % 12];
            }
            if (dataCount[frameSeq % 12] == dataShards) {
                ++OptionsHost.completedFrames;
                blockComplete[frameSeq % 12] = true;
            }
            else if (parityCount[frameSeq % 12] > 0) {
                for (int k = 0; k < totalShards; ++k) {
                    if (shardMissing[frameSeq % 12][k] == 1) {
                        Arrays.fill(frameBuffers[frameSeq % 12], k * RSDecoder.SHARD_SIZE, k * RSDecoder.SHARD_SIZE + RSDecoder.SHARD_SIZE, (byte)0);
                    }
                }
                // Repair runs only when the received shards reach dataShards, and a nonzero result
                // means it failed. Loss is listed only when this shard is the frame's last index,
                // so it is reported once per frame.
                if (parityCount[frameSeq % 12] + dataCount[frameSeq % 12] < dataShards || this.rsDecoder.rsReconstruct(shardMissing[frameSeq % 12], frameBuffers[frameSeq % 12], dataShards, totalShards) != 0) {
                    final ArrayList<Integer> missing = new ArrayList<Integer>();
                    final int firstPacket = packetSeq - shardIndex + ((packetSeq >= shardIndex) ? 0 : 65536);
                    for (int l = 0; l < totalShards; ++l) {
                        if (shardMissing[frameSeq % 12][l] == 1) {
                            Arrays.fill(frameBuffers[frameSeq % 12], l * RSDecoder.SHARD_SIZE, l * RSDecoder.SHARD_SIZE + RSDecoder.SHARD_SIZE, (byte)0);
                            if (shardIndex + 1 == totalShards) {
                                missing.add(firstPacket + l & 0xFFFF);
                            }
                        }
                    }
                    blockFailed[frameSeq % 12] = true;
                    if (!missing.isEmpty()) {
                        StreamSocket.sendLostPackets(missing);
                    }
                }
                else {
                    blockComplete[frameSeq % 12] = true;
                    ++OptionsHost.completedFrames;
                    for (int shard = 0; shard < dataShards; ++shard) {
                        if (VideoPacket.readUInt16(frameBuffers[frameSeq % 12][shard * RSDecoder.SHARD_SIZE + 1], frameBuffers[frameSeq % 12][shard * RSDecoder.SHARD_SIZE]) > 1408) {
                            blockComplete[frameSeq % 12] = false;
                            --OptionsHost.completedFrames;
                        }
                    }
                }
            }
            if (blockComplete[frameSeq % 12]) {
                // In CBC, the first plaintext block depends only on the key, the IV and the first
                // cipher block. Decrypting these 16 bytes alone is therefore enough to see how
                // shard 0 starts.
                final byte[] firstBlock = new byte[16];
                System.arraycopy(frameBuffers[frameSeq % 12], 2, firstBlock, 0, 16);
                final byte[] decryptShard = this.decryptShard(frameSeq, 0, firstBlock);
                // start code followed by an SPS NAL unit marks a keyframe
                if ((decryptShard[4] & 0x1F) == 0x7 && decryptShard[0] == 0 && decryptShard[1] == 0 && decryptShard[2] == 0 && decryptShard[3] == 1) {
                    ++OptionsHost.keyFrames;
                    // Decoding restarts from this keyframe, so every slot holding an older frame
                    // (compared with 16-bit wraparound) is emptied and expectedSeq jumps here.
                    for (int slot = 0; slot < 12; ++slot) {
                        if (slot != frameSeq % 12) {
                            final int otherSeq = blockSeq[slot];
                            if ((otherSeq < frameSeq && frameSeq - otherSeq < 32768) || (frameSeq < otherSeq && otherSeq - frameSeq > 32768)) {
                                Arrays.fill(shardMissing[slot], (byte)1);
                                Arrays.fill(frameBuffers[slot], (byte)0);
                                dataCount[slot] = 0;
                                parityCount[slot] = 0;
                                blockFailed[slot] = false;
                                blockComplete[slot] = false;
                                blockSize[slot] = 0;
                                blockTotal[slot] = 0;
                                blockSeq[slot] = -1;
                            }
                        }
                    }
                    this.waitingKeyFrame = false;
                    this.expectedSeq = frameSeq;
                }
            }
            // Drains consecutive complete slots, at most 12 per packet. For example, with
            // expectedSeq 40 and slots 40 and 41 complete but 42 not, two frames are drained and
            // expectedSeq ends at 42.
            for (int drained = 0; drained < 12 && blockComplete[this.expectedSeq % 12]; ++drained) {
                ++OptionsHost.readyFrames;
                // While waiting for a keyframe, frames are still removed from their slots and
                // expectedSeq still advances, but nothing reaches the codec.
                if (!this.waitingKeyFrame) {
                    for (int size = blockSize[this.expectedSeq % 12], shard = 0; shard < size; ++shard) {
                        if (this.inputBuffer == null) {
                            this.requestInputBuffer();
                        }
                        // The length prefix tells how many decrypted bytes are real. The whole
                        // 1408 bytes are still decrypted, because CBC without padding needs whole
                        // blocks (1408 = 88 × 16).
                        final int fecShardLength = VideoPacket.readUInt16(frameBuffers[this.expectedSeq % 12][shard * RSDecoder.SHARD_SIZE + 1], frameBuffers[this.expectedSeq % 12][shard * RSDecoder.SHARD_SIZE]);
                        final byte[] encryptedShard = new byte[1408];
                        System.arraycopy(frameBuffers[this.expectedSeq % 12], shard * RSDecoder.SHARD_SIZE + 2, encryptedShard, 0, 1408);
                        final byte[] decryptShard2 = this.decryptShard(this.expectedSeq, shard, encryptedShard);
                        if (decryptShard2 != null && fecShardLength <= 1408 && this.inputBuffer != null) {
                            this.inputBuffer.data.put(ByteBuffer.wrap(decryptShard2, 0, fecShardLength));
                        }
                    }
                    OptionsHost.decodedFrames++;
                    this.submitFrame();
                }
                // The slot is returned to its empty state so it can hold the frame 12 sequence
                // numbers later; 65535 wraps to 0.
                Arrays.fill(shardMissing[this.expectedSeq % 12], (byte)1);
                Arrays.fill(frameBuffers[this.expectedSeq % 12], (byte)0);
                dataCount[this.expectedSeq % 12] = 0;
                parityCount[this.expectedSeq % 12] = 0;
                blockFailed[this.expectedSeq % 12] = false;
                blockComplete[this.expectedSeq % 12] = false;
                blockSize[this.expectedSeq % 12] = 0;
                blockTotal[this.expectedSeq % 12] = 0;
                blockSeq[this.expectedSeq % 12] = -1;
                this.expectedSeq = this.expectedSeq + 1 & 0xFFFF;
            }
        }
        catch (Exception ex) {}
    }

    /**
     * The hex key string is turned into bytes two digits at a time (for example, "1f" becomes
     * 0x1F) on every call. Its length decides the AES key size, and data must be a multiple of 16
     * bytes.
     */
    public final byte[] decryptAes(final byte[] data, final byte[] iv) throws Exception {
        final String aesKey = this.aesKey;
        final int length = aesKey.length();
        final byte[] keyBytes = new byte[length / 2];
        for (int i = 0; i < length; i += 2) {
            keyBytes[i / 2] = (byte)((Character.digit(aesKey.charAt(i), 16) << 4) + Character.digit(aesKey.charAt(i + 1), 16));
        }
        final SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
        final IvParameterSpec params = new IvParameterSpec(iv);
        final Cipher cipher = Cipher.getInstance("AES/CBC/NoPADDING");
        cipher.init(Cipher.DECRYPT_MODE, key, params);
        return cipher.doFinal(data);
    }

    /**
     * The IV is zero apart from bytes 6 and 7 (frame sequence, low byte first) and bytes 14 and 15
     * (shard index, low byte first); for example, frame 0x1234 gives iv[6]=0x34 and iv[7]=0x12.
     * Any crypto failure returns null. If shard 0 doesn't begin with 00 00 00 01, it is recorded
     * but still returned.
     */
    public final byte[] decryptShard(final int frameSeq, final int shardIndex, final byte[] data) {
        // IV carries the frame sequence and the shard index
        final byte[] iv = new byte[16];
        iv[6] = (byte)(frameSeq & 0xFF);
        iv[7] = (byte)(frameSeq >> 8 & 0xFF);
        iv[14] = (byte)(shardIndex & 0xFF);
        iv[15] = (byte)(shardIndex >> 8 & 0xFF);
        try {
            final byte[] plain = this.decryptAes(data, iv);
            if (shardIndex == 0 && (plain[0] != 0 || plain[1] != 0 || plain[2] != 0 || plain[3] != 1)) {
                final StringBuilder sb = new StringBuilder();
                sb.append("Decode error, fecIndex=");
                sb.append(shardIndex);
                Crashlytics.getInstance().recordException(new Exception(sb.toString()));
            }
            return plain;
        }
        catch (Exception ex) {
            return null;
        }
    }

    /**
     * Empties every slot but leaves expectedSeq, synced and waitingKeyFrame as they are; callers
     * set those themselves.
     */
    public final void reset() {
        for (int i = 0; i < 12; ++i) {
            Arrays.fill(this.shardMissing[i], (byte)1);
            Arrays.fill(this.frameBuffers[i], (byte)0);
        }
        Arrays.fill(this.dataCount, 0);
        Arrays.fill(this.parityCount, 0);
        Arrays.fill(this.blockFailed, false);
        Arrays.fill(this.blockComplete, false);
        Arrays.fill(this.blockSize, 0);
        Arrays.fill(this.blockTotal, 0);
        Arrays.fill(this.blockSeq, -1);
    }

    /**
     * Expects inputBuffer to be non-null. The bytes written so far become the length, and the
     * buffer is flipped and queued with timestamp 0 and no flags; a queue failure triggers a
     * keyframe request. Clearing inputBuffer afterwards makes the next frame take a new buffer.
     */
    public final void submitFrame() {
        ++OptionsHost.queuedFrames;
        final CodecInputBuffer inputBuffer = this.inputBuffer;
        inputBuffer.length = inputBuffer.data.position();
        ((Buffer) this.inputBuffer.data).flip();
        try {
            final VideoPlayer player = (VideoPlayer) this.owner;
            final CodecInputBuffer pending = this.inputBuffer;
            try {
                player.codec.queueInputBuffer(pending.index, 0, pending.length, 0L, 0);
            }
            catch (Exception ex) {
                StreamSocket.sendLostKeyframe();
            }
        }
        catch (Exception ex2) {}
        this.inputBuffer = null;
    }

    /**
     * acquireInputBuffer can block until the codec frees a buffer. Failures leave inputBuffer null
     * and are reported at most once per 400 ms.
     */
    public final void requestInputBuffer() {
        try {
            ((Buffer) (this.inputBuffer = ((VideoPlayer) this.owner).acquireInputBuffer()).data).clear();
        }
        catch (Exception ex) {
            if (System.currentTimeMillis() - this.lastErrorTime > 400L) {
                this.lastErrorTime = System.currentTimeMillis();
                StreamSocket.sendLostKeyframe();
                Crashlytics.getInstance().recordException(ex);
            }
        }
    }

    /**
     * A listener here is cast to LeanbackFragmentListener to schedule stats.
     */
    public interface StatsListener
    {
    }
}
