/*
 * Subscription info screen whose only control is a back button. The button is wired to
 * ClickHandler with code 2 and this fragment, and it is given focus.
 */
package app.tv.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velratra.streaming.R;

public class SubscribeInfoFragment extends Fragment {

    public FragmentNavigator subscribeInfoListener;

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tv_fragment_subscribe_info, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ImageButton back = view.findViewById(R.id.ib_subs_info_back);
        back.setOnClickListener(new ClickHandler(2, this));
        // Focus goes to the back button at once, so D-pad input starts on it.
        back.requestFocus();
    }
}
