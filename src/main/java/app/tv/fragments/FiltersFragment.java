/*
 * Filter screen with three RecyclerViews for platform, genre and sort order. Platforms and genres
 * come from static lists on GamePlatforms. When a list is still null, the fragment asks filterData
 * to load it, and the data listener calls the matching populate method again once the data
 * arrives. Each populate call rebuilds its ChannelItem list, marks the entry matching the current
 * filter as selected, and installs a fresh FilterAdapter with its own selection handler. Sort
 * options are a fixed default list, created once in a shared static field.
 */
package app.tv.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.dialogs.GamePlatforms;
import app.listeners.ActionCallbacks;
import app.listeners.AdapterCallbacks;
import app.listeners.ButtonClickListener;
import app.listeners.PlatformSelectHandler;
import app.listeners.PlayerCallbacks;
import app.listeners.StreamClickListener;
import app.model.ChannelItem;
import app.api.ActionListener;
import app.ui.list.FilterAdapter;
import com.velratra.streaming.R;
import com.velratra.streaming.network.api.model.CommonErrorResponse;
import com.velratra.streaming.network.api.model.Genre;
import com.velratra.streaming.network.api.model.Platform;
import com.velratra.streaming.network.api.model.SortItem;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

public class FiltersFragment extends Fragment {

    public static final int INITIAL_PAGE = 0;

    /**
     * Working lists of ChannelItems backing each adapter; every populate call clears and refills
     * its own list.
     */
    public ArrayList<ChannelItem> genres;
    public ArrayList<ChannelItem> sortItems;
    public ArrayList platforms;
    /**
     * Loader created in onViewCreated; the populate methods use it to request platforms or genres
     * that are not cached yet.
     */
    public GamePlatforms filterData;
    public FragmentNavigator navigator;
    public ActionListener actionListener;

    public RecyclerView platformList;
    public RecyclerView genreList;
    public RecyclerView sortList;


    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tv_fragment_filters, container, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Filter and reset buttons delegate to shared listener classes, each given a numeric code
        // and this fragment as target.
        Button filterButton = view.findViewById(R.id.btn_filter_filter);
        filterButton.setOnClickListener(new ButtonClickListener(1,this));

        Button resetButton = view.findViewById(R.id.btn_filter_reset);
        resetButton.setOnClickListener(new StreamClickListener(1,this));

        platformList = view.findViewById(R.id.rv_filters_platform);
        genreList = view.findViewById(R.id.rv_filters_genres);
        sortList = view.findViewById(R.id.rv_filters_sort);


        // The data listener is attached before any populate call, because those calls may start a
        // load whose results come back through it.
        filterData = new GamePlatforms();
        GamePlatforms.DataListener  callbacks = new GamePlatforms.DataListener() {
            @Override
            public void onPlatformsLoaded() {
                populatePlatforms();
            }

            @Override
            public void onGenresLoaded() {
                populateGenres();

            }

            @Override
            public void onError(String error) {
                // An error string that is not valid JSON, or that yields no object, throws here
                // and falls through to the generic oops message instead.
                try {

                    CommonErrorResponse errResponse = new GsonBuilder().create().fromJson(error, CommonErrorResponse.class);
                    Toast.makeText(FiltersFragment.this.getActivity(), errResponse.getErrorMessage(), Toast.LENGTH_LONG).show();

                } catch (Exception ignored) {
                    Toast.makeText(FiltersFragment.this.getActivity(),FiltersFragment.this.getString(R.string.oops_error), Toast.LENGTH_LONG).show();
                }
            }
        };
        filterData.dataListener = callbacks;
        // Action listener for the loader, built from a shared callback class with code 3 and this
        // fragment.
        filterData.actionListener = new PlayerCallbacks(3, this);

        // The lists must exist before the populate calls below, since each populate method calls
        // size() and clear() on its list.
        platforms = new ArrayList();
        genres = new ArrayList();
        sortItems = new ArrayList();

        // Sort goes first because it never needs a load. Platforms and genres either fill at once
        // from the static cache or start a request.
        populateSort();
        populatePlatforms();
        populateGenres();

    }


    public final void populatePlatforms(){
        if (GamePlatforms.platforms != null){
            // Clearing matters because this method can run twice, once at start-up and again from
            // onPlatformsLoaded, and would otherwise duplicate entries.
            if (platforms.size() > 0){
                platforms.clear();
            }
            for (Platform plat : GamePlatforms.platforms) {

                // The second argument tags the item kind: 0 for platforms, 1 for genres, 2 for
                // sort. An item starts selected when its id equals the current platform filter.
                platforms.add(new ChannelItem(plat, 0, GamePlatforms.getFilter().platformFilter == plat.getId()));

            }
            FilterAdapter adPlatform = new FilterAdapter(platforms);
            // Stable ids must be enabled before the adapter is attached to the RecyclerView, which
            // is why this call comes before setAdapter.
            adPlatform.setHasStableIds(true);
            PlatformSelectHandler platformToggleListener = new PlatformSelectHandler(this, adPlatform);
            adPlatform.onSelectListener = platformToggleListener;
            platformList.setAdapter(adPlatform);
        } else {
            // Starts the platform load; onPlatformsLoaded then calls this method again to build
            // the list.
            filterData.loadPlatforms();
        }
    }

    public final void populateGenres() {
        if (GamePlatforms.genres != null) {
            if (genres.size() > 0){
                genres.clear();
            }
            for (Genre genre : GamePlatforms.genres) {
                genres.add(new ChannelItem(genre, 1, GamePlatforms.getFilter().genreFilter == genre.getId()));
            }
            FilterAdapter adGenre = new FilterAdapter(genres);
            adGenre.setHasStableIds(true);
            // Genres get an ActionCallbacks handler with code 1, whereas platforms use
            // PlatformSelectHandler and sort uses AdapterCallbacks.
            ActionCallbacks genreToggleListener = new ActionCallbacks(1, this, adGenre);
            adGenre.onSelectListener = genreToggleListener;
            genreList.setAdapter(adGenre);
        }
        else {
            filterData.loadGenres();
        }
    }

    public final void populateSort(){
        // Default sort options
        if (GamePlatforms.sortItems == null) {
            GamePlatforms.sortItems = new ArrayList<>();
            GamePlatforms.sortItems.add(new SortItem("Popular", 1));
            GamePlatforms.sortItems.add(new SortItem("New", 2));
            GamePlatforms.sortItems.add(new SortItem("a-z", 4));
            GamePlatforms.sortItems.add(new SortItem("z-a", 5));
        }
        if (sortItems.size() > 0){
            sortItems.clear();
        }
        for (SortItem sort : (ArrayList<SortItem>) GamePlatforms.sortItems) {
            // Marks only the option whose id equals sortOrder. For example, with sortOrder 4 just
            // the a-z item starts selected, and with an unlisted value none does.
            sortItems.add(new ChannelItem(sort, 2, GamePlatforms.getFilter().sortOrder == sort.getId()));
        }
        FilterAdapter adSort = new FilterAdapter(sortItems);
        adSort.setHasStableIds(true);
        AdapterCallbacks sortToggleListener = new AdapterCallbacks(this, adSort);
        adSort.onSelectListener = sortToggleListener;
        sortList.setAdapter(adSort);

    }
}
