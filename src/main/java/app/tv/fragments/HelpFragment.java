/*
 * Shows the TV help layout with one back button. Its click goes to ClickHandler kind 0, which
 * casts host to CloudActivity and calls finishWithRefresh(0).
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

public class HelpFragment extends Fragment {
   /**
    * ClickHandler casts this to CloudActivity when back is pressed.
    */
   public FragmentNavigator host;

   @Override
   @Nullable
   public final View onCreateView(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      return inflater.inflate(R.layout.tv_fragment_help, container, false);
   }

   @Override
   public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
      ImageButton backButton = (ImageButton) view.findViewById(R.id.ib_help_back);
      backButton.setOnClickListener(new ClickHandler(0, this));
      // Focus starts on the back button so a remote can press it at once.
      backButton.requestFocus();
   }
}
