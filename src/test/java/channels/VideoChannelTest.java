/*
 * Checks VideoChannel's datagram path against a loopback server. connect must send PING, and a
 * full-size datagram must come back parsed as a VideoPacket while a too-short one is dropped.
 * KeepAliveTask must send a one-byte datagram, and nothing may be delivered after close. The
 * listener is a blocking queue, so the test can wait for what the receive thread hands on.
 */
package channels;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.listeners.KeepAliveTask;
import com.velratra.streaming.vdec.RSDecoder;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import protocol.Message;
import stream.VideoPacket;

public class VideoChannelTest {
    @Test
    public void opensTheAddressAndHandsEachDatagramOnAsVideoPacket() throws Exception {
        try (DatagramSocket server = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            server.setSoTimeout(5000);
            VideoChannel channel = new VideoChannel("127.0.0.1", server.getLocalPort());
            LinkedBlockingQueue<Message> received = new LinkedBlockingQueue<>();
            channel.packetListener = received::add;
            channel.connect();
            DatagramPacket hello = new DatagramPacket(new byte[64], 64);
            server.receive(hello);
            assertArrayEquals(udp.UdpSender.PING, java.util.Arrays.copyOf(hello.getData(), hello.getLength()));

            byte[] datagram = new byte[VideoPacket.HEADER_SIZE + RSDecoder.SHARD_SIZE];
            // Little-endian header: frameSeq 0x1234, shard 2 of 5 with 3 data shards, and
            // packetSeq 0xFFFF, the top of the 16-bit range, which must read as 65535 rather than
            // -1.
            byte[] header = {0x34, 0x12, 2, 0, 5, 0, 3, 0, (byte) 0xFF, (byte) 0xFF};
            System.arraycopy(header, 0, datagram, 0, header.length);
            datagram[10] = 100; // slot: plaintext length 100
            server.send(new DatagramPacket(datagram, datagram.length, hello.getSocketAddress()));
            // 20 bytes is below HEADER_SIZE plus SHARD_SIZE, so parse returns null for this
            // datagram, and the final poll expects nothing more in the queue.
            server.send(new DatagramPacket(new byte[20], 20, hello.getSocketAddress())); // too short: dropped
            VideoPacket packet = (VideoPacket) received.poll(5, TimeUnit.SECONDS);
            assertEquals(0x1234, packet.frameSeq);
            assertEquals(2, packet.shardIndex);
            assertEquals(5, packet.totalShards);
            assertEquals(3, packet.dataShards);
            assertEquals(65535, packet.packetSeq);
            assertEquals(100, VideoPacket.readUInt16(packet.payload[1], packet.payload[0]));
            // The payload is the whole slot with the 10-byte header stripped.
            assertEquals(RSDecoder.SHARD_SIZE, packet.payloadSize());

            new KeepAliveTask(6, channel).run(); // the 10 s keep-alive
            server.receive(hello);
            assertEquals(1, hello.getLength());
            channel.close();
            assertEquals(null, received.poll(200, TimeUnit.MILLISECONDS));
        }
    }
}
