package controllers;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.velratra.streaming.input.model.AxesPacket;
import com.velratra.streaming.input.model.ButtonPacket;
import com.velratra.streaming.input.model.Controller;

import app.config.OptionsHost;
import app.socket.StreamSocket;

/** Builds the controller packets and sends them over the stream socket. */
public final class PacketFactory {
    private static final Gson gson = new GsonBuilder().create();

    public static Gson getGson() {
        return gson;
    }

    /** Every 20th pad or touch packet carries the time, for the server's echo. */
    private static Long nextTime() {
        OptionsHost.messageCount++;
        if (OptionsHost.messageCount < 20) return null;
        OptionsHost.messageCount = 0;
        return System.currentTimeMillis();
    }

    /** Sends nothing for a controller that has no id from the server yet (0). */
    public static void sendAxis(int id, int axis, int value) {
        if (id == 0) return;
        AxesPacket packet = new AxesPacket("controller", "axes", id, axis, value);
        packet.setTime(nextTime());
        StreamSocket.send(gson.toJson(packet));
    }

    public static void sendButton(int id, int button, boolean pressed) {
        if (id == 0) return;
        ButtonPacket packet = new ButtonPacket("controller", "button", id, button, (byte) (pressed ? 1 : 0));
        packet.setTime(nextTime());
        StreamSocket.send(gson.toJson(packet));
    }

    /** Asks the server for a controller id for a local pad; the answer comes as "connected". */
    public static void sendControllerAdded(String name) {
        StreamSocket.send(gson.toJson(new Controller("controller", "connect", name, 0)));
    }

    public static void sendControllerRemoved(int id) {
        StreamSocket.send(gson.toJson(new Controller("controller", "disconnected", null, id)));
    }
}
