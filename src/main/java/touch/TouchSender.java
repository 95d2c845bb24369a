package touch;

import android.graphics.PointF;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.velratra.streaming.input.model.MouseBtnPacket;

import app.config.OptionsHost;
import app.socket.StreamSocket;

/**
 * Presses and releases one mouse button at the cursor; lastPoint is the last touch position sent,
 * as fractions of the screen.
 */
public final class TouchSender {
    public final int button;
    public final Gson gson = new GsonBuilder().create();
    public final PointF lastPoint = new PointF();

    public TouchSender(int button) {
        this.button = button;
    }

    public void setPressed(boolean pressed) {
        MouseBtnPacket packet = new MouseBtnPacket("mouse", "button", button, pressed);
        OptionsHost.messageCount++;
        if (OptionsHost.messageCount >= 20) {
            packet.setTime(System.currentTimeMillis());
            OptionsHost.messageCount = 0;
        }
        StreamSocket.send(gson.toJson(packet));
    }
}
