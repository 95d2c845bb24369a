package app.listeners;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;

import udp.UdpSender;

/** Runs the posted UDP send on the three captured objects. */
public final class UdpSendTask implements Runnable {
    /**
     * Selects the action: every value sends the UDP packet.
     */
    public final int action;
    public final Object target;
    public final Object argument;
    public final Object secondArgument;

    @Override // java.lang.Runnable
    public final void run() {
        int action = this.action;
        Object first = this.target;
        Object second = this.argument;
        Object third = this.secondArgument;
        switch (action) {
            default:
                UdpSender sender = (UdpSender) first;
                byte[] data = (byte[]) second;
                InetAddress address = (InetAddress) third;
                // The whole array is sent, so data must hold exactly the payload; the port is read
                // from the sender when this runs.
                DatagramPacket packet = new DatagramPacket(data, data.length, address, sender.port);
                // The packet is sent ten times; the first failure ends the sending.
                for (int attempt = 0; attempt < 10; attempt++) {
                    try {
                        sender.socket.send(packet);
                    } catch (IOException e) {
                        // The IOException is swallowed, so a failed send ends this runnable
                        // quietly rather than throwing.
                        break;
                    }
                }
                return;
        }
    }

    /**
     * Takes the three objects first and the action last.
     */
    public UdpSendTask(Object first, Object second, Object third, int action) {
        this.action = action;
        this.target = first;
        this.argument = second;
        this.secondArgument = third;
    }
}
