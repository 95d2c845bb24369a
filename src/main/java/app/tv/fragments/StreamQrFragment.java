/*
 * Shows two QR codes, one for a fixed download address and one for pairing, with texts set by a
 * count read from the arguments. With a count of one to three, the title asks for a player. With
 * four or more, the pairing side is dimmed and its code encodes a no-more message instead of the
 * session. Zero or less leaves the layout texts as they are, and without arguments nothing is set.
 */
package app.tv.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.velratra.streaming.R;

import qr.QrCodeGenerator;

public class StreamQrFragment extends Fragment {
    /**
     * Always 0, assigned in the static block; not read in this class.
     */
    public static final int DEFAULT_VALUE;

    @Override
    @Nullable
    public final View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        return layoutInflater.inflate(R.layout.tv_fragment_stream_qr, viewGroup, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        if (getArguments() != null) {
            String string = getArguments().getString("VirtualGamepadFragmentExtraSession");
            int i = getArguments().getInt("VirtualGamepadFragmentExtraCount");
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_qr_download);
            ImageView imageView2 = (ImageView) view.findViewById(R.id.iv_qr_pair);
            TextView textView = (TextView) view.findViewById(R.id.tv_stream_qr_title);
            TextView textView2 = (TextView) view.findViewById(R.id.tv_stream_qr_desc);
            // Example: count 2 shows the need-player title and encodes the session; count 5 takes
            // the dimmed branch; count 0 changes no text but still encodes the session.
            if (i <= 0 || i >= 4) {
                // Four or more gamepads: pairing is shown as disabled
                if (i >= 4) {
                    textView.setText(R.string.stream_qr_qty);
                    textView2.setText(R.string.stream_qr_no_more);
                    ((TextView) view.findViewById(R.id.tv_qr_scan)).setTextColor(Color.argb(70, 238, 238, 238));
                    ((TextView) view.findViewById(R.id.tv_qr_pair)).setTextColor(Color.argb(70, 238, 238, 238));
                    // Replaces the session, so the pairing QR encodes this message text rather
                    // than the session value.
                    string = getString(R.string.stream_qr_no_more);
                    ((FrameLayout) view.findViewById(R.id.fl_qr_pair)).getBackground().setAlpha(56);
                    ((CardView) view.findViewById(R.id.cv_qr_pair)).getBackground().setAlpha(40);
                }
            } else {
                textView.setText(R.string.stream_qr_need_player);
            }
            QrCodeGenerator qrCodeGenerator = new QrCodeGenerator("https://cloudgaming.example/gamepad");
            // A failed bitmap is ignored and leaves the image view as the layout had it.
            try {
                imageView.setImageBitmap(qrCodeGenerator.createBitmap());
            } catch (Exception ignored) {
            }
            QrCodeGenerator qrCodeGenerator2 = new QrCodeGenerator(string);
            try {
                imageView2.setImageBitmap(qrCodeGenerator2.createBitmap());
            } catch (Exception ignored2) {
            }
            // This runs after the bitmap is set, so the dimming applies to the generated QR
            // drawable.
            if (i >= 4) {
                imageView2.getDrawable().setAlpha(18);
            }
        }
    }

    static {
        DEFAULT_VALUE = 0;
    }
}
