/*
 * Runs StreamActivity under Robolectric with a subscribed account, a BackendStandIn on port 18080,
 * a GatewayStandIn on 18081 and a test AVC decoder that records each input buffer in decoded. The
 * gateway keeps every message the app sends in received. Tests push video frames, an Opus packet
 * and JSON messages through the gateway, then check the app's replies, the fragment in
 * fragmentContainerId, toasts and activity fields. await and shown move the main looper only by
 * step, so clock-driven timeouts advance only where a test calls idleFor with a duration. After
 * each test, stop() ends the session and stops the servers.
 */
package com.velratra.streaming.UI.tv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioTrack;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velratra.stubs.BackendStandIn;
import com.velratra.stubs.GatewayStandIn;
import com.velratra.streaming.R;
import com.velratra.streaming.adec.OpusTest;

import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowToast;

import app.api.ApiClient;
import app.config.OptionsHost;
import app.socket.StreamSocket;
import app.tv.fragments.CloseDialogFragment;
import app.tv.fragments.NoActivityDialogFragment;
import app.tv.fragments.StreamPairedFragment;
import app.tv.fragments.StreamQrFragment;
import app.tv.fragments.TerminateFragment;
import com.velratra.streaming.network.api.request.LoginRequest;
import com.velratra.streaming.network.api.request.SignUpRequest;
import util.ExtraKeys;

