package udp;

import app.listeners.UdpSendTask;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicBoolean;

import stream.PacketListener;

/**
 * A UDP channel to the stream server. connect() sends the opening datagram ten times, so that
 * the server learns the client's address, and starts the receive thread; the owner schedules
 * sendKeepAlive() every 10 s in keepAliveTask.
 */
public class UdpSender {
    /** The opening and keep-alive datagram. */
    public static final byte[] PING = {0};

    public String host;
    public int port;
    public final DatagramSocket socket;
    public final AtomicBoolean running = new AtomicBoolean(false);
    public final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    public ScheduledFuture keepAliveTask;
    public PacketListener packetListener;
    public Thread receiveThread;

    public UdpSender(String host, int port) throws IOException {
        this.host = host;
        this.port = port;
        this.socket = new DatagramSocket();
    }

    public void connect() throws IOException {
        scheduler.execute(new UdpSendTask(this, PING, InetAddress.getByName(host), 2));
        if (receiveThread != null) return;
        receiveThread = new Thread(() -> {
            byte[] buffer = new byte[2048];
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            while (!socket.isClosed()) {
                try {
                    socket.receive(packet);
                    onDatagram(buffer, packet.getLength());
                } catch (IOException e) {
                    // the socket was closed
                }
            }
        }, "UDP " + port);
        receiveThread.start();
    }

    /** Handles one received datagram; the bytes are reused for the next one. */
    protected void onDatagram(byte[] data, int length) {
    }

    public void sendKeepAlive() {
        try {
            socket.send(new DatagramPacket(PING, PING.length, InetAddress.getByName(host), port));
        } catch (IOException e) {
            // the next keep-alive tries again
        }
    }

    /** Opens the channel again towards host and port, which the owner may have changed. */
    public void play() throws IOException {
        running.set(true);
        connect();
    }

    public void close() {
        running.set(false);
        if (keepAliveTask != null) keepAliveTask.cancel(false);
        scheduler.shutdownNow();
        socket.close();
    }
}
