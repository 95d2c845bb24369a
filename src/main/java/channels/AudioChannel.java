package channels;

import java.io.IOException;

import udp.UdpSender;

/** The UDP channel of the audio stream, read by the report loop's thread. */
public class AudioChannel extends UdpSender {
    public AudioChannel(String host, int port) throws IOException {
        super(host, port);
    }
}
