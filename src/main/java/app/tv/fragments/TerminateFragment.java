/*
 * Shows an end-of-session screen whose title, message and face icon come from three string
 * arguments, with a single back button focused for remote navigation. The context saved in
 * onAttach supplies the resources for the icon lookup. A string switch first maps the icon name to
 * an index, and a second switch on that index picks the drawable, with an anxious face for any
 * unknown name. Without arguments the layout stays as inflated.
 */
package app.tv.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.velratra.streaming.R;

public class TerminateFragment extends Fragment {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Kept from onAttach, which runs before onViewCreated, so it is set when the icon is resolved.
     */
    public Context context;
    /**
     * Not read in this class.
     */
    public TerminateListener listener;

    public interface TerminateListener {
    }

    @Override
    public final void onAttach(@NonNull Context context2) {
        super.onAttach(context2);
        this.context = context2;
    }

    @Override
    @Nullable
    public final View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        return layoutInflater.inflate(R.layout.tv_fragment_stream_terminate, viewGroup, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        if (getArguments() != null) {
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_terminate_icon);
            Button button = (Button) view.findViewById(R.id.btn_terminate_back);
            // Requested focus lets the button take D-pad key presses without the user navigating
            // to it first.
            button.requestFocus();
            button.setOnClickListener(new ClickDispatcher(6, this));
            TextView textView = (TextView) view.findViewById(R.id.tv_terminate_title);
            TextView messageView = (TextView) view.findViewById(R.id.tv_terminate_text);
            // A missing key gives null. setText then shows empty text, but a null icon name throws
            // at getClass below.
            String title = getArguments().getString("TerminateFragment_TITLE");
            String message = getArguments().getString("TerminateFragment_VALUE");
            String iconName = getArguments().getString("TerminateFragment_ICON");
            textView.setText(title);
            messageView.setText(message);
            Resources resources = this.context.getResources();
            iconName.getClass();
            // -1 falls to the default case, so any name outside the seven listed, such as angry,
            // gets the anxious icon.
            int iconIndex = -1;
            // Matching is exact and case-sensitive, so Happy does not match happy.
            switch (iconName) {
                case "excited":
                    iconIndex = 0;
                    break;
                case "unhappy":
                    iconIndex = 1;
                    break;
                case "cry":
                    iconIndex = 2;
                    break;
                case "sad":
                    iconIndex = 3;
                    break;
                case "calm":
                    iconIndex = 4;
                    break;
                case "happy":
                    iconIndex = 5;
                    break;
                case "upset":
                    iconIndex = 6;
                    break;
            }
            switch (iconIndex) {
                case 0:
                    // Each case returns, since nothing follows the switch in this method.
                    imageView.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_excited, null));
                    return;
                case 1:
                    imageView.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_unhappy, null));
                    return;
                case 2:
                    imageView.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_cry, null));
                    return;
                case 3:
                    imageView.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_sad, null));
                    return;
                case 4:
                    imageView.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_calm, null));
                    return;
                case 5:
                    imageView.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_happy, null));
                    return;
                case 6:
                    imageView.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_upset, null));
                    return;
                default:
                    // Also reached for an empty icon string.
                    imageView.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_anxious, null));
                    return;
            }
        }
    }
}
