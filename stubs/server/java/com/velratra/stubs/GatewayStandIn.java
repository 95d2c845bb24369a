package com.velratra.stubs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.velratra.streaming.vdec.RSDecoder;

import stream.VideoPacket;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/**
 * Stand-in for the streaming gateway, which is a game's server these machines lack: a loopback
 * TLS server answering the app's websocket at /native, plain GETs (the speed test's probe) and /speedtest. Its
 * certificate is made at start and trusted through the JVM's javax.net.ssl.trustStore settings;
 * the gateway names sg2.localhost and its pair sg3.localhost reach it through the hosts file
 * stubs/server/hosts (-Djdk.net.hosts.file). On open it sends udpforward (two loopback UDP ports it
 * binds), framerate and a fresh AES key; progress 100 follows when the client's video channel,
 * which the key starts, has opened (unless {@link #progress} is false: a start that never ends),
 * and from then on frames at that rate until the session ends (unless {@link #frames} is false).
 * Messages carrying a time are echoed, a pad's "connect" is answered "connected" with a new
 * controller id, "terminating" closes the socket, and every client message is kept in
 * {@link #received}. Video goes out over UDP ({@link #sendFrame}) and audio, one Opus packet a
 * datagram ({@link #sendAudio}), to the addresses the client's channels opened from.
 */
public final class GatewayStandIn {
    public final List<String> received = new CopyOnWriteArrayList<>();
    public final String key;
    public final DatagramSocket videoSocket, audioSocket;
    private final MockWebServer server = new MockWebServer();
    private volatile WebSocket client;
    private volatile InetSocketAddress videoClient, audioClient;
    public volatile boolean progress = true;
    /** Whether frames go out on their own once the video channel has opened (tests that send their own set it false). */
    public volatile boolean frames = true;
    private static final int FRAME_RATE = 60;
    private int controllerId;
    private final byte[] keyBytes;
    private int packetSeq;

