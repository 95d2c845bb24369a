package channels;

import java.io.IOException;

import stream.PacketListener;
import stream.VideoPacket;
import udp.UdpSender;

/** The UDP channel of the video shards: each datagram goes to packetListener as a VideoPacket. */
public class VideoChannel extends UdpSender {
    public VideoChannel(String host, int port) throws IOException {
        super(host, port);
    }

    @Override
    protected void onDatagram(byte[] data, int length) {
        VideoPacket packet = VideoPacket.parse(data, length);
        PacketListener listener = packetListener;
        if (packet != null && listener != null) listener.onPacket(packet);
    }
}
