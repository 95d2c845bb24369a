package channels;

import java.io.IOException;

import report.ReportLoop;
import udp.UdpSender;

/** The UDP channel of the audio stream: each datagram goes to the report loop, which plays it. */
public class AudioChannel extends UdpSender {
    public ReportLoop reportLoop;

    public AudioChannel(String host, int port) throws IOException {
        super(host, port);
    }

    @Override
    protected void onDatagram(byte[] data, int length) {
        ReportLoop loop = reportLoop;
        if (loop != null) loop.play(data, length);
    }
}
