package com.velratra.stubs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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
 * binds), framerate and a fresh AES key; the client's key "ok" is answered with progress 100.
 * Messages carrying a time are echoed, "terminating" closes the socket, and every client message
 * is kept in {@link #received}.
 */
public final class GatewayStandIn {
    public final List<String> received = new CopyOnWriteArrayList<>();
    public final String key;
    public final DatagramSocket videoSocket, audioSocket;
    private final MockWebServer server = new MockWebServer();
    private volatile WebSocket client;

    private GatewayStandIn(int port) throws Exception {
        byte[] raw = new byte[16];
        new SecureRandom().nextBytes(raw);
        StringBuilder hex = new StringBuilder();
        for (byte b : raw) hex.append(String.format("%02x", b));
        key = hex.toString();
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
        javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(new HandshakeCertificates.Builder()
                .addTrustedCertificate(certificate.certificate()).build().sslSocketFactory());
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
            webSocket.send("{\"type\":\"settings\",\"action\":\"udpforward\",\"ip\":\"127.0.0.1\",\"videoport\":"
                    + videoSocket.getLocalPort() + ",\"audioport\":" + audioSocket.getLocalPort() + "}");
            webSocket.send("{\"type\":\"stream\",\"action\":\"framerate\",\"value\":60}");
            webSocket.send("{\"type\":\"stream\",\"action\":\"key\",\"value\":\"" + key + "\"}");
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            received.add(text);
            JsonObject message = JsonParser.parseString(text).getAsJsonObject();
            String action = message.has("action") ? message.get("action").getAsString() : "";
            if (action.equals("key") && "ok".equals(message.get("value").getAsString())) {
                webSocket.send("{\"type\":\"settings\",\"action\":\"progress\",\"value\":100}");
            } else if (action.equals("terminating")) {
                webSocket.close(1000, "Terminated");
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
