package app.tv.fragments;

/**
 * The screen host of the cloud screens. It declares no methods: the buttons cast it to
 * CloudActivity.
 */
public interface FragmentNavigator {
}
