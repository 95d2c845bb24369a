package login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velratra.streaming.R;
import com.velratra.streaming.UI.tv.StartActivity;
import com.velratra.streaming.network.api.request.SyncQrRequest;

import java.util.UUID;

import app.api.ApiClient;
import app.api.callbacks.QrLoginCallback;
import app.listeners.ClickDispatcher;
import app.listeners.CloudFragmentListener;
import qr.QrCodeGenerator;

/**
 * QR login: shows a one-off code as a QR code and asks the QR sync call every two seconds until
 * another device has signed the code in (QrLoginCallback), at most MAX_ATTEMPTS times. The close
 * button is ClickDispatcher kind 6.
 */
public class QrLoginFragment extends Fragment {
    private static final int MAX_ATTEMPTS = 150;
    private static final long POLL_DELAY_MS = 2000L;

    public StartActivity.QrLoginListener listener;
    public int attempts;
    public String token;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable poll = this::poll;
    private boolean stopped;

    @Override
    @Nullable
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_qr, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        view.findViewById(R.id.btn_qr_close).setOnClickListener(new ClickDispatcher(6, this));
        token = UUID.randomUUID().toString();
        try {
            ((ImageView) view.findViewById(R.id.iv_qr)).setImageBitmap(new QrCodeGenerator(token).createBitmap());
        } catch (Exception e) {
            // Without the picture there is nothing to scan, so nothing is asked either.
            return;
        }
        stopped = false;
        poll();
    }

    @Override
    public void onDestroyView() {
        stop();
        super.onDestroyView();
    }

    public void stop() {
        stopped = true;
        handler.removeCallbacks(poll);
    }

    private void poll() {
        QrLoginCallback callback = new QrLoginCallback();
        callback.listener = new LoginHandler(this);
        callback.maintenanceHandler = new CloudFragmentListener(1, this);
        ApiClient.getAuthApi().syncQr(new SyncQrRequest(token)).enqueue(callback);
    }

    /** The code is not signed in (yet): ask again while the screen is up. */
    public static final class LoginHandler implements QrLoginCallback.LoginListener {
        public final QrLoginFragment host;

        public LoginHandler(QrLoginFragment host) {
            this.host = host;
        }

        public void onLoginFailed() {
            if (!host.stopped && ++host.attempts < MAX_ATTEMPTS) {
                host.handler.postDelayed(host.poll, POLL_DELAY_MS);
            }
        }
    }
}
