/*
 * Keeps one process-wide OkHttp WebSocket to the stream server in static fields. connect opens the
 * socket, and onMessage sorts each incoming text frame by substring checks. Each branch hands data
 * to the static listener fields, which are cast to concrete listener classes, or records input
 * round-trip delays in OptionsHost lists. Callers must set those listener fields before messages
 * arrive; in onMessage a missing listener or a wrong type throws, and the catch records it. send
 * writes only while connected, which runs from onOpen until the socket closes, fails or
 * closeSocket is called, so earlier or later messages are dropped.
 */
package app.socket;

import android.os.Handler;
import android.widget.Toast;

import com.velratra.streaming.UI.tv.StreamActivity;
import com.velratra.streaming.input.model.AxesPacket;
import com.velratra.streaming.input.model.ButtonPacket;
import com.velratra.streaming.input.model.Controller;
import com.velratra.streaming.input.model.CursorMove;
import com.velratra.streaming.input.model.CursorState;
import com.velratra.streaming.input.model.KeyPacket;
import com.velratra.streaming.input.model.MouseBtnPacket;
import com.velratra.streaming.input.model.PadPacket;
import com.velratra.streaming.input.model.TouchPacket;
import com.velratra.streaming.input.model.Vibrator;
import com.velratra.streaming.network.api.model.ServerStreamSettings;
import com.velratra.streaming.network.api.model.SettingsUdp;
import com.velratra.streaming.network.wss.model.CommonModel;
import com.velratra.streaming.network.wss.model.ServerTimeMessage;
import com.velratra.streaming.network.wss.model.TerminatingPacket;
import com.velratra.streaming.network.wss.model.VisibleModel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import controllers.ControllerManager;
import util.ExtraKeys;
import app.listeners.CloudFragmentListener;
import app.listeners.LeanbackFragmentListener;
import app.listeners.NoActivityDialogTask;
import app.listeners.ResourceErrorHandler;
import app.listeners.StreamActivityHolder;
import app.listeners.DelayedKeyTask;
import app.listeners.StreamSettingsUpdateCallback;
import app.listeners.StreamTimeoutTask;
import app.config.OptionsHost;
import app.crashlytics.Crashlytics;
import session.StreamTimings;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public final class StreamSocket {

    /**
     * Non-null from connect until closeSocket; connect uses a non-null value to decide that it
     * must close the old socket before opening a new one.
     */
    public static WebSocket socket;
    /**
     * Set true only in onOpen and cleared by onClosing, onFailure and closeSocket; send refuses to
     * write while it is false.
     */
    public static boolean connected;


    public interface ActivityHolder {
    }

    /**
     * Read only in the udpforward settings branch, where it is cast to LeanbackFragmentListener to
     * reach its target activity.
     */
    public static ActivityHolder activityHolder;

    /**
     * Receives the title, value, icon and code of a terminating packet; elsewhere the field is
     * cast to ResourceErrorHandler to reach its activity.
     */
    public interface MessageHandler {
        void onResourceError(String title, String value, String icon, String code);
    }

    public static MessageHandler messageHandler;
    public static StreamSettingsListener streamSettingsListener;

    public interface ProgressListener {
    }

    /**
     * Cast to StreamActivityHolder in the progress branch, so it must be that type when progress
     * messages arrive.
     */
    public static ProgressListener progressListener;

    /**
     * Receives only controllers whose name contains "virtual" or "-", and gets both connect and
     * disconnect events for them.
     */
    public interface GamepadHandler {
        void onControllerConnected(Controller controller);

        void onControllerDisconnected(Controller controller);
    }

    public static GamepadHandler gamepadHandler;
    /**
     * Cast to ControllerManager.ControllerCallback; it receives connect events for controllers
     * that are not routed to gamepadHandler.
     */
    public static ControllerListener controllerListener;
    /**
     * Cast to CloudFragmentListener when a stream key message arrives.
     */
    public static StreamKeyListener keyListener;

    /**
     * These listener interfaces declare no methods; the dispatch code casts each field to a
     * concrete class to call into it.
     */
    public interface StreamSettingsListener {
    }

    public interface StreamKeyListener {
    }

    public interface ControllerListener {
    }

    /**
     * Copies the field into a local before the null check, then clears both flags, so the next
     * connect builds a fresh client and socket. Close code 1000 is the WebSocket normal-closure
     * code.
     */
    public static void closeSocket() {
        WebSocket socket = StreamSocket.socket;
        if (socket != null) {
            socket.close(1000, "Close socket");
        }
        connected = false;
        StreamSocket.socket = null;
    }

    /**
     * When a socket already exists, it is closed and connect calls itself once; closeSocket has
     * nulled the field, so the recursion stops after one level.
     */
    public static void connect(String websocket) {
        if (socket == null) {
            // A read timeout of 0 disables OkHttp's read timeout, so an idle but open stream
            // socket is not dropped for silence.
            final OkHttpClient client = new OkHttpClient.Builder().readTimeout(0, TimeUnit.MILLISECONDS).build();
            socket = client.newWebSocket(
                    new Request.Builder().url(websocket).build(), new WebSocketListener() {
                        @Override
                        public final void onClosing(WebSocket webSocket, int code, String text) { // закрытие сокета
                            // Only the flag is cleared; the socket field stays set, so a later
                            // connect closes it before reconnecting.
                            connected = false;
                        }

                        @Override
                        public final void onFailure(WebSocket webSocket, Throwable e, Response response) { // ошибка
                            // The cast and the activity lookup run outside any try block, so
                            // messageHandler must be a ResourceErrorHandler by the time a failure
                            // can occur.
                            ResourceErrorHandler resourceErrorHandler = (ResourceErrorHandler) messageHandler;
                            final StreamActivity streamActivity = resourceErrorHandler.activity;
                            try {
                                // The sleep blocks the OkHttp callback thread for one second
                                // before the retry decision.
                                TimeUnit.MILLISECONDS.sleep(1000); // задержка между подключениями
                            } catch (InterruptedException ignored) {
                            }
                            // Attempts 0 to 9 release the session and count up, so the eleventh
                            // failure shows the error. The socket field is not cleared here.
                            if (streamActivity.connectAttempts < 10) {
                                streamActivity.releaseSession();
                                streamActivity.connectAttempts++;
                            } else {
                                streamActivity.showError("connection to SG error", false);
                            }
                            connected = false;
                        }

                        @Override
                        public final void onMessage(WebSocket webSocket, String text) { // входящие сообщения
                            // A new Gson is built for every frame. Branch order matters: a frame
                            // containing "settings" is never tested for "controller", "stream" or
                            // the other words below.
                            final Gson gson = new GsonBuilder().create();
                            try {
                                if (text.contains("settings")) {
                                    if (text.contains("udpforward")) {
                                        SettingsUdp udpSettings = gson.fromJson(text, SettingsUdp.class);
                                        // These fields are written on OkHttp's reader thread, not
                                        // the UI thread.
                                        final StreamActivity streamActivity = (StreamActivity) ((LeanbackFragmentListener) activityHolder).target;
                                        streamActivity.streamAddress = udpSettings.getIp();
                                        streamActivity.videoPort = udpSettings.getVideoport();
                                        streamActivity.audioPort = udpSettings.getAudioport();
                                    } else if (text.contains("streamIds")) {
                                        final ServerStreamSettings settings = gson.fromJson(text, ServerStreamSettings.class);
                                        if (streamSettingsListener != null)
                                            ((StreamSettingsUpdateCallback) streamSettingsListener).applyServerSettings(settings);
                                    } else if (text.contains("terminating")) {
                                        final TerminatingPacket terminatingPacket = gson.fromJson(text, TerminatingPacket.class);
                                        messageHandler.onResourceError(
                                                terminatingPacket.getTitle(),
                                                terminatingPacket.getValue(),
                                                terminatingPacket.getIcon(),
                                                terminatingPacket.getCode());
                                    } else if (text.contains("progress")) {
                                        // With the raw CommonModel class, Gson reads a JSON number
                                        // as a Double, which is why intValue is used; a fraction
                                        // such as 42.7 becomes 42.
                                        final CommonModel<Double> value = gson.fromJson(text, CommonModel.class);
                                        final int progress = value.getValue().intValue();
                                        final StreamActivity streamActivity = ((StreamActivityHolder) progressListener).activity;
                                        if (streamActivity.loadingFragment != null) {
                                            // Multiplying before dividing keeps integer precision;
                                            // if progressMax were 1000, progress 42 gives 1000 *
                                            // 42 / 100 = 420.
                                            final int position = ExtraKeys.progressMax * progress / 100;
                                            // Progress from the server cancels the pending timeout
                                            // task, so the timeout does not fire while loading is
                                            // still advancing.
                                            final Handler timeoutHandler = streamActivity.timeoutHandler;
                                            if (timeoutHandler != null) {
                                                final StreamTimeoutTask timeoutTask = streamActivity.timeoutTask;
                                                if (timeoutTask != null) {
                                                    timeoutHandler.removeCallbacks(timeoutTask);
                                                }
                                            }
                                            // The progress update is posted to the UI thread,
                                            // because this callback runs on OkHttp's reader
                                            // thread.
                                            streamActivity.runOnUiThread(new DelayedKeyTask(streamActivity, position, 0));
                                        }
                                    }
                                } else if (text.contains("controller")) {
                                    // "disconnected" also contains "connected", so both actions
                                    // reach this branch and getAction decides between them.
                                    if (text.contains("connected")) {
                                        final Controller controller = gson.fromJson(text, Controller.class);
                                        // Names containing "virtual" or a hyphen go to
                                        // gamepadHandler; all other controllers go to
                                        // controllerListener.
                                        if (controller.getName().contains("virtual") || controller.getName().contains("-")) {
                                            if (gamepadHandler != null) {
                                                if (controller.getAction().equalsIgnoreCase("disconnected")) {
                                                    gamepadHandler.onControllerDisconnected(controller);
                                                } else {
                                                    gamepadHandler.onControllerConnected(controller);
                                                }
                                            }
                                        } else {
                                            if (controllerListener != null) {
                                                // a disconnected physical controller needs no handling
                                                if (!controller.getAction().equalsIgnoreCase("disconnected"))
                                                    ((ControllerManager.ControllerCallback) controllerListener).onControllerConnected(controller);
                                            }
                                        }
                                    } else if (text.contains("rumble")) {
                                        final Vibrator vibrator = gson.fromJson(text, Vibrator.class);
                                        if (controllerListener != null) {
                                            final int id = vibrator.getId();
                                            final ControllerManager manager = ((ControllerManager.ControllerCallback) controllerListener).manager;
                                            final int index = manager.controllerIds.indexOfValue(id);
                                            if (index >= 0) {
                                                manager.controllerIds.keyAt(index);
                                                Math.max(vibrator.getLeft(), vibrator.getRight());
                                            }
                                        }
                                    } else if (text.contains("time")) {
                                        // Delays are measured only while
                                        // OptionsHost.controllerDelays exists; returning here
                                        // skips the whole frame.
                                        if (OptionsHost.controllerDelays == null) return;
                                        Long val = null;
                                        // Button is checked before pad and axes, so a frame
                                        // containing "button" is always parsed as a ButtonPacket.
                                        if (text.contains("button")) {
                                            val = ((Number) gson.fromJson(text, ButtonPacket.class).getTime()).longValue();

                                        } else if (text.contains("pad")) {
                                            val = ((Number) gson.fromJson(text, PadPacket.class).getTime()).longValue();
                                        } else if (text.contains("axes")) {
                                            val = ((Number) gson.fromJson(text, AxesPacket.class).getTime()).longValue();
                                        }
                                        if (val != null) {
                                            // The delay is local time minus the echoed time in
                                            // milliseconds; a packet stamped 1000 and received at
                                            // 1045 adds 45.
                                            OptionsHost.controllerDelays.add(Integer.valueOf((int) (System.currentTimeMillis() - val.longValue())));
                                        }
                                    }
                                } else if (text.contains("touchscreen")) {
                                    // Touch frames are parsed before the null check, so a parse
                                    // error is recorded even while delay measurement is off.
                                    final TouchPacket touchPacket = gson.fromJson(text, TouchPacket.class);
                                    ArrayList pointerDelays = OptionsHost.pointerDelays;
                                    if (pointerDelays == null) return;
                                    pointerDelays.add(Integer.valueOf((int) (System.currentTimeMillis() - ((Number) touchPacket.getTime()).longValue())));
                                } else if (text.contains("keyboard") && text.contains("time")) { // милисекунды
                                    final KeyPacket keyPacket = gson.fromJson(text, KeyPacket.class);
                                    ArrayList keyboardDelays = OptionsHost.keyboardDelays;
                                    if (keyboardDelays == null) return;
                                    keyboardDelays.add(Integer.valueOf((int) (System.currentTimeMillis() - ((Number) keyPacket.getTime()).longValue())));

                                } else if (text.contains("mouse") && text.contains("time")) { // милисекунды
                                    // Only mouse button packets are measured, and they share
                                    // pointerDelays with touch packets.
                                    if (text.contains("button")) {
                                        final MouseBtnPacket mouseBtnPacket = gson.fromJson(text, MouseBtnPacket.class);
                                        ArrayList pointerDelays = OptionsHost.pointerDelays;
                                        if (pointerDelays == null) return;
                                        pointerDelays.add(Integer.valueOf((int) (System.currentTimeMillis() - ((Number) mouseBtnPacket.getTime()).longValue())));
                                    }
                                } else if (text.contains("cursor") && text.contains("state")) { // ограничение курсора в окне
                                    final CursorState cursorState = gson.fromJson(text, CursorState.class);
                                    final boolean isVisible = cursorState.isVisible();
                                    // Both possible replies are mouse move commands with visible
                                    // set to true.
                                    final CursorMove move = new CursorMove();
                                    move.setType("mouse");
                                    move.setAction("move");
                                    move.setVisible(true);
                                    // The two conditions exclude each other on isVisible, so at
                                    // most one move is sent per cursor state. A visible cursor
                                    // named "none" is centred at 0.5, 0.5.
                                    if (cursorState.getName() != null && cursorState.getName().equalsIgnoreCase("none") && isVisible) {
                                        move.setX(0.5f);
                                        move.setY(0.5f);
                                        send(new GsonBuilder().create().toJson(move, CursorMove.class));
                                    }
                                    // A hidden cursor is answered with the fixed offsets 960 and
                                    // 540 and no x or y.
                                    if (!isVisible) {
                                        move.setOffsetX(960);
                                        move.setOffsetY(540);
                                        send(new GsonBuilder().create().toJson(move, CursorMove.class));
                                    }
                                } else if (text.contains("stream")) {
                                    // Bitrate is checked before "key" and "framerate", so a frame
                                    // containing "bitrate" is handled only here.
                                    if (text.contains("bitrate")) {
                                        final CommonModel<Double> value = gson.fromJson(text, CommonModel.class);
                                        ArrayList bitrates = OptionsHost.bitrates;
                                        if (bitrates == null) return;
                                        // The Double value is truncated, so 4500.9 is stored as
                                        // 4500.
                                        bitrates.add(Integer.valueOf(value.getValue().intValue()));
                                    } else if (text.contains("key")) {
                                        final CommonModel<?> value = gson.fromJson(text, CommonModel.class);
                                        ((CloudFragmentListener) keyListener).sendStreamCommand(value.getValue().toString());
                                    } else if (text.contains("framerate")) {
                                        final CommonModel<?> value = gson.fromJson(text, CommonModel.class);
                                        // The value is parsed from its string form; 59.94 becomes
                                        // 59 after the int cast, and 60.0 becomes 60.
                                        final double rate = Double.parseDouble(value.getValue().toString());
                                        ((StreamSettingsUpdateCallback) streamSettingsListener).activity.frameRate = (int) rate;
                                    }
                                } else if (text.contains("message")) {
                                    if (text.contains("warning")) {
                                        // The lambda captures value, which is effectively final
                                        // because it is never reassigned.
                                        CommonModel<?> value = gson.fromJson(text, CommonModel.class);
                                        // String.valueOf shows "null" when the message has no
                                        // value.
                                        // A toast needs a looper thread; this one is OkHttp's reader.
                                        ((ResourceErrorHandler) messageHandler).activity.runOnUiThread(() -> {
                                        Toast.makeText(((ResourceErrorHandler) messageHandler).activity, String.valueOf(value.getValue()), Toast.LENGTH_LONG).show();
                                        });
                                    } else if (text.contains("activity")) {
                                        final ServerTimeMessage serverMessage = gson.fromJson(text, ServerTimeMessage.class);
                                        serverMessage.getValue();
                                        final long time = serverMessage.getTime();
                                        ResourceErrorHandler resourceErrorHandler = (ResourceErrorHandler) messageHandler;
                                        // The server time is passed to a NoActivityDialogTask,
                                        // which runs on the UI thread.
                                        resourceErrorHandler.activity.runOnUiThread(new NoActivityDialogTask(resourceErrorHandler, time));
                                    } else if (text.contains("maintenance") || text.contains("time_expired")) {
                                        final ServerTimeMessage serverMessage = gson.fromJson(text, ServerTimeMessage.class);
                                        final long time = serverMessage.getTime();
                                        // The toast reads value + " in " + time, for example
                                        // "Restart in 300".
                                        // A toast needs a looper thread; this one is OkHttp's reader.
                                        ((ResourceErrorHandler) messageHandler).activity.runOnUiThread(() -> {
                                        Toast.makeText(((ResourceErrorHandler) messageHandler).activity, serverMessage.getValue() + " in " + time, Toast.LENGTH_LONG).show();
                                        });
                                    }
                                }
                            } catch (Exception ex) {
                                Crashlytics.getInstance().recordException(ex);
                            }
                        }

                        @Override
                        public final void onOpen(WebSocket webSocket, Response response) {// соединение 
                            // The flag must be set before send below; otherwise send would drop
                            // the page-visible message.
                            connected = true;
                            final VisibleModel visibleModel = new VisibleModel();
                            visibleModel.setType("stream");
                            visibleModel.setAction("page");
                            visibleModel.setIsVisible(true);
                            // On every open, the server is told the stream page is visible.
                            send(new GsonBuilder().create().toJson(visibleModel, VisibleModel.class));
                            // The open time is stored in StreamTimings for timing measurements.
                            StreamTimings.socketOpenTime = System.currentTimeMillis();
                        }
                    });
        } else {
            closeSocket();
            connect(websocket);
        }
    }

    public static void send(String msg) {
        // Frames are dropped without error while the socket is closed, missing or not yet open,
        // and OkHttp's send result is ignored.
        if (socket != null && connected) socket.send(msg);
    }

    public static void sendLostKeyframe() {
        // No value is set, and Gson leaves out null fields by default, so the frame carries only
        // type and action.
        final CommonModel<Object> commonModel = new CommonModel<Object>();
        commonModel.setType("stream");
        commonModel.setAction("lostkeyframe");
        send(new GsonBuilder().create().toJson(commonModel, CommonModel.class));
    }

    public static void sendLostPackets(ArrayList<Integer> list) {
        // The integers are serialized as a JSON array value, for example [12,13], next to the type
        // and action fields.
        final CommonModel<ArrayList<Integer>> commonModel = new CommonModel<ArrayList<Integer>>();
        commonModel.setType("stream");
        commonModel.setAction("lostpackets");
        commonModel.setValue(list);
        send(new GsonBuilder().create().toJson(commonModel, CommonModel.class));
    }
}
