/*
 * Shows one collection of games in a Leanback grid. It first fetches the list of collections and
 * picks the entry at libraryIndex, then asks a LibraryCallback for that collection's games, using
 * the filters stored by GamePlatforms. setLoadingState clears the shared grid adapter and swaps
 * the progress bar for the grid while a request runs. A load starts in onCreate, in onResume when
 * the "Refresh" preference is true, and through reloadLibrary, and each of these first resets both
 * page counters to 1. libraryIndex is read only when the collections response arrives, so the
 * value set in onViewCreated is the one used if it is set by then.
 */
package com.velratra.streaming.UI.tv.fragments.leanback;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.ArrayObjectAdapter;

import com.velratra.streaming.UI.tv.CloudActivity;
import com.velratra.streaming.network.api.model.Collection;
import com.velratra.streaming.network.api.model.CommonErrorResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.api.ApiClient;
import app.api.callbacks.CollectionListCallback;
import app.api.callbacks.LibraryCallback;
import app.dialogs.GamePlatforms;
import model.Settings;
import app.listeners.CallbackDispatcher;
import app.listeners.CloudFragmentListener;
import app.listeners.LeanbackFragmentListener;
import app.listeners.LeanbackListener;
import app.listeners.StreamClickListener;
import app.tv.listeners.CheckedChangeListener;
import app.tv.listeners.LibraryLoadListener;
import app.tv.listeners.SelectedPresenterSelector;
import app.tv.presenters.PaddedGridPresenter;
import util.ExtraKeys;

import java.util.List;

public class CollectionsFragment extends GridLibraryFragment {

    public static final int DEFAULT_INDEX = 0;
    /**
     * Id of the chosen collection, overwritten each time the collections list arrives and passed
     * to loadGames.
     */
    public int collectionId;
    public int libraryIndex;
    public String collectionDescription;
    public String collectionFooterHint;
    /**
     * Reset to 1 together with currentPage before every fresh load.
     */
    public int nextPageNumber;
    /**
     * Mirrors the last value given to setLoadingState.
     */
    public boolean loading;
    /**
     * A null filter means none is sent; stored settings of zero or below become null here.
     */
    public Integer platformFilter;
    public Integer genreFilter;
    public String paymentFilter;
    public int currentPage;
    public LibraryCallback collectionLoader;
    public String sortOrder;

    public ArrayObjectAdapter gamesAdapter;


    /**
     * Two chained requests: the games request starts only from the success callback of the
     * collections request, so it always uses the id of the collection found at libraryIndex in the
     * newest list.
     */
    public final void loadCollections() {
        CollectionListCallback collectionsCallback = new CollectionListCallback();
        collectionsCallback.listener = new CollectionListCallback.CollectionListener() {
            @Override
            public void onCollectionsLoaded(List<Collection> collections) {
                // Picks the collection by position in the returned list; for example, libraryIndex
                // 2 selects the third collection.
                Collection collection = collections.get(libraryIndex);
                collectionId = collection.getId();
                collectionDescription = collection.getDescription();
                collectionFooterHint = collection.getFooterHint();
                // Clears the grid and shows the spinner before the games request goes out, so
                // games from an earlier collection or filter do not stay visible.
                setLoadingState(true);
                Settings filters = GamePlatforms.getFilter();
                // Example: a stored platformFilter of 3 is sent as 3, and 0 is sent as null,
                // meaning no platform filter.
                platformFilter = (filters.platformFilter > 0) ? filters.platformFilter : null;
                genreFilter = (filters.genreFilter > 0) ? filters.genreFilter : null;
                // Any positive freeFilter becomes the string "free"; otherwise no payment filter
                // is sent.
                paymentFilter = filters.freeFilter > 0 ? "free" : null;
                // This default stays for any sortOrder not listed below, for example 0 or 3.
                sortOrder = "popularity";

                switch(filters.sortOrder)
                {
                    // Case 1 writes the same value as the default above.
                    case 1:
                        sortOrder = "popularity";
                        break;
                    case 2:
                        sortOrder = "new";
                        break;
                    case 4:
                        sortOrder = "az";
                        break;
                    case 5:
                        sortOrder = "za";
                        break;
                    default:
                }
                // A new LibraryCallback replaces the previous one on every load, and its listener
                // and handlers are each given this fragment.
                collectionLoader = new LibraryCallback();
                collectionLoader.listener = new LibraryLoadListener(CollectionsFragment.this);
                collectionLoader.unauthorizedHandler = new LeanbackListener(6, CollectionsFragment.this);
                collectionLoader.maintenanceHandler = new CallbackDispatcher(5, CollectionsFragment.this);
                // The trailing 1 matches the page counters that are reset to 1 before each load.
                collectionLoader.loadGames(collectionId, platformFilter, genreFilter, paymentFilter, sortOrder, 1);
            }

            @Override
            public void onError(String errorString) {
                // Hides the spinner and shows the grid again, then parses the error body into a
                // CommonErrorResponse with Gson to get the message.
                setLoadingState(false);
                Gson gson = new GsonBuilder().create();
                CommonErrorResponse response = gson.fromJson(errorString, CommonErrorResponse.class);

                // The toast is skipped once the fragment is no longer attached to an activity.
                if(getActivity() != null) {
                    Toast.makeText(getActivity(), response.getErrorMessage(), Toast.LENGTH_LONG).show();
                }
            }
        };
        collectionsCallback.maintenanceHandler = new app.listeners.MaintenanceHandler(7, this);
        // The request is sent asynchronously, so this method returns before either callback runs.
        ApiClient.getApi()
                 .getCollections()
                 .enqueue(collectionsCallback);
    }

