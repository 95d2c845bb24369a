package app.tv.fragments;

/**
 * The screen host of the cloud screens. The buttons cast it to CloudActivity; its one method
 * shows the maintenance screen.
 */
public interface FragmentNavigator {
    void showRestartFragment();
}
