/*
 * Drives live game search for a SearchFragment. Each edit leaving two or more characters sends a
 * searchGame request. That request's listener either fills the games row adapter or shows a
 * not-found message. Shorter text clears the results right away. The fragment's searchInput,
 * gamesFragment, newSearchLayout, newSearchHint and searchTitle must already exist when the
 * watcher fires.
 */
package app.tv.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import app.api.ApiClient;
import app.api.callbacks.GameSearchCallback;
import app.listeners.LeanbackListener;
import com.velratra.streaming.R;
import com.velratra.streaming.network.api.model.CommonErrorResponse;
import com.velratra.streaming.network.api.model.Game;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

public final class GameSearchWatcher implements TextWatcher {
    public final SearchFragment fragment;

    public GameSearchWatcher(SearchFragment fragment) {
         this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public final void afterTextChanged(Editable e) {
        // Searches start at two characters; shorter text clears the results and hides the
        // no-results layout. Each longer change sends its own request, and only the response for
        // the text still in the box fills the list.
        if (e.length() > 1) {
            // Captured so a late answer can be matched to its text. Typing "ha" and then "hal"
            // sends two requests, and an answer for "ha" that comes after "hal" is dropped.
            final String text = e.toString();
            GameSearchCallback observer = new GameSearchCallback();
            observer.listener = new GameSearchCallback.GameListListener() {
                @Override
                public final void onGamesLoaded(List<Game> games) {
                    if (!text.equals(fragment.searchInput.getText().toString())) {
                        return;
                    }
                    if (games.size() > 0) {
                        fragment.newSearchLayout.setVisibility(View.GONE);
                        // Clear first, then addAll, so the new results replace the old list
                        // instead of being appended to it.
                        fragment.gamesFragment.rowAdapter.clear();
                        fragment.gamesFragment.rowAdapter.addAll(0, games);
                    } else {
                        fragment.gamesFragment.rowAdapter.clear();
                        // Nothing in this class restores the hint or the title later; the
                        // short-text branch only hides the layout.
                        fragment.newSearchLayout.setVisibility(View.VISIBLE);
                        fragment.newSearchHint.setVisibility(View.GONE);
                        fragment.searchTitle.setText(fragment.getString(R.string.results_not_found));
                    }
                }
                @Override
                public final void onGamesError(String response) {
                    Gson gson = new GsonBuilder().create();
                    // Expects a JSON error body; Gson returns null for a null or empty string, and
                    // getErrorMessage would then throw.
                    CommonErrorResponse commonErrorResponse = gson.fromJson(response, CommonErrorResponse.class);
                    Toast.makeText(fragment.context, commonErrorResponse.getErrorMessage(), Toast.LENGTH_LONG).show();
                }
            };
            observer.maintenanceHandler = new LeanbackListener(3, this);
            ApiClient.getInstance().searchGame(text, "true").enqueue(observer);
        } else {
            // Empty or one-character text clears the results without contacting the server.
            fragment.gamesFragment.rowAdapter.clear();
            fragment.newSearchLayout.setVisibility(View.GONE);
        }
    }
}
