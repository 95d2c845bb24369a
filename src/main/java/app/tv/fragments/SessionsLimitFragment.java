/*
 * Sessions-limit screen that inflates its layout and wires two buttons. Launch goes to
 * StreamClickListener with code 3 and cancel to ClickDispatcher with code 4, each given this
 * fragment.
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

import app.listeners.ClickDispatcher;
import app.listeners.StreamClickListener;
import com.velratra.streaming.R;

public class SessionsLimitFragment extends Fragment {

	@Nullable
	@Override
	public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.tv_fragment_sessions_limit, container, false);
	}

	/**
	 * Public slot for a listener typed by the empty interface below.
	 */
	public SessionsLimitListener sessionsLimitListener;

	@Override
	public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

		Button launch = view.findViewById(R.id.btn_sessions_limit_launch);
		launch.setOnClickListener(new StreamClickListener(3, this));

		Button cancel = view.findViewById(R.id.btn_sessions_limit_cancel);
		cancel.setOnClickListener(new ClickDispatcher(4, this));
	}

	/**
	 * Declares no methods, so it only marks a type and carries no callbacks.
	 */
	public interface SessionsLimitListener {}
}