/**
 * The Config puts CountingAudioTrack in place of Robolectric's AudioTrack shadow for every test in
 * this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StreamActivityTest.CountingAudioTrack.class)
public class StreamActivityTest {
    /** Counts the PCM samples written to any AudioTrack (Robolectric's own shadow drops short[] writes). */
    @Implements(AudioTrack.class)
    public static class CountingAudioTrack extends ShadowAudioTrack {
        /**
         * Static, so writes from every track in the process add up; the audio check needs only a
         * lower bound.
         */
        static final AtomicInteger samples = new AtomicInteger();

        @Implementation
        protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
            samples.addAndGet(size);
            return size;
        }
    }

    private BackendStandIn backend;
    /**
     * Stays null in the test that never starts a gateway, which is why stop() checks it.
     */
    private GatewayStandIn gateway;
    /**
     * Kept in a field so that stop() can end the session even when a test fails partway.
     */
    private StreamActivity activity;
    /**
     * One entry per input buffer the test decoder consumes; a copy-on-write list lets the codec
     * callback add entries while the test thread reads them.
     */
    private final List<byte[]> decoded = new CopyOnWriteArrayList<>();
    /** How far the clock moves on each wait; a paused Choreographer draws only as it moves. */
    private Duration step = Duration.ZERO;

    @Before
    public void signIn() throws Exception {
        backend = BackendStandIn.start(18080);
        ApiClient.getAuthApi().signUp(new SignUpRequest("ann@example.com", "secret")).execute();
        ApiClient.token = ApiClient.getAuthApi().login(new LoginRequest("ann@example.com", "secret")).execute().body().getData().getAccess_token();
        // The subscription is added before any stream starts.
        backend.addSubscription("ann@example.com");
        // Registers a non-encoder video/avc codec named "test.avc", up to 1920 by 1080, with
        // surface output, so the app's decoder lookup can find it.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("test.avc").setIsEncoder(false)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat("video/avc", 1920, 1080))
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface}).build()).build());
        // The 8192-byte input and output buffers fit the 3000-byte test frames. Reading through
        // duplicate() leaves the input position unchanged, so out.put(in) still copies the whole
        // frame.
        ShadowMediaCodec.addDecoder("test.avc", new ShadowMediaCodec.CodecConfig(8192, 8192, (in, out) -> {
            byte[] frame = new byte[in.remaining()];
            in.duplicate().get(frame);
            decoded.add(frame);
            out.put(in);
        }));
    }

    @After
    public void stop() throws Exception {
        // a socket failing as the gateway stops retries after 1 s through the listeners that the
        // next test's activity sets: this session is over, so it must not reconnect into that one,
        // and it gives back the one Opus decoder of the process
        if (activity != null) {
            activity.sessionEnded = true;
            activity.cleanup();
        }
        StreamSocket.closeSocket();
        if (gateway != null) gateway.stop();
        // Sleeping 1500 ms lets the 1 s retry delay pass before the backend is stopped.
        Thread.sleep(1500);
        backend.stop();
        ApiClient.token = null;
    }

    /**
     * Polls up to 1000 times; each pass runs the main-looper tasks within step and then sleeps 20
     * ms of real time. With step at zero only tasks already due run, so clock-driven timers stay
     * put while a test waits.
     */
    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(step);
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Substring match over every message the gateway recorded, so a test can check one field
     * without the whole message.
     */
    private boolean received(String part) {
        return gateway.received.stream().anyMatch(m -> m.contains(part));
    }

    /**
     * Opens the stream with STREAM_ID 7 and returns once videoDecoder is set, which every stream
     * test needs before it sends frames.
     */
    private StreamActivity startStream() throws Exception {
        gateway.frames = false; // the tests send their own
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StreamActivity.class).putExtra(ExtraKeys.STREAM_ID, 7);
        activity = Robolectric.buildActivity(StreamActivity.class, intent).setup().get();
        await(() -> activity.videoDecoder != null);
        return activity;
    }

    /**
     * Advances the looper by step first so that pending fragment transactions are committed before
     * the lookup.
     */
    private Fragment shown(StreamActivity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(step);
        return activity.fragmentManager.findFragmentById(activity.fragmentContainerId);
    }

    @Test
    public void sessionStartsAndPlaysRepairedVideoWithStats() throws Exception {
        gateway = GatewayStandIn.start(18081);
        StreamActivity activity = startStream();
        // Right after the start, the app is expected to have sent the key action with the value ok
        // and to hold a session query string.
        assertTrue(received("\"action\":\"key\",\"value\":\"ok\""));
        assertTrue(activity.queryParams.startsWith("session="));
        // Each registered callback is handed the surface directly, giving the decoder somewhere to
        // render.
        for (SurfaceHolder.Callback callback : shadowOf(activity.videoSurface).getFakeSurfaceHolder().getCallbacks())
            callback.surfaceCreated(activity.videoSurface.getHolder());

        byte[] keyframe = new byte[3000];
        new Random(5).nextBytes(keyframe);
        System.arraycopy(new byte[]{0, 0, 0, 1, 0x67}, 0, keyframe, 0, 5);
        // data shard 1 is dropped on the way and rebuilt from parity
        await(() -> { try { return gateway.sendFrame(0, keyframe, 2, Set.of(1)); } catch (Exception e) { throw new AssertionError(e); } });
        await(() -> !decoded.isEmpty());
        assertArrayEquals(keyframe, decoded.get(0));
        // two data shards lost with one parity shard: the frame is reported lost
        gateway.sendFrame(1, new byte[3000], 1, Set.of(0, 1));
        await(() -> received("\"action\":\"lostpackets\""));
        // The lost frame never reaches the codec, so decoded still holds only frame 0.
        assertEquals(1, decoded.size());

        // Moving the clock 1 s leads the app to send its bitrate stream message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> received("\"type\":\"stream\",\"action\":\"bitrate\""));
        // the next second decodes keyframes 2 and 5, frames 3 and 4 never come: half are dropped
        gateway.sendFrame(2, keyframe, 2, Set.of());
        gateway.sendFrame(5, keyframe, 2, Set.of());
        await(() -> decoded.size() == 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> received("\"dropped\":50,"));

        // the surface goes (the app leaves the screen): codec and renderer stop, a new surface decodes
        Thread renderer = activity.videoDecoder.rendererThread;
        for (SurfaceHolder.Callback callback : shadowOf(activity.videoSurface).getFakeSurfaceHolder().getCallbacks())
            callback.surfaceDestroyed(activity.videoSurface.getHolder());
        renderer.join(2000);
        assertFalse(renderer.isAlive());
        for (SurfaceHolder.Callback callback : shadowOf(activity.videoSurface).getFakeSurfaceHolder().getCallbacks())
            callback.surfaceCreated(activity.videoSurface.getHolder());
        // Frame 6 is sent only after the configuration thread ends, so it reaches the reconfigured
        // codec and becomes the fourth decoded entry.
        await(() -> !activity.videoDecoder.configThread.isAlive());
        gateway.sendFrame(6, keyframe, 2, Set.of());
        await(() -> decoded.size() == 4);
        // one Opus packet on the audio channel is decoded and played
        await(() -> { try { return gateway.sendAudio(OpusTest.PACKET); } catch (Exception e) { throw new AssertionError(e); } });
        await(() -> CountingAudioTrack.samples.get() >= 960 * 2); // 20 ms of stereo
    }

    @Test
    public void controlsMenuQrScreenAndExitDialogAct() throws Exception {
        gateway = GatewayStandIn.start(18081);
        StreamActivity activity = startStream();
        // B alone goes to the game; Y + B down on one pad open the menu, which BACK closes and opens
        long now = SystemClock.uptimeMillis();
        // menuVisible is checked before each key, so it is Y, pressed while B is down, that opens
        // the menu, not B alone.
        for (int code : new int[]{KeyEvent.KEYCODE_BUTTON_B, KeyEvent.KEYCODE_BUTTON_Y}) {
            assertFalse(activity.menuVisible);
            activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0, 0, 5, 0, 0, InputDevice.SOURCE_GAMEPAD));
        }
        assertTrue(activity.menuVisible);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.menuVisible);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.menuVisible);
        // in cursor mode A presses at the cursor: each touch moves by its offset from the last one
        activity.cursorActive = activity.navigationActive = true;
        for (float x : new float[]{0.5f, 0.75f, 0.25f}) {
            activity.cursorLayout.position.set(x * activity.screenWidth, 0);
            for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP})
                activity.dispatchKeyEvent(new KeyEvent(now, now, action, KeyEvent.KEYCODE_BUTTON_A, 0, 0, 5, 0, 0, InputDevice.SOURCE_GAMEPAD));
        }
        await(() -> received("\"offsetX\":-0.5,"));
        await(() -> received("\"type\":\"cursor\",\"action\":\"missed\""));

        activity.findViewById(R.id.ib_controls_gamepad).performClick();
        shown(activity);
        assertTrue(activity.fragmentManager.findFragmentByTag("controller_fragment_tag") instanceof StreamQrFragment);

        activity.findViewById(R.id.ib_controls_exit).performClick();
        await(() -> shown(activity) instanceof CloseDialogFragment);
        // Ending from the dialog sends terminating to the gateway, and two seconds later the
        // activity is closing and finishing.
        shown(activity).requireView().findViewById(R.id.btn_close_dialog_end).performClick();
        await(() -> received("\"action\":\"terminating\""));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(activity.closing);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedConnectionRetriesThePairedGatewayThenShowsTheErrorScreen() throws Exception {
        // No gateway runs in this test, so every connection is refused. The app is expected to
        // switch gatewayUrl to the awaited https address on 18081, and after 10 attempts in all to
        // show TerminateFragment, whose back button finishes the activity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StreamActivity.class).putExtra(ExtraKeys.STREAM_ID, 7);
        StreamActivity activity = Robolectric.buildActivity(StreamActivity.class, intent).setup().get();
        await(() -> "https://sg3.localhost:18081".equals(activity.gatewayUrl));
        await(() -> shown(activity) instanceof TerminateFragment);
        assertEquals(10, activity.connectAttempts);
        shown(activity).requireView().findViewById(R.id.btn_terminate_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void inactivityDialogCountsDownAndIAmHereKeepsTheSession() throws Exception {
        gateway = GatewayStandIn.start(18081);
        StreamActivity activity = startStream();
        // unpaused, Robolectric's Choreographer moves the clock one frame on each frame the
        // dialog's 60 s ring animation asks for, so the countdown would run out at once
        ShadowChoreographer.setPaused(true);
        // With the Choreographer paused, each wait moves the clock 20 ms, so the dialog's frames
        // are drawn at a steady pace.
        step = Duration.ofMillis(20);
        // The same activity message is sent once in each round.
        String activityMessage = "{\"type\":\"message\",\"action\":\"activity\",\"value\":\"x\",\"time\":1}";
        gateway.send(activityMessage);
        await(() -> shown(activity) instanceof NoActivityDialogFragment);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        View dialog = shown(activity).requireView();
        int secondsLeft = Integer.parseInt(text(dialog, R.id.tv_time_count));
        // Both 29 and 30 pass, since the 30 s step can stop just before or just after a tick of
        // the countdown.
        assertTrue(secondsLeft == 29 || secondsLeft == 30);
        dialog.findViewById(R.id.btn_time_here).performClick();
        await(() -> received("{\"type\":\"settings\",\"action\":\"activity\",\"value\":\"I am here\"}"));
        // A full 60 s after the answer, the dialog is expected to be gone and the session still
        // open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertFalse(shown(activity) instanceof NoActivityDialogFragment);
        assertFalse(activity.closing);

        // unanswered, the countdown closes the dialog
        gateway.send(activityMessage);
        await(() -> shown(activity) instanceof NoActivityDialogFragment);
        await(() -> shown(activity) instanceof NoActivityDialogFragment);
        // 61 s outlasts the 60 s countdown, after which the session is closing and the dialog is
        // gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(activity.closing);
        assertFalse(shown(activity) instanceof NoActivityDialogFragment);
    }

    @Test
    public void serverTerminationShowsItsScreenWhoseBackFinishes() throws Exception {
        gateway = GatewayStandIn.start(18081);
        StreamActivity activity = startStream();
        gateway.send("{\"type\":\"settings\",\"action\":\"terminating\",\"title\":\"Bye\",\"value\":\"Time is up\",\"icon\":\"calm\",\"code\":\"x\"}");
        await(() -> shown(activity) instanceof TerminateFragment);
        View screen = shown(activity).requireView();
        assertEquals("Bye", text(screen, R.id.tv_terminate_title));
        assertEquals("Time is up", text(screen, R.id.tv_terminate_text));
        // The "calm" icon name is expected to select R.drawable.ic_calm, which is checked through
        // the resource the drawable was created from.
        assertEquals(R.drawable.ic_calm, shadowOf(((ImageView) screen.findViewById(R.id.iv_terminate_icon)).getDrawable()).getCreatedFromResId());
        screen.findViewById(R.id.btn_terminate_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void serverMessagesShowTheirEffectsAndScreenOffEndsTheSession() throws Exception {
        gateway = GatewayStandIn.start(18081);
        StreamActivity activity = startStream();
        // A warning shows its value as a toast, maintenance shows "Restart in" followed by its
        // time, and a bitrate message adds to the static OptionsHost.bitrates list.
        gateway.send("{\"type\":\"message\",\"action\":\"warning\",\"value\":\"Slow network\"}");
        await(() -> "Slow network".equals(ShadowToast.getTextOfLatestToast()));
        gateway.send("{\"type\":\"message\",\"action\":\"maintenance\",\"value\":\"Restart\",\"time\":5}");
        await(() -> "Restart in 5".equals(ShadowToast.getTextOfLatestToast()));
        gateway.send("{\"type\":\"stream\",\"action\":\"bitrate\",\"value\":10000}");
        await(() -> OptionsHost.bitrates.contains(10000));
        gateway.send("{\"type\":\"cursor\",\"action\":\"state\",\"name\":\"none\",\"visible\":true}");
        // A visible cursor state makes the app send a cursor position with x at 0.5.
        await(() -> received("\"x\":0.5"));

        TextView badge = activity.findViewById(R.id.tv_stream_pad_count);
        // A controller connecting on the gateway side sets the pad badge to 1 and shows
        // StreamPairedFragment; its disconnect hides the badge again.
        gateway.send("{\"type\":\"controller\",\"action\":\"connected\",\"name\":\"virtual-1\",\"id\":5}");
        await(() -> "1".equals(badge.getText().toString()) && badge.getVisibility() == View.VISIBLE);
        assertTrue(activity.fragmentManager.findFragmentByTag("paired_fragment_tag") instanceof StreamPairedFragment);
        gateway.send("{\"type\":\"controller\",\"action\":\"disconnected\",\"name\":\"virtual-1\",\"id\":5}");
        await(() -> badge.getVisibility() == View.GONE);

        // The screen-off broadcast ends the session: the activity finishes, is marked closing and
        // sends terminating.
        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        await(activity::isFinishing);
        assertTrue(activity.closing);
        await(() -> received("\"action\":\"terminating\""));
    }

    @Test
    public void gamepadAndVirtualKeyboardInputReachTheGateway() throws Exception {
        gateway = GatewayStandIn.start(18081);
        // The pad is added to the InputManager before startStream, so the app finds it at start,
        // and the gateway's reply maps device 5 to controller id 1.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.hardware.input.InputManager.class))
                .addInputDevice(new InputDevice.Builder().setId(5).setName("Pad").setSources(InputDevice.SOURCE_GAMEPAD | InputDevice.SOURCE_JOYSTICK).build());
        StreamActivity activity = startStream();
        await(() -> activity.controllerManager.controllerIds.get(5) == 1); // the gateway's answer to the pad's connect
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        long now = SystemClock.uptimeMillis();
        // Device 5 sends button A and a full deflection on AXIS_X; the gateway is expected to
        // receive both under id 1, with the axis at 32767, the largest signed 16-bit value.
        activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A, 0, 0, 5, 0, 0, InputDevice.SOURCE_GAMEPAD));
        MotionEvent.PointerCoords stick = new MotionEvent.PointerCoords();
        stick.setAxisValue(MotionEvent.AXIS_X, 1f);
        MotionEvent.PointerProperties pointer = new MotionEvent.PointerProperties();
        pointer.toolType = MotionEvent.TOOL_TYPE_UNKNOWN;
        activity.dispatchGenericMotionEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 1, new MotionEvent.PointerProperties[]{pointer},
                new MotionEvent.PointerCoords[]{stick}, 0, 0, 1f, 1f, 5, 0, InputDevice.SOURCE_JOYSTICK, 0));
        activity.findViewById(R.id.ib_controls_keyboard).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.btn_alpha_one).performClick(); // Esc
        // Esc goes through the on-screen keyboard as code 27; waiting for its release also gives
        // the earlier pad messages time to arrive before they are asserted.
        await(() -> received("{\"isPressed\":false,\"code\":27,\"action\":\"button\",\"type\":\"keyboard\"}"));
        assertTrue(received("{\"type\":\"controller\",\"button\":0,\"action\":\"button\",\"value\":1,\"id\":1}"));
        assertTrue(received("{\"axes\":0,\"action\":\"axes\",\"id\":1,\"type\":\"controller\",\"value\":32767}"));
    }

    @Test
    public void startThatNeverCompletesEndsOnTheErrorScreenAfterAMinute() throws Exception {
        gateway = GatewayStandIn.start(18081);
        // With progress turned off on the gateway, the stream start is left incomplete.
        gateway.progress = false;
        StreamActivity activity = startStream();
        // The error screen must not appear at 59 s of looper time but must appear by 60 s, which
        // bounds the timeout between the two; its title is the oops_error string.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertFalse(shown(activity) instanceof TerminateFragment);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> shown(activity) instanceof TerminateFragment);
        assertEquals(activity.getString(R.string.oops_error), text(shown(activity).requireView(), R.id.tv_terminate_title));
    }
}
