/*
 * Hosts the TV browse screen: five PageRow headers with ids 0 to 4 sit in the side menu, and a
 * RowFragmentFactory registered for PageRow turns the chosen header's id into the page fragment.
 * Static fields carry state between the pages and CloudTransitionListener, which reacts to the
 * headers opening or closing. Pages register themselves in the listener fields, and the factory
 * records the chosen row in currentRowId.
 */
package com.velratra.streaming.UI.tv.fragments.leanback;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.leanback.app.BrowseSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.PageRow;
import androidx.leanback.widget.Row;

import com.velratra.streaming.R;

import items.IconHeaderItem;
import app.listeners.PlayerCallbacks;
import app.listeners.StreamClickListener;
import app.tv.listeners.PlaceholderPresenterSelector;

public class CloudFragment extends BrowseSupportFragment {

    public Context context;
    public StreamClickListener searchClickListener;
    /**
     * Rewritten at the end of every headers transition by CloudTransitionListener.
     */
    public static boolean headersVisible = true;
    /**
     * Set by RowFragmentFactory.createFragment and read by CloudTransitionListener, for example id
     * 4 for the account page.
     */
    public static int currentRowId;

    // callbacks for the sub-fragments
    public static SideFragmentListener sideFragmentListener;
    public static GridFragmentListener gridFragmentListener;
    public static AccountFragmentListener accountFragmentListener;
    /**
     * Read without a null check on every headers transition, so it must be set before the first
     * one.
     */
    public static RowSelectionListener rowSelectionListener;

    public interface SideFragmentListener {
    }

    public interface GridFragmentListener {
    }

    public interface AccountFragmentListener {
    }

    public interface RowSelectionListener {
        void updateIndicator(int id, boolean enabled);
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The constructor ignores its argument; every PageRow header is routed to this factory.
        RowFragmentFactory rowFragmentFactory = new RowFragmentFactory(0);
        rowFragmentFactory.rowListener = new PlayerCallbacks(7, this);

        getMainFragmentRegistry().registerFragment(PageRow.class, rowFragmentFactory);
    }

    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setBrandColor(ContextCompat.getColor(context, R.color.color_transparent));
        // Headers start shown, and Back returns from a page to the headers.
        setHeadersState(HEADERS_ENABLED);
        setHeadersTransitionOnBackEnabled(true);
        setHeaderPresenterSelector(new PlaceholderPresenterSelector());

        // set search icon click listener
        searchClickListener = new StreamClickListener(5, this);

        // Search stays clickable only while the headers are shown; CloudTransitionListener removes
        // and restores it.
        setOnSearchClickedListener(searchClickListener);

        // set headers transition listener
        setBrowseTransitionListener(new CloudTransitionListener(this));

        // add menu items
        ListRowPresenter presenter = new ListRowPresenter(FocusHighlight.ZOOM_FACTOR_MEDIUM, false);
        presenter.setShadowEnabled(false);
        ArrayObjectAdapter rowsAdapter = new ArrayObjectAdapter(presenter);
        // The second IconHeaderItem argument is the header id that createFragment switches on, so
        // these ids must stay in line with its cases.
        IconHeaderItem headerItem = new IconHeaderItem(R.drawable.menu_favorite, 0, getString(R.string.menu_my_games));
        rowsAdapter.add(new PageRow(headerItem));
        headerItem = new IconHeaderItem(R.drawable.menu_library, 1, getString(R.string.menu_library));
        rowsAdapter.add(new PageRow(headerItem));
        headerItem = new IconHeaderItem(R.drawable.menu_install, 2, getString(R.string.menu_install));
        rowsAdapter.add(new PageRow(headerItem));
        headerItem = new IconHeaderItem(R.drawable.menu_speed, 3, getString(R.string.menu_speed_test));
        rowsAdapter.add(new PageRow(headerItem));
        headerItem = new IconHeaderItem(R.drawable.menu_account, 4, getString(R.string.menu_my_account));
        rowsAdapter.add(new PageRow(headerItem));
        setAdapter(rowsAdapter);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public static final class RowFragmentFactory extends FragmentFactory<Fragment> {
        public SpeedTestFragment speedTestFragment;
        public AccountFragment accountFragment;
        public RowFragmentListener rowListener;

        public interface RowFragmentListener {
        }

        public RowFragmentFactory(int type) {
        }

        @Override
        public final Fragment createFragment(Object rowObj) {
            Row row = (Row) rowObj;
            int rowId = (int) row.getHeaderItem().getId();
            // Recorded before the switch, so an unknown id still overwrites currentRowId before
            // the throw.
            CloudFragment.currentRowId = rowId;
            Fragment fragment;

            switch (rowId) {
                case 0:
                    fragment = new MyGamesFragment();
                    ((MyGamesFragment) fragment).contentListener = new app.listeners.MaintenanceHandler(6, this);
                    break;
                case 1: {
                    Bundle bundle = new Bundle();
                    bundle.putInt("LibraryFragment", 0);
                    fragment = new CollectionsFragment();
                    fragment.setArguments(bundle);
                    break;
                }
                case 2: {
                    Bundle bundle = new Bundle();
                    bundle.putInt("LibraryFragment", 1);
                    fragment = new CollectionsFragment();
                    fragment.setArguments(bundle);
                    break;
                }
                case 3:
                    if (speedTestFragment == null) {
                        speedTestFragment = new SpeedTestFragment();
                    }
                    fragment = speedTestFragment;
                    break;
                case 4:
                    if (accountFragment == null) {
                        accountFragment = new AccountFragment();
                    }
                    fragment = accountFragment;
                    break;
                default:
                    // Any header id outside 0 to 4 fails here.
                    throw new IllegalArgumentException(String.format("Invalid row %s", rowObj));
            }
            return fragment;
        }
    }

}