    /**
     * Only a true value clears gamesAdapter and shifts the progress bar. Both values hide
     * noResultLayout, so a no-results view has to be shown again after this call.
     */
    public final void setLoadingState(boolean isLoading) {
        loading = isLoading;
        if (isLoading) {
            gamesAdapter.clear();
            //if the category list is showing, move loading progress bar to the left
            int offset = CloudFragment.headersVisible ? -300 : 0;
            loadingProgress.setTranslationX(offset);
        }
        // The progress bar and the grid dock always take opposite visibility.
        loadingProgress.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        gridDock.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        noResultLayout.setVisibility(View.GONE);
    }

    /**
     * Example: sortOrder 2 with no genre or platform filter shows the badge, while a set
     * freeFilter alone leaves it hidden because freeFilter is not checked.
     */
    public final void updateFilterBadge(){
        Settings settings = GamePlatforms.getFilter();
        // The badge is shown only when the filters differ from the defaults
        boolean customFilters = settings != null
                && (settings.sortOrder != 1 || settings.genreFilter != 0 || settings.platformFilter != 0);
        filterIndicator.setVisibility(customFilters ? View.VISIBLE : View.GONE);
    }

    /**
     * Passes the mode, game id and install flag as extras under the ExtraKeys names.
     */
    public final void openCloudActivity(int cloudMode, int gameId, boolean installMode) {
        final Intent i = new Intent(getActivity(), CloudActivity.class);
        i.putExtra(ExtraKeys.CLOUD_MODE, cloudMode);
        i.putExtra(ExtraKeys.GAME_ID, gameId);
        i.putExtra(ExtraKeys.INSTALL_MODE, installMode);

        startActivity(i);
    }

    /**
     * Reloads page 1 with the current filters, as after the filters screen.
     */
    public final void reloadLibrary() {
        currentPage = 1;
        nextPageNumber = 1;
        loadCollections();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PaddedGridPresenter mGridPresenter = new PaddedGridPresenter();
        // Columns follow the screen width in dp, divided by 160 with integer division, minus one.
        // For example, 1920 px at density 2 is 960 dp, and 960 / 160 = 6 gives 5 columns.
        mGridPresenter.setNumberOfColumns((int) (getResources().getDisplayMetrics().widthPixels / getResources().getDisplayMetrics().density) / 160 - 1);
        mGridPresenter.setShadowEnabled(false);
        gridPresenter = mGridPresenter;

        gridPresenter.setOnItemViewSelectedListener(itemSelectedListener);

        if (null != itemClickListener) {
            gridPresenter.setOnItemViewClickedListener(itemClickListener);
        }

        gamesAdapter = new ArrayObjectAdapter(new SelectedPresenterSelector());
        // Both fields hold the same adapter, so clearing gamesAdapter empties what the grid shows.
        this.gridAdapter = gamesAdapter;

        // If the grid view holder already exists, the new adapter is bound right away and an
        // earlier selection is restored; -1 means there is none.
        if (null != gridViewHolder) {
            gridPresenter.onBindViewHolder(gridViewHolder, gridAdapter);
            if (selectedPosition != -1) {
                setSelectedPosition(selectedPosition);
            }
        }

        // The click listener is replaced by one bound to this fragment and applied to the
        // presenter again.
        itemClickListener = new LeanbackFragmentListener(3, this);
        if(gridPresenter != null) {
            gridPresenter.setOnItemViewClickedListener(itemClickListener);
        }

        loadMoreListener = new CloudFragmentListener(6, this);
        // The host's title view is hidden only when this fragment is attached to a host.
        if(getMainFragmentAdapter().getFragmentHost() != null) {
            getMainFragmentAdapter().getFragmentHost().showTitleView(false);
        }

        currentPage = 1;
        nextPageNumber = 1;
        loadCollections();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both controls are made unfocusable only when both views exist.
        if(freeCheckBox != null && filtersButton != null){
            filtersButton.setFocusable(false);
            freeCheckBox.setFocusable(false);
        }
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        final boolean refreshGames = sharedPref.getBoolean("Refresh", false);
        // A true "Refresh" flag triggers a full reload from page 1. The flag is then written back
        // as false so the next resume does not reload, and the badge is recomputed.
        if(refreshGames) {
            currentPage = 1;
            nextPageNumber = 1;
            loadCollections();
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean("Refresh", false);
            editor.apply();
            updateFilterBadge();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle arguments = getArguments();
        // Without arguments the method stops before wiring the filter controls, and libraryIndex
        // stays at its default of 0.
        if(arguments == null){
            return;
        }
        // getInt returns 0 when the "LibraryFragment" key is absent.
        libraryIndex = arguments.getInt("LibraryFragment");
        filtersButton.setOnClickListener(new StreamClickListener(6, this));
        // The checkbox starts checked only when freeFilter is exactly 1.
        freeCheckBox.setChecked(GamePlatforms.getFilter().freeFilter == 1);
        freeCheckBox.setOnCheckedChangeListener(new CheckedChangeListener(this));
        updateFilterBadge();
    }
}
