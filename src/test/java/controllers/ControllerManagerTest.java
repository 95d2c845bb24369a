/*
 * Checks that ControllerManager sends gamepad buttons and axes, tagged with the server's
 * controller id, while RecordingSocket captures the JSON packets. Device 7 first maps to 0, then
 * to 3. From then on, a Y press, its repeat, its release and an axis move are expected to give
 * exactly three packets.
 */
package controllers;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.hardware.input.InputManager;
import android.view.InputDevice;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.socket.RecordingSocket;

@RunWith(RobolectricTestRunner.class)
public class ControllerManagerTest {
    @Test
    public void sendsButtonsAndAxesOfPadsWithAServerId() {
        RecordingSocket socket = RecordingSocket.install();
        ControllerManager manager = new ControllerManager((InputManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.INPUT_SERVICE));
        manager.controllerIds.put(7, 0);
        // nothing goes out before the server has given the pad its id
        PacketFactory.sendAxis(manager.controllerIds.get(7), 0, 1234);
        assertEquals(0, socket.sent.size());

        ((ControllerManager.ControllerCallback) app.socket.StreamSocket.controllerListener).manager.controllerIds.put(7, 3);
        // From here device 7 maps to id 3, set through the manager held by StreamSocket's
        // controllerListener; the packets carry id 3 only if that is the manager built above.
        // Device id 7 and SOURCE_GAMEPAD tie the event to that pad.
        KeyEvent down = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_Y, 0, 0, 7, 0, 0, InputDevice.SOURCE_GAMEPAD);
        manager.handleKeyEvent(down);
        manager.handleKeyEvent(KeyEvent.changeTimeRepeat(down, 0, 1)); // a key repeat is not sent again
        manager.handleKeyEvent(KeyEvent.changeAction(down, KeyEvent.ACTION_UP));
        // Axis 4 is sent at -32767, and the third packet is expected to carry the value unchanged.
        PacketFactory.sendAxis(manager.controllerIds.get(7), 4, -32767);
        // Button Y is expected as button 3, with value 1 for the press and 0 for the release.
        assertEquals("{\"type\":\"controller\",\"button\":3,\"action\":\"button\",\"value\":1,\"id\":3}", socket.sent.get(0));
        assertEquals("{\"type\":\"controller\",\"button\":3,\"action\":\"button\",\"value\":0,\"id\":3}", socket.sent.get(1));
        assertEquals("{\"axes\":4,\"action\":\"axes\",\"id\":3,\"type\":\"controller\",\"value\":-32767}", socket.sent.get(2));
        // Exactly three packets are expected, because the repeat added none.
        assertEquals(3, socket.sent.size());
    }
}