    private GatewayStandIn(int port) throws Exception {
        byte[] raw = new byte[16];
        new SecureRandom().nextBytes(raw);
        StringBuilder hex = new StringBuilder();
        for (byte b : raw) hex.append(String.format("%02x", b));
        key = hex.toString();
        keyBytes = raw;
        InetAddress loopback = InetAddress.getLoopbackAddress();
        videoSocket = new DatagramSocket(new InetSocketAddress(loopback, 0));
        audioSocket = new DatagramSocket(new InetSocketAddress(loopback, 0));
        HeldCertificate certificate = new HeldCertificate.Builder()
                .addSubjectAlternativeName("localhost")
                .addSubjectAlternativeName("sg2.localhost")
                .addSubjectAlternativeName("sg3.localhost")
                .build();
        trust(certificate);
        server.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), false);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/native?")) return new MockResponse().withWebSocketUpgrade(new Session());
                // The speed test's bandwidth download (FileLoadApiClient): 2 MB of zeros.
                if (request.getPath().equals("/speedtest")) return new MockResponse().setBody(new okio.Buffer().write(new byte[2 << 20]));
                return new MockResponse().setBody("ok");
            }
        });
        server.start(loopback, port);
        Thread video = new Thread(this::awaitVideoClient, "gateway video");
        video.setDaemon(true);
        video.start();
        Thread audio = new Thread(this::awaitAudioClient, "gateway audio");
        audio.setDaemon(true);
        audio.start();
    }

    private void awaitAudioClient() {
        byte[] buffer = new byte[64];
        try {
            while (true) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                audioSocket.receive(packet);
                audioClient = (InetSocketAddress) packet.getSocketAddress();
            }
        } catch (IOException closed) {
            // stopped
        }
    }

    /** Sends one Opus packet to the client's audio channel; false while it has not opened. */
    public boolean sendAudio(byte[] opusPacket) throws IOException {
        InetSocketAddress to = audioClient;
        if (to == null) return false;
        audioSocket.send(new DatagramPacket(opusPacket, opusPacket.length, to));
        return true;
    }

    /** Keeps the source address of the client's opening and keep-alive datagrams. */
    private void awaitVideoClient() {
        byte[] buffer = new byte[64];
        try {
            while (true) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                videoSocket.receive(packet);
                if (videoClient == null && progress) send("{\"type\":\"settings\",\"action\":\"progress\",\"value\":100}");
                if (videoClient == null && frames) new Thread(this::sendFrames, "gateway frames").start();
                videoClient = (InetSocketAddress) packet.getSocketAddress();
            }
        } catch (IOException closed) {
            // stopped
        }
    }

    /**
     * Sends frames on its own at the announced rate while the session lasts: 3000 bytes each, a
     * keyframe once a second, two parity shards; every tenth frame loses data shard 1 on the way.
     */
    private void sendFrames() {
        try {
            for (int seq = 0; client != null; seq = (seq + 1) & 0xFFFF) {
                byte[] frame = new byte[3000];
                System.arraycopy(new byte[] {0, 0, 0, 1, (byte) (seq % FRAME_RATE == 0 ? 0x67 : 0x41)}, 0, frame, 0, 5);
                sendFrame(seq, frame, 2, seq % 10 == 5 ? Set.of(1) : Set.of());
                Thread.sleep(1000 / FRAME_RATE);
            }
        } catch (Exception stopped) {
            // the stand-in stopped
        }
    }

    /**
     * Sends one frame as the gateway does: 1408-byte pieces, each AES/CBC-encrypted with the key
     * and an IV of frame and shard number behind its two-byte length in a slot of
     * RSDecoder.SHARD_SIZE bytes, parity slots made by RSDecoder.rsEncode, each slot after the
     * header stream.VideoPacket reads. Shards whose index is in drop use a packet number but are
     * not sent. False while the client's video channel has not opened.
     */
    public synchronized boolean sendFrame(int frameSeq, byte[] frame, int parityShards, Set<Integer> drop) throws Exception {
        InetSocketAddress to = videoClient;
        if (to == null) return false;
        int size = RSDecoder.SHARD_SIZE, dataShards = Math.max(1, (frame.length + 1407) / 1408), total = dataShards + parityShards;
        byte[] block = new byte[total * size];
        for (int i = 0; i < dataShards; i++) {
            int length = Math.min(1408, frame.length - i * 1408);
            byte[] plain = new byte[1408];
            System.arraycopy(frame, i * 1408, plain, 0, length);
            byte[] iv = new byte[16];
            iv[6] = (byte) frameSeq;
            iv[7] = (byte) (frameSeq >> 8);
            iv[14] = (byte) i;
            iv[15] = (byte) (i >> 8);
            Cipher aes = Cipher.getInstance("AES/CBC/NoPadding");
            aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(iv));
            block[i * size] = (byte) length;
            block[i * size + 1] = (byte) (length >> 8);
            System.arraycopy(aes.doFinal(plain), 0, block, i * size + 2, 1408);
        }
        RSDecoder rs = new RSDecoder();
        rs.rsInit();
        rs.rsEncode(block, dataShards, total);
        for (int i = 0; i < total; i++, packetSeq = (packetSeq + 1) & 0xFFFF) {
            if (drop.contains(i)) continue;
            byte[] datagram = new byte[VideoPacket.HEADER_SIZE + size];
            int[] header = {frameSeq, i, total, dataShards, packetSeq};
            for (int h = 0; h < header.length; h++) {
                datagram[2 * h] = (byte) header[h];
                datagram[2 * h + 1] = (byte) (header[h] >> 8);
            }
            System.arraycopy(block, i * size, datagram, VideoPacket.HEADER_SIZE, size);
            videoSocket.send(new DatagramPacket(datagram, datagram.length, to));
        }
        return true;
    }

    public static GatewayStandIn start(int port) throws Exception {
        return new GatewayStandIn(port);
    }

    /** Writes the certificate to a trust store and points the JVM's default trust (and HttpsURLConnection's) at it. */
    private static void trust(HeldCertificate certificate) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setCertificateEntry("gateway", certificate.certificate());
        File file = File.createTempFile("gateway-trust", ".p12");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            store.store(out, "changeit".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        // HttpsURLConnection keeps the trust it met first in this JVM: hand it this certificate too.
        javax.net.ssl.SSLSocketFactory factory = new HandshakeCertificates.Builder()
                .addTrustedCertificate(certificate.certificate()).build().sslSocketFactory();
        javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(factory);
        // Started before Robolectric, which puts Conscrypt first among the providers, the JDK's TLS
        // classes would fail to initialise on their first use then: one socket sets them up now.
        factory.createSocket().close();
    }

    /** Sends a message to the connected client, as the gateway does on its own. */
    public boolean send(String json) {
        WebSocket socket = client;
        return socket != null && socket.send(json);
    }

    public boolean connected() {
        return client != null;
    }

    public void stop() throws IOException {
        WebSocket socket = client;
        if (socket != null) socket.close(1001, "Going away");
        videoSocket.close();
        audioSocket.close();
        server.shutdown();
    }

    private final class Session extends WebSocketListener {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            client = webSocket;
            videoClient = null; // a new session: progress and frames follow its video channel again
            webSocket.send("{\"type\":\"settings\",\"action\":\"udpforward\",\"ip\":\"127.0.0.1\",\"videoport\":"
                    + videoSocket.getLocalPort() + ",\"audioport\":" + audioSocket.getLocalPort() + "}");
            webSocket.send("{\"type\":\"stream\",\"action\":\"framerate\",\"value\":" + FRAME_RATE + "}");
            webSocket.send("{\"type\":\"stream\",\"action\":\"key\",\"value\":\"" + key + "\"}");
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            received.add(text);
            JsonObject message = JsonParser.parseString(text).getAsJsonObject();
            String action = message.has("action") ? message.get("action").getAsString() : "";
            if (action.equals("terminating")) {
                webSocket.close(1000, "Terminated");
            } else if (action.equals("connect")) {
                webSocket.send("{\"type\":\"controller\",\"action\":\"connected\",\"name\":"
                        + message.get("name") + ",\"id\":" + (++controllerId) + "}");
            } else if (message.has("time")) {
                webSocket.send(text);
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
            client = null;
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            client = null;
        }
    }
}
