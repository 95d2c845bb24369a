package app.video.decode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.SurfaceView;

import com.velratra.streaming.vdec.RSDecoder;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaCodec;

import app.socket.RecordingSocket;
import channels.VideoChannel;
import stream.VideoPacket;

@RunWith(RobolectricTestRunner.class)
public class FecVideoReceiverTest {
    /**
     * The receiver gets this same hex string, so the shards that the test encrypts with it must
     * decrypt correctly on the receiving side.
     */
    private static final String KEY = "1f0102030405060708090a0b0c0d0e0f";
    /**
     * One encoder is reused for every frame, with rsInit called before each encode.
     */
    private final RSDecoder rs = new RSDecoder();

    /** The shards of one frame as the server sends them: encrypted slots plus parity. */
    private VideoPacket[] shards(byte[] frame, int frameSeq, int dataShards, int totalShards, int firstPacket) throws Exception {
        // Holds totalShards slots back to back. The data slots are filled first, then rsEncode is
        // given the whole block to compute the parity slots.
        byte[] block = new byte[totalShards * RSDecoder.SHARD_SIZE];
        for (int i = 0; i < dataShards; i++) {
            // Each data shard carries up to 1408 frame bytes. For example, a 3000-byte frame gives
            // 1408, 1408 and 184, while a shard past the end gets 0 and encrypts an empty block.
            int length = Math.max(0, Math.min(1408, frame.length - i * 1408));
            byte[] plain = new byte[1408];
            if (length > 0) System.arraycopy(frame, i * 1408, plain, 0, length);
            byte[] iv = new byte[16];
            // IV bytes 6 and 7 hold the frame sequence in little-endian order and byte 14 the
            // shard index, so each data shard of a frame is encrypted under its own IV.
            iv[6] = (byte) frameSeq; iv[7] = (byte) (frameSeq >> 8); iv[14] = (byte) i;
            Cipher aes = Cipher.getInstance("AES/CBC/NoPadding");
            aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(new java.math.BigInteger(KEY, 16).toByteArray(), "AES"), new IvParameterSpec(iv));
            // Each slot opens with the two-byte little-endian plaintext length, followed by the
            // 1408 encrypted bytes, as VideoPacket describes.
            block[i * RSDecoder.SHARD_SIZE] = (byte) length;
            block[i * RSDecoder.SHARD_SIZE + 1] = (byte) (length >> 8);
            System.arraycopy(aes.doFinal(plain), 0, block, i * RSDecoder.SHARD_SIZE + 2, 1408);
        }
        rs.rsInit();
        rs.rsEncode(block, dataShards, totalShards);
        // The fields are set directly, not parsed, and packetSeq counts up from firstPacket across
        // all shards, parity included.
        VideoPacket[] packets = new VideoPacket[totalShards];
        for (int i = 0; i < totalShards; i++) {
            VideoPacket p = packets[i] = new VideoPacket();
            p.frameSeq = frameSeq; p.shardIndex = i; p.totalShards = totalShards; p.dataShards = dataShards;
            p.packetSeq = firstPacket + i;
            p.payload = java.util.Arrays.copyOfRange(block, i * RSDecoder.SHARD_SIZE, i * RSDecoder.SHARD_SIZE + RSDecoder.SHARD_SIZE);
        }
        return packets;
    }

    /** A player whose started codec passes each frame through. */
    private static VideoPlayer player() throws Exception {
        // Registers a decoder that copies each input buffer to its output, so the output holds
        // exactly what the receiver queued.
        ShadowMediaCodec.addDecoder("test.avc", new ShadowMediaCodec.CodecConfig(8192, 8192, (in, out) -> out.put(in)));
        VideoPlayer player = new VideoPlayer(new SurfaceView(RuntimeEnvironment.getApplication()), 60);
        player.codec = MediaCodec.createByCodecName("test.avc");
        player.codec.configure(MediaFormat.createVideoFormat("video/avc", 1920, 1080), null, null, 0);
        player.codec.start();
        player.state.set(1);
        return player;
    }

    @Test
    public void repairsDecryptsAndQueuesAFrameAndReportsALostOne() throws Exception {
        RecordingSocket socket = RecordingSocket.install();
        VideoPlayer player = player();
        FecVideoReceiver receiver = new FecVideoReceiver(player, KEY);

        byte[] keyframe = new byte[3000];
        new Random(3).nextBytes(keyframe);
        System.arraycopy(new byte[]{0, 0, 0, 1, 0x67}, 0, keyframe, 0, 5);
        // Three data shards plus two parity shards, packet numbers 100 to 104. Shard 1 is dropped,
        // so the frame can only be complete if the receiver rebuilds that shard from the four that
        // arrive.
        VideoPacket[] first = shards(keyframe, 0, 3, 5, 100);
        for (VideoPacket p : first)
            if (p.shardIndex != 1) receiver.onPacket(p); // data shard 1 is lost on the way

        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int index = player.codec.dequeueOutputBuffer(info, 0);
        // The first dequeue may report the format change instead of a buffer; one retry then
        // yields the frame.
        if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) index = player.codec.dequeueOutputBuffer(info, 0);
        assertTrue(index >= 0);
        byte[] decoded = new byte[info.size];
        ByteBuffer out = player.codec.getOutputBuffer(index);
        out.position(info.offset);
        out.get(decoded);
        // Byte-for-byte equality shows the lost shard was rebuilt and the zero padding was cut off
        // at the stored lengths.
        assertArrayEquals(keyframe, decoded);

        // the next frame loses two data shards and has only one parity shard
        VideoPacket[] second = shards(new byte[]{0, 0, 0, 1, 0x41, 1, 2, 3}, 1, 3, 4, 105);
        // This frame has four shards with packet numbers 105 to 108, and only shards 2 and 3
        // arrive, fewer than the three data shards. The expected report therefore lists 105 and
        // 106, the packets of data shards 0 and 1.
        receiver.onPacket(second[2]);
        receiver.onPacket(second[3]);
        // Only the last message sent is compared, so any earlier messages do not affect the
        // result.
        assertEquals("{\"type\":\"stream\",\"action\":\"lostpackets\",\"value\":[105,106]}",
                socket.sent.get(socket.sent.size() - 1));
    }

    @Test
    public void aFrameLostJustBeforeTheSequenceWrapsSpoilsNoLaterFrame() throws Exception {
        RecordingSocket.install();
        VideoPlayer player = player();
        FecVideoReceiver receiver = new FecVideoReceiver(player, KEY);
        // Holds the most recent frame the codec returned; at the end, it must equal the keyframe
        // sent as frame 0.
        byte[] keyframe = new byte[3000], other = new byte[3000], last = null;
        new Random(4).nextBytes(keyframe);
        new Random(6).nextBytes(other);
        System.arraycopy(new byte[]{0, 0, 0, 1, 0x67}, 0, keyframe, 0, 5);
        System.arraycopy(new byte[]{0, 0, 0, 1, 0x41}, 0, other, 0, 5);
        // keyframes take the receiver to the wrap; 65532 gets only its first shard, 65533 to keyframe 0 come whole
        for (int seq : new int[]{30000, 60000, 65530, 65531, 65532, 65533, 65534, 65535, 0}) {
            // Frames 30000, 60000, 65530 and 0 carry the keyframe data and the rest carry the
            // other data. Every frame reuses packet numbers 0 to 4.
            for (VideoPacket p : shards(seq % 30000 == 0 || seq == 65530 ? keyframe : other, seq, 3, 5, 0))
                if (seq != 65532 || p.shardIndex == 0) receiver.onPacket(p);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // Drains every output buffer after each frame, skipping other negative status codes
            // and releasing each buffer so the codec does not run out.
            for (int index; (index = player.codec.dequeueOutputBuffer(info, 0)) != MediaCodec.INFO_TRY_AGAIN_LATER; ) {
                if (index < 0) continue;
                last = new byte[info.size];
                player.codec.getOutputBuffer(index).position(info.offset).get(last);
                player.codec.releaseOutputBuffer(index, false);
            }
        }
        // The test passes only if frame 0, sent after the wrap, was queued and came out last,
        // despite the incomplete frame 65532 before it.
        assertArrayEquals(keyframe, last);
    }

    @Test
    public void aFailedOpeningOfTheVideoChannelIsTriedAgainByTheNextSchedulerThread() throws Exception {
        // No codec is set up, because this test looks only at the datagram that reaches the
        // server.
        VideoPlayer player = new VideoPlayer(new SurfaceView(RuntimeEnvironment.getApplication()), 60);
        try (DatagramSocket server = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            server.setSoTimeout(5000);
            // The name cannot be resolved, so the first SchedulerThread run fails to open the
            // channel.
            player.videoChannel = new VideoChannel("gone.invalid", server.getLocalPort()); // not resolved
            player.new SchedulerThread().run();
            // host is a public field that is read again on the next open, so changing it lets the
            // second run reach the loopback server.
            player.videoChannel.host = "127.0.0.1";
            player.new SchedulerThread().run(); // as on the session's next key
            // Receiving any datagram within 5 s is the pass condition; a timeout throws and fails
            // the test.
            server.receive(new DatagramPacket(new byte[64], 64));
            player.videoChannel.close();
        }
    }
}
