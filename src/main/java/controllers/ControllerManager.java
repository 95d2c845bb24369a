package controllers;

import android.hardware.input.InputManager;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.velratra.streaming.UI.tv.StreamActivity;
import com.velratra.streaming.input.model.Controller;

import app.listeners.StreamErrorCallback;
import app.network.StreamConnection;
import app.socket.StreamSocket;

/**
 * The local gamepads of a stream. Each game device is registered with the server, which answers
 * with its controller id; until then (id 0) nothing is sent for it. Buttons go out as
 * ButtonPacket, the hat and axes from StreamActivity's motion handling.
 */
public final class ControllerManager {
    /** Device id to controller id; 0 while the server has not answered. */
    public final SparseIntArray controllerIds = new SparseIntArray();
    public final SparseIntArray lastDirection = new SparseIntArray();
    /** Last left and right trigger values sent, per device. */
    public final SparseArray<short[]> axisValues = new SparseArray<>();
    /** Last LX, LY, RX, RY values sent, per device. */
    public final SparseArray<int[]> stickValues = new SparseArray<>();
    public final SparseBooleanArray keyPressed = new SparseBooleanArray();
    public final SparseBooleanArray keyHeld = new SparseBooleanArray();
    public final InputManager inputManager;
    public StreamConnection.ErrorListener listener;

    public ControllerManager(InputManager inputManager) {
        this.inputManager = inputManager;
        StreamSocket.controllerListener = new ControllerCallback(this);
        for (int deviceId : inputManager.getInputDeviceIds())
            registerDevice(deviceId);
    }

    public boolean isGameSource(int source) {
        return (source & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD
                || (source & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK;
    }

    /** Registers a game device once and asks the server for its controller id. */
    public void registerDevice(int deviceId) {
        InputDevice device = inputManager.getInputDevice(deviceId);
        if (device == null || device.isVirtual() || !isGameSource(device.getSources())
                || controllerIds.indexOfKey(deviceId) >= 0) return;
        controllerIds.put(deviceId, 0);
        lastDirection.put(deviceId, 0);
        axisValues.put(deviceId, new short[]{-32767, -32767});
        stickValues.put(deviceId, new int[4]);
        try {
            PacketFactory.sendControllerAdded(device.getName());
        } catch (Exception e) {
            if (listener != null) listener.reportError(e.getMessage());
        }
    }

    /** A TV remote with gamepad buttons: B, Start, C and X stand in for A, Back and Y. */
    public boolean isSpecialDevice(int deviceId) {
        InputDevice device = inputManager.getInputDevice(deviceId);
        return device != null && device.getName().toLowerCase().contains("homatics");
    }

    /** The device reports its triggers on the trigger axes rather than brake and gas. */
    public boolean usesLegacyMapping(int deviceId) {
        InputDevice device = inputManager.getInputDevice(deviceId);
        return device != null && device.getMotionRange(MotionEvent.AXIS_LTRIGGER) != null;
    }

    /** The device has no Back key, so its Mode button acts as Back. */
    public boolean isBackButton(int deviceId) {
        InputDevice device = inputManager.getInputDevice(deviceId);
        return device != null && !device.hasKeys(KeyEvent.KEYCODE_BACK)[0];
    }

    /**
     * Sends a gamepad button's press or release; key repeats are not sent again. Y (held) and B
     * (pressed) down together on one pad open the controls menu, as the loading screen says.
     */
    public void handleKeyEvent(KeyEvent event) {
        int button = buttonOf(event.getKeyCode());
        if (button < 0 || event.getRepeatCount() > 0) return;
        int deviceId = event.getDeviceId();
        boolean down = event.getAction() == KeyEvent.ACTION_DOWN;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_Y) keyHeld.put(deviceId, down);
        if (event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_B) keyPressed.put(deviceId, down);
        if (keyHeld.get(deviceId) && keyPressed.get(deviceId) && listener instanceof StreamErrorCallback) {
            keyHeld.put(deviceId, false);
            keyPressed.put(deviceId, false);
            StreamActivity activity = ((StreamErrorCallback) listener).activity;
            activity.runOnUiThread(() -> activity.setControlsMenuVisible(true));
        }
        PacketFactory.sendButton(controllerIds.get(deviceId), button, down);
    }

    private static int buttonOf(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BUTTON_A: return 0;
            case KeyEvent.KEYCODE_BUTTON_B: return 1;
            case KeyEvent.KEYCODE_BUTTON_X: return 2;
            case KeyEvent.KEYCODE_BUTTON_Y: return 3;
            case KeyEvent.KEYCODE_BUTTON_L1: return 4;
            case KeyEvent.KEYCODE_BUTTON_R1: return 5;
            case KeyEvent.KEYCODE_BUTTON_SELECT:
            case KeyEvent.KEYCODE_BACK: return 6;
            case KeyEvent.KEYCODE_BUTTON_START: return 7;
            case KeyEvent.KEYCODE_BUTTON_THUMBL: return 8;
            case KeyEvent.KEYCODE_BUTTON_THUMBR: return 9;
            case KeyEvent.KEYCODE_BUTTON_MODE: return 10;
            default: return -1;
        }
    }

    public boolean hasControllers() {
        return controllerIds.size() > 0;
    }

    public void reset() {
        controllerIds.clear();
        lastDirection.clear();
        axisValues.clear();
        stickValues.clear();
        keyPressed.clear();
        keyHeld.clear();
        if (StreamSocket.controllerListener instanceof ControllerCallback
                && ((ControllerCallback) StreamSocket.controllerListener).manager == this)
            StreamSocket.controllerListener = null;
    }

    /** Takes the server's "connected" answer: the id goes to the waiting device of that name. */
    public static final class ControllerCallback implements StreamSocket.ControllerListener {
        public final ControllerManager manager;

        public ControllerCallback(ControllerManager manager) {
            this.manager = manager;
        }

        public void onControllerConnected(Controller controller) {
            SparseIntArray ids = manager.controllerIds;
            for (int i = 0; i < ids.size(); i++) {
                InputDevice device = manager.inputManager.getInputDevice(ids.keyAt(i));
                if (ids.valueAt(i) == 0 && device != null && device.getName().equals(controller.getName())) {
                    ids.setValueAt(i, controller.getId());
                    return;
                }
            }
        }
    }
}
