/*
 * Shows the TV game-saving layout and sends clicks on its single button to ClickDispatcher with
 * kind 2 and this fragment.
 */
package app.tv.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velratra.streaming.R;

import app.listeners.ClickDispatcher;

public class SavingFragment extends Fragment {
   /**
    * Typed as the empty SavingHost interface; nothing in this class reads it.
    */
   public SavingHost host;

   @Override
   @Nullable
   public final View onCreateView(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      return inflater.inflate(R.layout.tv_fragment_saving, container, false);
   }

   @Override
   public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
      ((Button) view.findViewById(R.id.btn_game_saving)).setOnClickListener(new ClickDispatcher(2, this));
   }

   /**
    * Has no members; it only types the host field.
    */
   public interface SavingHost {
   }
}
