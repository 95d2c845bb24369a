/*
 * Runs one TV game-streaming session and its on-screen overlays. onStart asks the API to start the
 * stream for the id from the intent, connectWebSocket opens a socket to the chosen gateway, and
 * init builds the video decoder, the audio and video channels and the report loop. Controller
 * motion and key events become pad, axis and touch JSON messages sent over StreamSocket. While the
 * controls menu, the keyboard or the end screen is shown, controller input instead moves a cursor
 * and view focus. cleanup, run from showTerminateScreen and onDestroy, stops every channel and
 * tells the server the client is leaving.
 */
package com.velratra.streaming.UI.tv;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.PointF;
import android.hardware.input.InputManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.LongSparseArray;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import app.listeners.KeepAliveTask;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velratra.streaming.R;
import com.velratra.streaming.UI.tv.views.CursorLayout;
import com.velratra.streaming.input.leankeyboard.BoostKeyboard;
import com.velratra.streaming.input.model.PadPacket;
import com.velratra.streaming.input.model.TouchPacket;
import com.velratra.streaming.network.api.request.StartStreamingRequest;
import com.velratra.streaming.network.wss.model.CommonModel;
import com.velratra.streaming.network.wss.model.VisibleModel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.config.OptionsHost;
import session.ScreenMonitor;
import session.StreamTimings;

import app.api.callbacks.StreamUrlCallback;
import app.crashlytics.Crashlytics;
import app.listeners.ButtonClickListener;
import app.listeners.ButtonIconUpdater;
import app.listeners.ClickDispatcher;
import app.listeners.CloudFragmentListener;
import app.listeners.ControllerListener;
import app.listeners.DeferredTask;
import app.listeners.LeanbackFragmentListener;
import app.listeners.MultiClickListener;
import app.listeners.ResourceErrorHandler;
import listeners.ScreenOffReceiver;
import app.listeners.StreamActivityHolder;
import app.listeners.StreamClickListener;
import app.listeners.StreamErrorCallback;
import app.listeners.StreamLoadTask;
import app.listeners.StreamSettingsCallback;
import app.listeners.StreamSettingsUpdateCallback;
import app.listeners.StreamStartTask;
import app.listeners.StreamTimeoutTask;
import app.listeners.StreamViewVisibilityTask;
import app.listeners.VisibilityAnimationListener;
import app.socket.StreamSocket;
import app.tv.fragments.PressSystemFragment;
import app.tv.fragments.SpinnerFragment;
import app.tv.fragments.StreamPairedFragment;
import app.tv.fragments.StreamQrFragment;
import app.tv.fragments.TerminateFragment;
import decoder.DecodeSetup;
import app.video.decode.VideoPlayer;
import app.video.decode.FecVideoReceiver;

import util.AppPreferences;
import util.ExtraKeys;
import gateway.GatewayStore;

import touch.TouchSender;

import logging.ErrorLogger;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import report.ReportLoop;

import controllers.ControllerManager;
import controllers.PacketFactory;

import app.api.ApiClient;

import app.stream.ResourceState;
import stream.StreamUrlHandler;

import channels.AudioChannel;
import udp.UdpSender;
import channels.VideoChannel;

/**
 * The activity is a GLSurfaceView renderer only so that onSurfaceCreated can read the GPU renderer
 * name, since onDrawFrame and onSurfaceChanged do nothing. As an input-device listener it keeps
 * ControllerManager's per-device state in step with controllers being plugged in and removed.
 */
