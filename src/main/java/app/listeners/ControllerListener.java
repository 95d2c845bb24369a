/*
 * Tracks connected gamepads in the stream activity's gamepadSessions, keyed by controller id, and
 * queues a UI task whenever a pad is added or removed. A connect that repeats a stored id with the
 * same name, compared without case, is ignored. A disconnect removes an entry only when both id
 * and name match, so repeated events for the same pad produce no further UI updates.
 */
package app.listeners;


import com.velratra.streaming.UI.tv.StreamActivity;
import com.velratra.streaming.input.model.Controller;
import app.socket.StreamSocket;

/**
 * Keeps activity.gamepadSessions as a map from controller id to name.
 */
public final class ControllerListener implements StreamSocket.GamepadHandler {

    public final StreamActivity activity;

    public ControllerListener(StreamActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onControllerConnected(Controller controller) {
        StreamActivity activity = this.activity;
        if (activity.gamepadSessions.size() > 0) {
            for (int i = 0; i < activity.gamepadSessions.size(); i++) {
                long key = activity.gamepadSessions.keyAt(i);
                String name = activity.gamepadSessions.get(key);
            }
        }
        // A connect with a known id but a different name falls through, overwrites the stored name
        // and still queues the paired task.
        if (activity.gamepadSessions.size() > 0 && activity.gamepadSessions.get(controller.getId()) != null
                && activity.gamepadSessions.get(controller.getId()).equalsIgnoreCase(controller.getName())) {
            return;
        }
        activity.gamepadSessions.put(controller.getId(), controller.getName());
        activity.runOnUiThread(new LoggedInOrPadPairedTask(6, this));
    }

    @Override
    public final void onControllerDisconnected(Controller controller) {
        StreamActivity activity = this.activity;
        if (activity.gamepadSessions.size() > 0 && activity.gamepadSessions.get(controller.getId()) != null
                && activity.gamepadSessions.get(controller.getId()).equalsIgnoreCase(controller.getName())) {
            // A disconnect whose name differs from the stored one leaves the entry in place and
            // queues nothing.
            activity.gamepadSessions.delete(controller.getId());
            activity.runOnUiThread(new LoggedInOrPadLeftTask(6, this));
        }
    }
}
