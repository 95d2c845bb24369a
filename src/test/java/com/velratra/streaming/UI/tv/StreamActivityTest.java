package com.velratra.streaming.UI.tv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;

import androidx.fragment.app.Fragment;

import com.velratra.stubs.BackendStandIn;
import com.velratra.stubs.GatewayStandIn;
import com.velratra.streaming.R;

import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

import app.api.ApiClient;
import app.socket.StreamSocket;
import app.tv.fragments2.CloseDialogFragment;
import app.tv.fragments2.StreamQrFragment;
import app.tv.fragments2.TerminateFragment;
import com.velratra.streaming.network.api.request.LoginRequest;
import com.velratra.streaming.network.api.request.SignUpRequest;
import util.ExtraKeys;

@RunWith(RobolectricTestRunner.class)
public class StreamActivityTest {
    private BackendStandIn backend;
    private GatewayStandIn gateway;
    private final List<byte[]> decoded = new CopyOnWriteArrayList<>();

    @Before
    public void signIn() throws Exception {
        backend = BackendStandIn.start(18080);
        ApiClient.getAuthApi().signUp(new SignUpRequest("ann@example.com", "secret")).execute();
        ApiClient.token = ApiClient.getAuthApi().login(new LoginRequest("ann@example.com", "secret")).execute().body().getData().getAccess_token();
        backend.addSubscription("ann@example.com");
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("test.avc").setIsEncoder(false)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat("video/avc", 1920, 1080))
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface}).build()).build());
        ShadowMediaCodec.addDecoder("test.avc", new ShadowMediaCodec.CodecConfig(8192, 8192, (in, out) -> {
            byte[] frame = new byte[in.remaining()];
            in.duplicate().get(frame);
            decoded.add(frame);
            out.put(in);
        }));
    }

    @After
    public void stop() throws Exception {
        StreamSocket.closeSocket();
        if (gateway != null) gateway.stop();
        backend.stop();
        ApiClient.token = null;
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private boolean received(String part) {
        return gateway.received.stream().anyMatch(m -> m.contains(part));
    }

    private StreamActivity startStream() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StreamActivity.class).putExtra(ExtraKeys.STREAM_ID, 7);
        StreamActivity activity = Robolectric.buildActivity(StreamActivity.class, intent).setup().get();
        await(() -> activity.videoDecoder != null);
        return activity;
    }

    private Fragment shown(StreamActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.fragmentManager.findFragmentById(activity.fragmentContainerId);
    }

    @Test
    public void sessionStartsAndPlaysRepairedVideoWithStats() throws Exception {
        gateway = GatewayStandIn.start(18081);
        StreamActivity activity = startStream();
        assertTrue(received("\"action\":\"key\",\"value\":\"ok\""));
        assertTrue(activity.queryParams.startsWith("session="));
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
        assertEquals(1, decoded.size());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> received("\"type\":\"stream\",\"action\":\"bitrate\""));
    }

    @Test
    public void controlsMenuQrScreenAndExitDialogAct() throws Exception {
        gateway = GatewayStandIn.start(18081);
        StreamActivity activity = startStream();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.menuVisible);
        await(() -> received("\"type\":\"cursor\",\"action\":\"missed\""));

        activity.findViewById(R.id.ib_controls_gamepad).performClick();
        shown(activity);
        assertTrue(activity.fragmentManager.findFragmentByTag("controller_fragment_tag") instanceof StreamQrFragment);

        activity.findViewById(R.id.ib_controls_exit).performClick();
        await(() -> shown(activity) instanceof CloseDialogFragment);
        shown(activity).requireView().findViewById(R.id.btn_close_dialog_end).performClick();
        await(() -> received("\"action\":\"terminating\""));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(activity.closing);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedConnectionRetriesThePairedGatewayThenShowsTheErrorScreen() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StreamActivity.class).putExtra(ExtraKeys.STREAM_ID, 7);
        StreamActivity activity = Robolectric.buildActivity(StreamActivity.class, intent).setup().get();
        await(() -> "https://sg3.localhost:18081".equals(activity.gatewayUrl));
        await(() -> shown(activity) instanceof TerminateFragment);
        assertEquals(10, activity.connectAttempts);
        shown(activity).requireView().findViewById(R.id.btn_terminate_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
