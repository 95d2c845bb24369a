/*
 * Search screen. It captures the context on attach and, once its view exists, wires the back
 * button and looks up the hint, title, layout and text input views. It focuses the input and
 * attaches a GameSearchWatcher to it. Results appear in a child GamesListFragment found in
 * search_container, which is marked loaded and given a shared click listener with code 3.
 */
package app.tv.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.listeners.CloudFragmentListener;
import app.api.ActionListener;
import com.velratra.streaming.R;
import com.velratra.streaming.UI.tv.fragments.leanback.GamesListFragment;

public class SearchFragment extends Fragment {

    public static final int DEFAULT_STATE = 0;
    public TextView newSearchHint;
    public TextView searchTitle;
    public LinearLayout newSearchLayout;
    public GamesListFragment gamesFragment;
    public FragmentNavigator navigator;
    public ActionListener host;
    /**
     * Captured in onAttach, before any view is created.
     */
    public Context context;
    public EditText searchInput;

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);

        this.context = context;
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tv_fragment_search, container, false);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ImageButton backButton = view.findViewById(R.id.ib_search_back);

        // The back button delegates to ClickDispatcher with code 2 and this fragment.
        backButton.setOnClickListener(new ClickDispatcher(2,this));

        newSearchHint = view.findViewById(R.id.tv_search_new_hint);
        searchTitle = view.findViewById(R.id.tv_search_title);
        newSearchLayout = view.findViewById(R.id.ll_search_new);
        searchInput = view.findViewById(R.id.et_search);
        // Focusing the input makes it the first target for key and remote input.
        searchInput.requestFocus();
        gamesFragment = (GamesListFragment)getChildFragmentManager().findFragmentById(R.id.search_container);
        if (gamesFragment != null) {
            // The loaded flag is set before the text watcher and the item click listener are
            // attached.
            gamesFragment.loaded = true;
        }
        // The watcher is given this fragment, so it can reach the views and the child list fetched
        // above.
        searchInput.addTextChangedListener(new GameSearchWatcher(this));
        gamesFragment.setOnItemViewClickedListener(new CloudFragmentListener(3, this));
    }
}