public class StreamActivity extends FragmentActivity implements GLSurfaceView.Renderer,
        InputManager.InputDeviceListener, BoostKeyboard.BoostKeyboardListener {
    /**
     * onCreate writes this into OptionsHost.connectionMode, and reserveGateway only picks a new
     * gateway while the mode is still this 0.
     */
    public static final int UNSET_VALUE = 0;
    public ScreenOffReceiver screenOffReceiver;
    public AppPreferences prefs;
    public CursorLayout cursorLayout;
    public GLSurfaceView glView;
    /**
     * Virtual gamepad sessions; their count is added to the physical pads in updatePadCount and
     * showVirtualGamepad.
     */
    public LongSparseArray<String> gamepadSessions;
    public InputManager inputManager;
    public BoostKeyboard alphaKeyboard;
    public BoostKeyboard numberKeyboard;
    public TouchSender touchSender;
    public SurfaceView videoSurface;
    public StreamQrFragment controllerFragment;
    public TextView closeMenuText, showKeyboardText;
    public ImageButton keyboardButton;
    public FrameLayout keyboardContainer;
    public LinearLayout controlsLayout, bottomTipsLayout;
    public FragmentManager fragmentManager;
    public int fragmentContainerId;
    public SpinnerFragment loadingFragment;
    public ImageView poorConnectionIcon;
    public ErrorLogger logger;
    public ResourceState startRequest;
    public ConstraintLayout rootLayout;
    public OptionsHost heartbeat;
    public AudioChannel audioStream;
    public VideoChannel videoStream;
    /**
     * Holds the ReportLoop that init links to the audio channel; releaseSession and
     * releaseResources stop it and null it so the next init builds a new one.
     */
    public ReportLoop audioPlayer;
    /**
     * Address parts for the media channels: init hands videoPort and audioPort with streamAddress
     * to the video and audio channels, creating them or retargeting existing ones.
     */
    public int videoPort, audioPort, frameRate,streamId;
    public int screenWidth, screenHeight, screenDpi;
    /**
     * cursorActive is true only while tips are enabled and the menu or the keyboard is open.
     * sessionEnded, set by showTerminateScreen, blocks reconnects, gateway reservation and menu
     * changes, and makes Back finish the activity.
     */
    public boolean cursorActive, tipsEnabled, menuVisible, keyboardVisible, sessionEnded;
    public Gson gson;
    /**
     * Set first thing in showTerminateScreen; after that showError neither logs nor shows
     * anything.
     */
    public boolean terminated = false;
    /**
     * queryParams is appended to the socket URL and saved in onPause. sessionToken becomes the
     * decoder's aesKey in each init and is cleared by releaseSession.
     */
    public String queryParams, sessionToken, streamAddress;
    /**
     * Created and posted once, with a 60 s delay, on the first init; cleanup removes the pending
     * task.
     */
    public Handler timeoutHandler;
    public StreamTimeoutTask timeoutTask;
    public VideoPlayer videoDecoder;
    /** True while the right stick is moving the cursor */
    public boolean navigationActive;
    public ControllerManager controllerManager;

    /**
     * Index of the control that had focus when the right stick took over; focusedInControls stops
     * later motion events from overwriting it until left-side input hands focus back.
     */
    public int focusedIndex = 0;
    public boolean focusedInControls = false;

    /**
     * Holds [keyboard part, row, column] of the key that had focus when cursor navigation began,
     * so focus can be put back on that key.
     */
    public final int[] keyboardFocusIndex = new int[3];
    public boolean keyboardFocused = false;
    /** True while a press at the cursor position is held down */
    public boolean touchPressed = false;
    /** When set, input is passed straight to the default handling */
    public boolean finishing;

    /**
     * Adds either the press-system fragment or the paired fragment under one shared tag, so only
     * one of them can be on screen at a time.
     */
    public static void showPairedFragment(StreamActivity activity, boolean showError) {
        Fragment fragment = showError ? new PressSystemFragment() : new StreamPairedFragment();
        if (!activity.fragmentManager.isDestroyed() && activity.fragmentManager.findFragmentByTag("paired_fragment_tag") == null)
            activity.fragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).add(activity.fragmentContainerId, fragment, "paired_fragment_tag").commitAllowingStateLoss();
        // The follow-up task is posted 3 s later even when no fragment was added because one with
        // the tag already existed or the manager was destroyed.
        new Handler(activity.getMainLooper()).postDelayed(new app.listeners.UiUpdateTask(3, activity, fragment), 3000);
    }

    /**
     * Moves the session to the sibling gateway and reconnects: the socket is closed, the address
     * is swapped, the token is dropped, and the report loop and video channel are stopped before
     * connectWebSocket runs again.
     */
    public final void releaseSession() {
        if (StreamSocket.connected) StreamSocket.closeSocket();
        // If buildGatewayUrl fails it returns null, and connectWebSocket then reports the empty
        // gateway list error instead of connecting.
        gatewayUrl = buildGatewayUrl();
        sessionToken = null;
        if (audioPlayer != null) audioPlayer.stop();
        if (videoStream != null) {
            videoStream.close();
            videoStream = null;
        }
        audioPlayer = null;
        connectWebSocket();
    }

    /**
     * Sends a settings/terminating message and closes the socket; when the socket is not connected
     * nothing is sent.
     */
    public final void notifyTerminating() {
        if (StreamSocket.connected) {
            CommonModel commonModel = new CommonModel();
            commonModel.setType("settings");
            commonModel.setAction("terminating");
            StreamSocket.send(gson.toJson(commonModel, CommonModel.class));
            StreamSocket.closeSocket();
        }
    }

    /**
     * Handles joystick motion in three stages: cursor movement and focus hand-over for the
     * overlays, then the hat, triggers and sticks sent to the stream. The first event from an
     * unknown device only registers it and is consumed.
     */
    @Override
    public final boolean dispatchGenericMotionEvent(MotionEvent event) {
        // With no controller manager yet, or input released to default handling, nothing is sent.
        if (controllerManager == null || finishing) return super.dispatchGenericMotionEvent(event);
        // Rounding the right stick gives -1, 0 or 1 per axis, so the cursor only reacts past half
        // deflection: 0.4 rounds to 0 and 0.6 rounds to 1.
        int x = Math.round(event.getAxisValue(MotionEvent.AXIS_Z));
        int y = Math.round(event.getAxisValue(MotionEvent.AXIS_RZ));
        int leftX = Math.round(event.getAxisValue(MotionEvent.AXIS_X));
        int leftY = Math.round(event.getAxisValue(MotionEvent.AXIS_Y));
        int dpadX = Math.round(event.getAxisValue(MotionEvent.AXIS_HAT_X));
        int dpadY = Math.round(event.getAxisValue(MotionEvent.AXIS_HAT_Y));
        if (cursorLayout != null && cursorActive) {
            Point lastPoint = cursorLayout.lastPoint;
            // A diagonal push moves both axes, each in its own moveCursor call with -100 in the
            // other slot and the flag true.
            if (y != 0 && x != 0) {
                cursorLayout.moveCursor(x,-100,true);
                cursorLayout.moveCursor(-100,y,true);
                lastPoint.set(x, y);
            } else if (y == 0 && x == 0 && lastPoint.y != 0 && lastPoint.x != 0) {
                cursorLayout.moveCursor(x,-100,false);
                cursorLayout.moveCursor(-100,y,false);
                lastPoint.set(x, y);
            } else {
                // Single-axis movement: an axis is updated only while the other axis is idle both
                // now and in the last event, with the flag true while it is pushed.
                if (lastPoint.y == 0 && y == 0) cursorLayout.moveCursor(x, -100, x != 0);
                if (lastPoint.x == 0 && x == 0) cursorLayout.moveCursor(-100,y, y != 0);
                lastPoint.set(x, y);
            }

            int focusKeyboard = keyboardFocusIndex[0];
            int focusRow = keyboardFocusIndex[1];
            int focusCol = keyboardFocusIndex[2];
            // Right-stick motion takes focus away from the overlays. The focused control or key is
            // remembered and highlighted, then the cursor layout takes focus.
            if (x != 0 || y != 0) {
                navigationActive = true;
                if (cursorLayout != null) {
                    for (int i = 0; i < controlsLayout.getChildCount(); i++) {
                        if (controlsLayout.getChildAt(i).hasFocus() && !focusedInControls) {
                            focusedInControls = true;
                            focusedIndex = i;
                            controlsLayout.getChildAt(i).setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.default_grey, null));
                            break;
                        }
                    }
                    // Scans the first two keyboard parts and four rows in each; the flags make
                    // only the first focused control and key be recorded.
                    for (int u = 0;u < 2;u++) {
                        ViewGroup keyRow = (ViewGroup) keyboardContainer.getChildAt(u);
                        for (int i = 0; i < 4; i++) {
                            ViewGroup keyCol = (ViewGroup) keyRow.getChildAt(i);
                            for (int j = 0, keyColChildCount = keyCol.getChildCount(); j < keyColChildCount; j++) {
                                if (keyCol.getChildAt(j).hasFocus() && !keyboardFocused) {
                                    keyboardFocused = true;
                                    keyboardFocusIndex[0] = u;
                                    keyboardFocusIndex[1] = i;
                                    keyboardFocusIndex[2] = j;
                                    keyCol.getChildAt(j).setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.active_session_bg, null));
                                    break;
                                }
                            }
                        }
                    }
                    cursorLayout.requestFocus();
                }
            } else {
                // Left stick or d-pad input with the right stick idle ends cursor navigation and
                // puts focus back on the remembered control or key with its normal background.
                if (dpadX != 0 || dpadY != 0 || leftX != 0 || leftY != 0) {
                    navigationActive = false;
                    if (menuVisible) {
                        if (cursorLayout != null && cursorLayout.hasFocus()) {
                            focusedInControls = false;
                            controlsLayout.getChildAt(focusedIndex).requestFocus();
                            controlsLayout.getChildAt(focusedIndex).setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.button_transparent, null));
                        }
                    }
                    if (keyboardVisible) {
                        if (cursorLayout != null && cursorLayout.hasFocus()) {
                            keyboardFocused = false;
                            // Uses the indices read before this event's scan, which are the ones
                            // recorded when navigation began.
                            ViewGroup keyRow = (ViewGroup) keyboardContainer.getChildAt(focusKeyboard);
                            ViewGroup keyCol = (ViewGroup) keyRow.getChildAt(focusRow);
                            keyCol.getChildAt(focusCol).requestFocus();
                            keyCol.getChildAt(focusCol).setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.key_bg_tv, null));
                        }
                    }
                }
            }
        }
        // A device without a protocol id (default -1) is registered and this event is consumed
        // without sending anything.
        int deviceId = event.getDeviceId();
        if (controllerManager.controllerIds.get(deviceId, -1) < 0) {
            controllerManager.registerDevice(deviceId);
            return true;
        }
        // Events that are not from a game source, or that arrive while an overlay is shown, go to
        // the default handling, so the stream gets no hat, trigger or stick values then.
        if (!controllerManager.isGameSource(event.getSource()) || isOverlayShown()) return super.dispatchGenericMotionEvent(event);
        ControllerManager hatManager = controllerManager;
        int hatDeviceId = event.getDeviceId();
        float hatX = event.getAxisValue(MotionEvent.AXIS_HAT_X);
        float hatY = event.getAxisValue(MotionEvent.AXIS_HAT_Y);
        // Hat direction as a bit mask: 1 = up, 2 = right, 4 = down, 8 = left
        int dir;
        // The mask adds the bits of both pressed directions, so left plus up gives 8 + 1 = 9 and
        // right plus down gives 2 + 4 = 6.
        if (hatX < 0 && hatY < 0)       dir = 9;
        else if (hatX > 0 && hatY < 0)  dir = 3;
        else if (hatX > 0 && hatY > 0)  dir = 6;
        else if (hatX < 0 && hatY > 0)  dir = 12;
        else if (hatX > 0 && hatY == 0) dir = 2;
        else if (hatX < 0 && hatY == 0) dir = 8;
        else if (hatY > 0 && hatX == 0) dir = 4;
        else if (hatY < 0 && hatX == 0) dir = 1;
        else                            dir = 0;
        // A pad message is sent only when the direction differs from the last one stored for the
        // device, so holding a direction sends it once and releasing sends 0.
        if (dir != hatManager.lastDirection.get(hatDeviceId)) {
            int controllerId = hatManager.controllerIds.get(hatDeviceId);
            // A device whose protocol id is 0 sends nothing, but its direction is still stored.
            if (controllerId != 0) {
                // The shared counter stamps every 20th message with the current time and resets;
                // the others carry a null time.
                OptionsHost.messageCount++;
                PadPacket padPacket = new PadPacket("controller", "pad", controllerId, dir);
                try {
                    if (OptionsHost.messageCount >= 20) {
                        padPacket.setTime(System.currentTimeMillis());
                        OptionsHost.messageCount = 0;
                    } else {
                        padPacket.setTime(null);
                    }
                    StreamSocket.send(PacketFactory.getGson().toJson(padPacket));
                } catch (Exception e) {}
            }
            hatManager.lastDirection.put(hatDeviceId, dir);
        }
        ControllerManager triggerManager = controllerManager;
        InputManager devices = triggerManager.inputManager;
        try {
            int triggerDeviceId = event.getDeviceId();
            // Triggers are skipped for devices ControllerManager marks as special.
            if (!triggerManager.isSpecialDevice(triggerDeviceId)) {
                // A trigger axis of 0..1 is scaled to -32767..32767: 0 gives -32767, 0.5 gives 0
                // and 1 gives 32767.
                int leftTrigger = Math.round(event.getAxisValue(MotionEvent.AXIS_LTRIGGER) * 32767.0F * 2.0F) - 32767;
                int rightTrigger = Math.round(event.getAxisValue(MotionEvent.AXIS_RTRIGGER) * 32767.0F * 2.0F) - 32767;
                // Some controllers report their triggers on the brake and gas axes
                if (triggerManager.usesLegacyMapping(triggerDeviceId) || Build.VERSION.SDK_INT >= 29) {
                    boolean matchedProduct;
                    try {
                        // Any failure looking up the device counts as no match, so the trigger
                        // axes stay in use.
                        InputDevice inputDevice = devices.getInputDevice(triggerDeviceId);
                        if (inputDevice != null) {
                            int vendorId = inputDevice.getVendorId();
                            int productId = inputDevice.getProductId();
                            matchedProduct = vendorId == 1118 && productId == 2835;
                        } else {
                            matchedProduct = false;
                        }
                    } catch (Exception e) {
                        matchedProduct = false;
                    }
                    if (!matchedProduct) {
                        boolean matchedVendor;
                        try {
                            matchedVendor = devices.getInputDevice(triggerDeviceId).getVendorId() == 6353;
                        } catch (Exception e) {
                            matchedVendor = false;
                        }
                        if (matchedVendor && Build.VERSION.SDK_INT > 29) {
                            leftTrigger = Math.round(event.getAxisValue(MotionEvent.AXIS_BRAKE) * 32767.0F * 2.0F) - 32767;
                            rightTrigger = Math.round(event.getAxisValue(MotionEvent.AXIS_GAS) * 32767.0F * 2.0F) - 32767;
                        }
                    } else {
                        leftTrigger = Math.round(event.getAxisValue(MotionEvent.AXIS_BRAKE) * 32767.0F * 2.0F) - 32767;
                        rightTrigger = Math.round(event.getAxisValue(MotionEvent.AXIS_GAS) * 32767.0F * 2.0F) - 32767;
                    }
                } else {
                    leftTrigger = Math.round(event.getAxisValue(MotionEvent.AXIS_BRAKE) * 32767.0F * 2.0F) - 32767;
                    rightTrigger = Math.round(event.getAxisValue(MotionEvent.AXIS_GAS) * 32767.0F * 2.0F) - 32767;
                }
                // The stored trigger array for the device must exist; if it is missing, the
                // exception is recorded and processing moves on to the sticks.
                SparseArray triggerArray = triggerManager.axisValues;
                short[] triggers = (short[]) triggerArray.get(triggerDeviceId);
                short lastLeftTrigger = triggers[0];
                SparseIntArray triggerIds = triggerManager.controllerIds;
                // Triggers go out as axes 2 and 5, only when the value changed since the last
                // message.
                if (leftTrigger != lastLeftTrigger) {
                    PacketFactory.sendAxis(triggerIds.get(triggerDeviceId), 2, leftTrigger);
                    triggers[0] = (short) leftTrigger;
                }
                if (rightTrigger != triggers[1]) {
                    PacketFactory.sendAxis(triggerIds.get(triggerDeviceId), 5, rightTrigger);
                    triggers[1] = (short) rightTrigger;
                }
                triggerArray.put(triggerDeviceId, triggers);
            }
        } catch (Exception e) {
            Crashlytics.getInstance().recordException(e);
        }
        ControllerManager stickManager = controllerManager;
        int stickDeviceId = event.getDeviceId();
        // Sticks are scaled from -1..1 to -32767..32767 and sent as axes 0, 1, 3 and 4.
        int leftStickX = Math.round(event.getAxisValue(MotionEvent.AXIS_X) * 32767.0F);
        int leftStickY = Math.round(event.getAxisValue(MotionEvent.AXIS_Y) * 32767.0F);
        int rightStickX = Math.round(event.getAxisValue(MotionEvent.AXIS_Z) * 32767.0F);
        int rightStickY = Math.round(event.getAxisValue(MotionEvent.AXIS_RZ) * 32767.0F);
        SparseArray stickArray = stickManager.stickValues;
        int[] sticks = (int[]) stickArray.get(stickDeviceId);
        if (sticks.length > 0) {
            SparseIntArray stickIds = stickManager.controllerIds;
            // A new value is sent only when it moves more than 1000 from the last sent one: from 0
            // a reading of 800 is dropped, while 1200 is sent and stored.
            if (Math.abs(sticks[0] - leftStickX) > 1000) {
                PacketFactory.sendAxis(stickIds.get(stickDeviceId), 0, leftStickX);
                sticks[0] = leftStickX;
            }
            if (Math.abs(sticks[1] - leftStickY) > 1000) {
                PacketFactory.sendAxis(stickIds.get(stickDeviceId), 1, leftStickY);
                sticks[1] = leftStickY;
            }
            if (Math.abs(sticks[2] - rightStickX) > 1000) {
                PacketFactory.sendAxis(stickIds.get(stickDeviceId), 3, rightStickX);
                sticks[2] = rightStickX;
            }
            if (Math.abs(sticks[3] - rightStickY) > 1000) {
                PacketFactory.sendAxis(stickIds.get(stickDeviceId), 4, rightStickY);
                sticks[3] = rightStickY;
            }
        }
        // The event is always consumed, whatever was sent.
        stickArray.put(stickDeviceId, sticks);
        return true;
    }

    /**
     * Advances the shared gateway counter to the next address. It returns false in a non-zero
     * connection mode, after the session ended, when the store has no address for the index, or on
     * error.
     */
    public final boolean reserveGateway() {
        if (OptionsHost.connectionMode != 0 || sessionEnded) {
            return false;
        }
        try {
            gatewayUrl = GatewayStore.getAddress(GatewayStore.counter.incrementAndGet());
            if (gatewayUrl == null) {
                return false;
            }
            // An address already in gatewayList is skipped by recursing to the next counter value,
            // until an unused address or null comes back.
            return gatewayList.contains(gatewayUrl) ? reserveGateway() : true;
        } catch (Exception e) {
            showError("Error parse reserve gw", true);
            Crashlytics.getInstance().recordException(e);
        }
        return false;
    }

    public String gatewayUrl;

    public final String buildGatewayUrl() {
        String gw = null;
        try {
            String host = gatewayUrl != null ? gatewayUrl.substring(8, 10) : null;
            int idx = gatewayUrl.indexOf('.');
            int gwNum = Integer.parseInt(gatewayUrl.substring(10, idx));
            gwNum = (gwNum % 2 == 0) ? gwNum + 1 : gwNum - 1;
            gw = "https://" + host + gwNum + gatewayUrl.substring(idx);
        } catch (Exception fe) {
            Crashlytics.getInstance().recordException(fe);
        }
        return gw;
    }

    /**
     * The reference is cleared even when the manager is destroyed and no removal runs, so
     * showVirtualGamepad can add a new fragment later.
     */
    public final void removeControllerFragment() {
        if (controllerFragment != null && controllerFragment.isAdded()) {
            if (!fragmentManager.isDestroyed())
                fragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).remove(controllerFragment).commitAllowingStateLoss();
            controllerFragment = null;
        }
    }

    /**
     * Opens the stream socket to the current gateway unless the session has ended. The start times
     * reset to 0 so init can record fresh timings for this attempt.
     */
    public final void connectWebSocket() {
        if (sessionEnded) {
            return;
        }
        StreamTimings.startTime = 0;
        StreamTimings.decoderStart = 0;
        StreamTimings.channelStart = 0;
        StreamTimings.threadStart = 0;
        if (gatewayUrl == null) {
            showError("empty SG list error from cloud", false);
            return;
        }
        // The loading step is shown only when a loading fragment exists.
        if (loadingFragment != null)
            runOnUiThread(new StreamLoadTask(this, 0));
        // The text after "//" in the gateway address becomes the wss host, with path /native, the
        // stored query, a fixed 1920x1080 size, the device language and the tv flag.
        String url = "wss://" + gatewayUrl.split("//")[1] + "/native?" + queryParams + "&x=1920&y=1080&lang=" + Locale.getDefault().getLanguage() + "&tv=1";
        StreamSocket.connect(url);
    }

    /**
     * True while the menu, the keyboard or the end screen is up; key and motion handlers use it to
     * decide between stream input and overlay navigation.
     */
    public final boolean isOverlayShown() {
        return menuVisible || keyboardVisible || sessionEnded;
    }

    /**
     * Starts media for the current connection. The first call creates the decoder and posts the 60
     * s timeout. Every call sets the session key, creates or retargets the video and audio
     * channels, and starts a scheduler thread, the report thread and the screen monitor.
     */
    public final void init() {
        try {
            // Runs only on the first init; later calls reuse the decoder and its surface.
            if (videoDecoder == null) {
                timeoutHandler = new Handler();
                timeoutTask = new StreamTimeoutTask(this, 0);
                timeoutHandler.postDelayed(timeoutTask, 60000);
                // The stream has started on this gateway: a later "terminating" ends it instead of
                // trying the next gateway.
                if (startRequest != null) startRequest.stop();
                if (loadingFragment != null && loadingFragment.isAdded())
                    loadingFragment.showProgress(startRequest != null && startRequest.gateway != null ? R.string.loading_connect : R.string.loading_saves, 100);
                new Handler(getMainLooper()).postDelayed(new app.listeners.ToastOrHideTask(5, this), 1000);
                // Before onSurfaceCreated has saved a renderer name, configuration gets "unknown".
                DecodeSetup.configure(this, prefs.preferences.getString("GlRenderer", "unknown"));
                videoDecoder = new VideoPlayer(videoSurface, frameRate);
            }
            // The decoder's key is replaced on every call, so the token of the latest session is
            // used.
            videoDecoder.aesKey = sessionToken;
            // A new channel starts from its constructor; an existing one is pointed at the new
            // address and port and restarted with play.
            if (videoStream == null)
                videoStream = new VideoChannel(streamAddress, videoPort);
            else {
                videoStream.host = streamAddress;
                videoStream.port = videoPort;
                videoStream.play();
            }
            // The video channel must exist before it is handed to the decoder, so it is created or
            // restarted first.
            videoDecoder.videoChannel = videoStream;
            StreamTimings.decoderStart = System.currentTimeMillis();
            // A new scheduler thread is created and started on every call.
            videoDecoder.schedulerThread = videoDecoder.new SchedulerThread();
            videoDecoder.schedulerThread.start();
            if (audioStream == null)
                audioStream = new AudioChannel(streamAddress, audioPort);
            else {
                audioStream.host = streamAddress;
                audioStream.port = audioPort;
                audioStream.play();
            }
            if (audioPlayer == null)
                audioPlayer = new ReportLoop();
            ReportLoop reportLoop = audioPlayer;
            // The report loop and audio channel reference each other. The periodic report starts
            // 10 s after init and repeats every 10 s.
            reportLoop.channel = audioStream;
            audioStream.reportLoop = reportLoop;
            StreamTimings.channelStart = System.currentTimeMillis();
            UdpSender channel = reportLoop.channel;
            // The channel is marked running before its keep-alive task is scheduled.
            channel.running.getAndSet(true);
            channel.keepAliveTask = channel.scheduler.scheduleAtFixedRate(new KeepAliveTask(6, channel), 10000, 10000, TimeUnit.MILLISECONDS);
            Thread thread = reportLoop.new ReportThread();
            // MAX_PRIORITY - 1 is 9, just below the highest thread priority.
            thread.setPriority(Thread.MAX_PRIORITY - 1);
            thread.start();
            StreamTimings.threadStart = System.currentTimeMillis();
            // The screen monitor gets the landscape size and density measured in onCreate, and its
            // task runs once after 10 s.
            ScreenMonitor screenMonitor = new ScreenMonitor(this, screenWidth, screenHeight, screenDpi);
            screenMonitor.handler.postDelayed(new KeepAliveTask(7, screenMonitor), 10000);
            // Tells the server the page is visible as soon as media is up.
            sendVisibility(true);
            // The controller manager is created once; later inits keep its device state.
            if (controllerManager == null) {
                controllerManager = new ControllerManager(inputManager);
                controllerManager.listener = new StreamErrorCallback(this);
            }
            // Posted 2 s after init to run the follow-up timer task.
            new Handler(getMainLooper()).postDelayed(new StreamTimeoutTask(this, 1), 2000);
            // A successful start clears the connection attempt count.
            connectAttempts = 0;
        } catch (Exception e) {
            Crashlytics.getInstance().recordException(e);
            showError("video stream decoding error", false);
        }
    }

    /**
     * Closes the audio and video channels, stops the report loop, stops and releases the decoder's
     * codec and interrupts its threads. Every reference is set to null so the next init builds
     * from scratch.
     */
    public final void releaseResources() {
        if (audioStream != null) audioStream.close();
        audioStream = null;
        if (videoStream != null) videoStream.close();
        videoStream = null;
        if (audioPlayer != null) audioPlayer.stop();
        audioPlayer = null;
        VideoPlayer decoder = videoDecoder;
        if (decoder != null) {
            // The decoder's started flag is set before the codec is stopped.
            decoder.started.getAndSet(true);
            if (decoder.codec != null) {
                // A failing stop is ignored so that release still runs.
                try {
                    decoder.codec.stop();
                } catch (Exception e) {}
                decoder.codec.release();
                decoder.codec = null;
            }
            if (decoder.rendererThread != null)
                decoder.rendererThread.interrupt();
            if (decoder.configThread != null)
                decoder.configThread.interrupt();
        }
        videoDecoder = null;
    }

    public int connectAttempts;
    public ArrayList gatewayList;

    /**
     * The flag is set even when sending fails; send errors are recorded but not reported.
     */
    public final void sendVisibility(boolean visible) {
        OptionsHost.pageVisible = visible;
        VisibleModel visibleModel = new VisibleModel();
        visibleModel.setType("stream");
        visibleModel.setAction("page");
        visibleModel.setIsVisible(visible);
        try {
            StreamSocket.send(gson.toJson(visibleModel, VisibleModel.class));
        } catch (Exception e) {
            Crashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Shows or hides the tips bar together with its two hint texts.
     */
    public final void setBottomViewsVisible(boolean visible) {
        int i = visible ? View.VISIBLE : View.GONE;
        bottomTipsLayout.setVisibility(i);
        closeMenuText.setVisibility(i);
        showKeyboardText.setVisibility(i);
    }

    /**
     * Slides the controls menu in or out. Hiding also removes the QR fragment, even after the
     * session has ended; every other step stops once it has.
     */
    public final void setControlsMenuVisible(boolean visible) {
        if (!visible && controllerFragment != null) removeControllerFragment();
        if (sessionEnded)
            return;
        // Opening the menu sends a cursor/missed message through the touch sender's Gson.
        if (visible && touchSender != null) {
            CommonModel commonModel = new CommonModel();
            commonModel.setType("cursor");
            commonModel.setAction("missed");
            StreamSocket.send(touchSender.gson.toJson(commonModel));
        }
        // Focus starts on the keyboard button.
        if (visible)
            keyboardButton.requestFocus();
        menuVisible = visible;
        ViewGroup view = controlsLayout;
        Animation loadAnimation = AnimationUtils.loadAnimation(this, visible ? R.anim.slide_in : R.anim.slide_out);
        loadAnimation.setAnimationListener(new VisibilityAnimationListener(view, visible));
        view.startAnimation(loadAnimation);
        if (tipsEnabled) {
            setBottomViewsVisible(visible);
        }
        // The cursor is on only when tips are enabled and the menu or the keyboard is open.
        setCursorEnabled((keyboardVisible || visible) && tipsEnabled);
    }

    /**
     * Stores the flag read by the motion and key handlers and updates the drawn cursor when the
     * layout exists.
     */
    public final void setCursorEnabled(boolean visible) {
        cursorActive = visible;
        if (cursorLayout != null)
            cursorLayout.setCursorVisible(visible);
    }

    /**
     * Showing the keyboard hides the menu, and hiding it shows the menu again, so exactly one of
     * them is requested open after each call.
     */
    public final void setKeyboardVisible(boolean visible) {
        if (visible) {
            if (controllerFragment != null)
                removeControllerFragment();
        }
        keyboardVisible = visible;
        // Called before keyboardVisible drives the slide, so the cursor state set there already
        // sees the new keyboard flag.
        setControlsMenuVisible(!visible);
        ViewGroup view = keyboardContainer;
        Animation loadAnimation = AnimationUtils.loadAnimation(this, visible ? R.anim.slide_up : R.anim.slide_down);
        loadAnimation.setAnimationListener(new VisibilityAnimationListener(view, visible));
        view.startAnimation(loadAnimation);
        // Focus starts on the first alpha key.
        if (visible)
            findViewById(R.id.btn_alpha_one).requestFocus();
        // With tips on, the hints stay visible: the show-keyboard hint hides while the keyboard is
        // up, and the close text switches between hide keyboard and close menu.
        if (tipsEnabled) {
            setBottomViewsVisible(true);
            showKeyboardText.setVisibility(visible ? View.GONE : View.VISIBLE);
            closeMenuText.setText(visible ? R.string.hide_keyboard : R.string.close_menu);
        }
    }

    /**
     * Adds a QR fragment for joining with a virtual gamepad. It gets the session socket URL and
     * the number of pads already connected, and does nothing while one is shown.
     */
    public final void showVirtualGamepad() {
        int previousPadCount = 0;
        if (controllerFragment != null)
            return;
        if (gatewayUrl == null) {
            showError("empty SG list error from cloud", false);
            return;
        }
        // The gateway host replaces the scheme and the session id goes in as a query parameter.
        String sessionUrl = "wss://" + gatewayUrl.split("//")[1] + "/?session=" + sessionId;
        // Physical pads count only when the manager and its id map exist; virtual sessions are
        // then added.
        int total = controllerManager != null && controllerManager.controllerIds != null ? controllerManager.controllerIds.size() + previousPadCount : 0;
        if (gamepadSessions != null)
            previousPadCount += gamepadSessions.size();
        total += previousPadCount;
        Bundle bundle = new Bundle();
        bundle.putInt("VirtualGamepadFragmentExtraCount", total);
        bundle.putString("VirtualGamepadFragmentExtraSession", sessionUrl);
        StreamQrFragment qrFragment = new StreamQrFragment();
        qrFragment.setArguments(bundle);
        controllerFragment = qrFragment;
        // The fragment is added only when no fragment with its tag is already present and the
        // manager is alive.
        if (!fragmentManager.isDestroyed() && fragmentManager.findFragmentByTag("controller_fragment_tag") == null)
            fragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).add(fragmentContainerId, controllerFragment, "controller_fragment_tag").commitAllowingStateLoss();
    }

    /**
     * Updates the pad badge to physical plus virtual pads and hides it at 0. With 1 to 3 pads it
     * is black on green; from 4 on it is white on the default point.
     */
    public final void updatePadCount() {
        int physicalPads = controllerManager.controllerIds == null
                ? 0 : controllerManager.controllerIds.size();
        int extPads = gamepadSessions.size();
        int total = physicalPads + extPads;
        TextView padCountLabel = findViewById(R.id.tv_stream_pad_count);
        padCountLabel.setText(String.valueOf(total));
        padCountLabel.setVisibility(total > 0 ? View.VISIBLE : View.GONE);
        if (total < 4) {
            padCountLabel.setTextColor(ContextCompat.getColor(this, R.color.black));
            padCountLabel.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_point_green));
        } else {
            padCountLabel.setTextColor(ContextCompat.getColor(this, R.color.white));
            padCountLabel.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_point));
        }
    }

    /**
     * Ends the session on screen. It closes the overlays, replaces the container with a terminate
     * fragment carrying title, message and icon, marks the session ended and runs cleanup.
     */
    public final void showTerminateScreen(String title, String message, String flag) {
        terminated = true;
        if (keyboardVisible) {
            // Closing the overlays before sessionEnded is set lets their slide-out animations run,
            // since setControlsMenuVisible stops early once the session has ended.
            setKeyboardVisible(false);
        }
        if (menuVisible) {
            setControlsMenuVisible(false);
            setBottomViewsVisible(false);
        }
        Bundle bundle = new Bundle();
        bundle.putString("TerminateFragment_TITLE", title);
        bundle.putString("TerminateFragment_VALUE", message);
        bundle.putString("TerminateFragment_ICON", flag);
        TerminateFragment terminateFragment = new TerminateFragment();
        terminateFragment.setArguments(bundle);
        terminateFragment.listener = new StreamActivityHolder(this);
        // Replace removes the loading and other fragments in the container.
        if (fragmentManager != null && !fragmentManager.isDestroyed()) {
            fragmentManager.beginTransaction().replace(fragmentContainerId, terminateFragment).commitAllowingStateLoss();
        }
        sessionEnded = true;
        cleanup();
    }

    /**
     * Stops everything for the session; each step checks for null, and any exception ends the
     * sequence quietly. It runs from both showTerminateScreen and onDestroy, so it can run twice.
     */
    public final void cleanup() {
        try {
            if (timeoutHandler != null && timeoutTask != null) {
                timeoutHandler.removeCallbacks(timeoutTask);
            }
            if (audioStream != null)
                audioStream.close();
            if (videoStream != null)
                videoStream.close();
            if (heartbeat != null) {
                // Dropping the stats sink and the pending stats runnable stops stats reporting
                // before the heartbeat is released.
                FecVideoReceiver.statsSink = null;
                heartbeat.handler.removeCallbacks(heartbeat.statsRunnable);
                heartbeat = null;
            }
            if (inputManager != null) inputManager.unregisterInputDeviceListener(this);
            // Controller state is reset so the next session starts with no registered devices.
            if (controllerManager != null) controllerManager.reset();
            releaseResources();
            if (videoSurface != null) videoSurface.setBackgroundColor(getColor(R.color.black));
            // The server is told the client is terminating after media is released; nothing is
            // sent when the socket is closed.
            notifyTerminating();
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds the views and per-session objects, sets the screen size, registers the input-device
     * listener and the socket handlers, shows the loading fragment and listens for screen-off.
     */
    @Override
    public final void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_tv_stream);
        Point point = new Point();
        (getWindowManager().getDefaultDisplay()).getRealSize(point);
        // The larger side is the width and the smaller the height, so a portrait reading still
        // gives landscape values; a zero size falls back to 1920x1080.
        screenWidth = point.x > 0 ? Math.max(point.x, point.y) : 1920;
        screenHeight = point.y > 0 ? Math.min(point.x, point.y) : 1080;
        screenDpi = getResources().getDisplayMetrics().densityDpi;
        fragmentManager = getSupportFragmentManager();
        int i = R.id.cl_stream_main;
        fragmentContainerId = i;
        rootLayout = findViewById(i);
        cursorLayout = findViewById(R.id.cursor_layout);
        videoSurface = findViewById(R.id.sv_player);
        poorConnectionIcon = findViewById(R.id.iv_poor);
        keyboardContainer = findViewById(R.id.fl_keyboard_main);
        prefs = new AppPreferences(this);
        gamepadSessions = new LongSparseArray<>();
        glView = new GLSurfaceView(this);
        glView.setRenderer(this);
        // Adding the GL view creates its surface, which triggers onSurfaceCreated to save the
        // renderer name.
        rootLayout.addView(glView);
        alphaKeyboard = findViewById(R.id.bst_keyboard_alpha);
        alphaKeyboard.setBoostKeyboardListener(this);
        numberKeyboard = findViewById(R.id.bst_keyboard_number);
        numberKeyboard.setBoostKeyboardListener(this);
        gson = new GsonBuilder().create();
        // 0 when the intent has no id, which onStart reports as an error.
        streamId = getIntent().getIntExtra(ExtraKeys.STREAM_ID,0);
        inputManager = (InputManager) getSystemService(Context.INPUT_SERVICE);
        inputManager.registerInputDeviceListener(this, null);
        gatewayList = new ArrayList();
        connectAttempts = 0;
        tipsEnabled = false;
        touchSender = new TouchSender(0);
        setCursorEnabled(false);
        navigationActive = false;
        menuVisible = false;
        controlsLayout = findViewById(R.id.ll_controls);
        bottomTipsLayout = findViewById(R.id.ll_stream_bottom_tips);
        showKeyboardText = findViewById(R.id.tv_stream_show_keyboard);
        closeMenuText = findViewById(R.id.tv_stream_close_menu);
        // Click handlers for the arrow, keyboard, exit and gamepad buttons.
        findViewById(R.id.ib_arrow_controls).setOnClickListener(new MultiClickListener(0, this));
        keyboardButton = findViewById(R.id.ib_controls_keyboard);
        keyboardButton.requestFocus();
        keyboardButton.setOnClickListener(new ButtonClickListener(0, this));
        findViewById(R.id.ib_controls_exit).setOnClickListener(new StreamClickListener(0, this));
        findViewById(R.id.ib_controls_gamepad).setOnClickListener(new ClickDispatcher(0, this));
        // Resets the shared connection mode so reserveGateway can select gateways in this session.
        OptionsHost.connectionMode = UNSET_VALUE;
        keyboardVisible = false;
        sessionEnded = false;
        logger = new ErrorLogger();
        // StreamSocket keeps static handler references, so each new activity replaces the previous
        // one's handlers.
        StreamSocket.streamSettingsListener = new StreamSettingsUpdateCallback(this);
        StreamSocket.activityHolder = new LeanbackFragmentListener(0, this);
        StreamSocket.keyListener = new CloudFragmentListener(1, this);
        StreamSocket.messageHandler = new ResourceErrorHandler(this);
        StreamSocket.gamepadHandler = new ControllerListener(this);
        StreamSocket.progressListener = new StreamActivityHolder(this);
        if (loadingFragment == null)
            loadingFragment = new SpinnerFragment();
        // The loading fragment fills the container until another fragment replaces it.
        if (!fragmentManager.isDestroyed())
            fragmentManager.beginTransaction().replace(fragmentContainerId, loadingFragment).commitAllowingStateLoss();
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        screenOffReceiver = new ScreenOffReceiver(this);
        registerReceiver(screenOffReceiver, intentFilter);
    }

    /**
     * cleanup runs after the base teardown, and the screen-off receiver is unregistered last.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        cleanup();
        if (screenOffReceiver != null) unregisterReceiver(screenOffReceiver);
    }

    @Override
    public final void onDrawFrame(GL10 gl10) {

    }

    /**
     * Devices are registered only once a controller manager exists, which happens on the first
     * init.
     */
    @Override
    public final void onInputDeviceAdded(int deviceId) {
        if (controllerManager != null) controllerManager.registerDevice(deviceId);
    }

    @Override
    public final void onInputDeviceChanged(int deviceId) {
        if (controllerManager != null) controllerManager.registerDevice(deviceId);
    }

    /**
     * Tells the server the pad is gone, deletes its state from all six per-device maps and
     * refreshes the pad UI. When no pads remain, the cursor and tips are turned off.
     */
    @Override
    public final void onInputDeviceRemoved(int deviceId) {
        if (controllerManager == null) return;
        // Reads the protocol id before the maps are cleared; an unknown device yields the map
        // default.
        int protocolId = controllerManager.controllerIds.get(deviceId);
        PacketFactory.sendControllerRemoved(protocolId);
        controllerManager.controllerIds.delete(deviceId);
        controllerManager.axisValues.delete(deviceId);
        controllerManager.stickValues.delete(deviceId);
        controllerManager.lastDirection.delete(deviceId);
        controllerManager.keyPressed.delete(deviceId);
        controllerManager.keyHeld.delete(deviceId);
        runOnUiThread(new StreamStartTask(this, 0));
        final boolean anyControllerLeft = controllerManager.hasControllers();
        runOnUiThread(new ButtonIconUpdater(this, anyControllerLeft));
        // With zero pads, navigation and tips are disabled so no hint or cursor stays on screen.
        int padCount = controllerManager.controllerIds == null ? 0 : controllerManager.controllerIds.size();
        if (padCount == 0) {
            setCursorEnabled(false);
            navigationActive = false;
            setBottomViewsVisible(false);
            tipsEnabled = false;
        }
    }

    /**
     * Controller keys go to the stream while no overlay is shown. With an overlay they open the
     * keyboard, close overlays, or press at the cursor. Back from other sources toggles the menu.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (finishing) return super.onKeyDown(keyCode, event);
        if (controllerManager != null && controllerManager.isGameSource(event.getSource())) {
            if (!isOverlayShown()) {
                controllerManager.handleKeyEvent(event);
                return true;
            }
            // A or right-stick click presses at the cursor position
            if (keyCode == KeyEvent.KEYCODE_BUTTON_A
                    || keyCode == KeyEvent.KEYCODE_BUTTON_THUMBR
                    || (controllerManager.isSpecialDevice(event.getDeviceId())
                        && (keyCode == KeyEvent.KEYCODE_BUTTON_B
                            || keyCode == KeyEvent.KEYCODE_BUTTON_START))) {
                // The press is sent only while the cursor is on, the right stick is driving it and
                // no press is held, so holding the button sends one press.
                if (touchSender != null && cursorActive && navigationActive && !touchPressed) {
                    // The cursor position is turned into screen-relative coordinates, and the
                    // delta is taken from the last point this sender sent.
                    double xPercent = cursorLayout.position.x / screenWidth;
                    double yPercent = cursorLayout.position.y / screenHeight;
                    // Same stamping as pad messages: every 20th message carries the time.
                    OptionsHost.messageCount++;
                    PointF lastTouch = touchSender.lastPoint;
                    float deltaX = (float) (xPercent - lastTouch.x);
                    float deltaY = (float) (yPercent - lastTouch.y);
                    TouchPacket touchEvent = new TouchPacket("touchscreen", "move", xPercent, yPercent,
                            deltaX, deltaY);
                    lastTouch.x = (float) xPercent;
                    lastTouch.y = (float) yPercent;
                    try {
                        if (OptionsHost.messageCount >= 20) {
                            touchEvent.setTime(System.currentTimeMillis());
                            OptionsHost.messageCount = 0;
                        } else {
                            touchEvent.setTime(null);
                        }
                        StreamSocket.send(touchSender.gson.toJson(touchEvent));
                    } catch (Exception e) {}
                    // The held flag blocks repeat presses until onKeyUp clears it.
                    touchPressed = true;
                    touchSender.setPressed(true);
                    return true;
                }
            }
            // Back, the mode button on devices flagged as back buttons, or C on special devices
            // close the QR fragment, then the keyboard or menu. If neither is open after the
            // session ended, the activity finishes.
            if (keyCode == KeyEvent.KEYCODE_BACK
                    || (event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_MODE
                        && controllerManager.isBackButton(event.getDeviceId()))
                    || (controllerManager.isSpecialDevice(event.getDeviceId())
                        && keyCode == KeyEvent.KEYCODE_BUTTON_C)) {
                if (controllerFragment != null) removeControllerFragment();
                if (keyboardVisible) { setKeyboardVisible(false); return true; }
                if (menuVisible) { setControlsMenuVisible(false); return true; }
                if (sessionEnded) { finish(); return true; }
            } else if (keyCode == KeyEvent.KEYCODE_BUTTON_Y
                    || (controllerManager.isSpecialDevice(event.getDeviceId())
                        && keyCode == KeyEvent.KEYCODE_BUTTON_X && !keyboardVisible)) {
                // Y opens the keyboard; X does the same on special devices only when the keyboard
                // is closed.
                setKeyboardVisible(true);
                return true;
            } else {
                // Other buttons clear the device's pressed and held flags.
                controllerManager.keyHeld.put(event.getDeviceId(), false);
                controllerManager.keyPressed.put(event.getDeviceId(), false);
                // Start, and R2 on special devices or on legacy-mapped devices below API 28, are
                // consumed so the overlays do not act on them.
                if (keyCode == KeyEvent.KEYCODE_BUTTON_START
                        || (
                           (controllerManager.usesLegacyMapping(event.getDeviceId())
                            && Build.VERSION.SDK_INT < 28)
                           || controllerManager.isSpecialDevice(event.getDeviceId()))
                        && keyCode == KeyEvent.KEYCODE_BUTTON_R2) return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back from other sources closes the open overlay or opens the menu
            if (controllerFragment != null) removeControllerFragment();
            if (keyboardVisible) { setKeyboardVisible(false); return true; }
            if (menuVisible) { setControlsMenuVisible(false); return true; }
            if (sessionEnded) { finish(); return true; }
            // When nothing is open, Back opens the controls menu.
            setControlsMenuVisible(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Releases go to the stream when no overlay is shown; a cursor press is released on A or
     * right-stick click. D-pad releases put focus into the open overlay when nothing in it is
     * focused.
     */
    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        if (finishing) return super.onKeyUp(keyCode, event);
        if (controllerManager != null && controllerManager.isGameSource(event.getSource())) {
            if (!isOverlayShown()) {
                controllerManager.handleKeyEvent(event);
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_BUTTON_A
                    || keyCode == KeyEvent.KEYCODE_BUTTON_THUMBR
                    || (controllerManager.isSpecialDevice(event.getDeviceId())
                        && (keyCode == KeyEvent.KEYCODE_BUTTON_B
                            || keyCode == KeyEvent.KEYCODE_BUTTON_START))) {
                // Clears the held press so the next button press can send a new one.
                if (touchSender != null && cursorActive && navigationActive) {
                    touchPressed = false;
                    touchSender.setPressed(false);
                    return true;
                }
            }
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP
                || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                || keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (menuVisible) {
                for (int i = 0; i < controlsLayout.getChildCount(); i++) {
                    if (controlsLayout.getChildAt(i).hasFocus()) {
                        return true;
                    }
                }
                // Nothing in the menu is focused, so focus goes to its first control; the keyboard
                // case below does the same with its first part.
                controlsLayout.getChildAt(0).requestFocus();
                return true;
            }
            if (keyboardVisible) {
                for (int i = 0; i < keyboardContainer.getChildCount(); i++) {
                    if (keyboardContainer.getChildAt(i).hasFocus()) {
                        return true;
                    }
                }
                keyboardContainer.getChildAt(0).requestFocus();
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Tells the server the page is hidden and saves the time, gateway and stream query for
     * resuming. After the session ended, 0 and empty strings are stored instead.
     */
    @Override
    public final void onPause() {
        super.onPause();
        sendVisibility(false);
        AppPreferences appPreferences = prefs;
        long streamTime = sessionEnded ? 0L : System.currentTimeMillis();
        SharedPreferences.Editor editor = appPreferences.preferences.edit();
        editor.putLong("StreamTime", streamTime);
        editor.apply();
        appPreferences.saveString("StreamGW", sessionEnded ? "" : gatewayUrl);
        appPreferences.saveString("StreamId", sessionEnded ? "" : queryParams);
    }

    @Override
    public final void onResume() {
        super.onResume();
        sendVisibility(true);
    }

    /**
     * Every start sends a new start-streaming request for the id from the intent; a missing or
     * non-positive id is reported as an error.
     */
    @Override
    public final void onStart() {
        super.onStart();
        int id = streamId;
        if (id <= 0) {
            showError("other error", false);
            return;
        }
        startRequest = new ResourceState(id);
        startRequest.streamCallback = new StreamSettingsCallback(this);
        // Both flags start false for this request.
        startRequest.started = new AtomicBoolean(false);
        startRequest.finished = new AtomicBoolean(false);
        StreamUrlCallback callback = new StreamUrlCallback();
        callback.listener = new StreamUrlHandler(startRequest);
        // The request runs asynchronously, and its answer is handed to the URL handler tied to
        // this start request.
        ApiClient.getInstance().startStreaming(new StartStreamingRequest(id)).enqueue(callback);
    }

    @Override
    public final void onSurfaceChanged(GL10 gl10, int i, int i1) {

    }

    /**
     * Runs on the GL thread, so the view change is posted to the UI thread.
     */
    @Override
    public final void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        prefs.saveString("GlRenderer", gl10.glGetString(GL10.GL_RENDERER));
        runOnUiThread(new StreamViewVisibilityTask(this, 0));
    }

    /**
     * Logs the message with the session id and posts the error handling to the UI thread;
     * showToUser is passed through.
     */
    public final void showError(String message, boolean showToUser) {
        if (!terminated) {
            logger.logError(sessionId, message);
            runOnUiThread(new DeferredTask(this, 0, showToUser));
        }
    }

    /**
     * Sent with error logs and placed in the virtual gamepad URL.
     */
    public String sessionId = "00000000-0000-0000-0000-000000000000";

    /** Set once the user or the inactivity dialog has ended the session. */
    public boolean closing;
    public boolean timerCancelled;
    /** Times of the server's no-resources messages; too many within a minute end the session. */
    public final ArrayList<Long> errorEvents = new ArrayList<>();
    public boolean errorShown;

    /** Two seconds after init: the pad count and the tips follow the controllers found by then. */
    public final void onTimerExpired() {
        // Needs a controller manager, which init creates before posting the task that is due 2 s
        // later.
        updatePadCount();
        tipsEnabled = controllerManager.hasControllers();
    }

    /** Input goes to the stream again, or, with false, to the default handling. */
    public final void setInputEnabled(boolean enabled) {
        // Sets the flag that the key and motion handlers check before anything else.
        finishing = !enabled;
    }

    /**
     * Current time for one no-resources event.
     */
    public final Long createErrorEvent() {
        return System.currentTimeMillis();
    }

    /**
     * Drops events older than 60 s and checks what remains: 11 or more within the last minute
     * counts as too many.
     */
    public final boolean hasTooManyErrors() {
        long now = System.currentTimeMillis();
        errorEvents.removeIf(time -> now - time > 60000);
        return errorEvents.size() > 10;
    }

    /**
     * Reported as shown to the user.
     */
    public final void onTooManyErrors() {
        showError("too many no resources errors", true);
    }
}
