package app.tv.listeners;

import android.widget.CompoundButton;

import app.dialogs.GamePlatforms;
import com.velratra.streaming.UI.tv.fragments.leanback.CollectionsFragment;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final CollectionsFragment fragment;

    public CheckedChangeListener(CollectionsFragment collectionsFragment) {
        this.fragment = collectionsFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Checked sets the shared "free" filter to 1 and unchecked sets it to 0. The reload
        // follows straight away so the grid matches the new filter.
        GamePlatforms.getFilter().freeFilter = isChecked ? 1 : 0;
        fragment.reloadLibrary();
    }
}
