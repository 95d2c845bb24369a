package stream;

import protocol.Message;

/** Receives each message parsed by a stream channel, on the channel's receive thread. */
public interface PacketListener {
    void onPacket(Message message);
}
