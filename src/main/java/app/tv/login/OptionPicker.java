package app.tv.login;

/**
 * The platform picker's listener type; PlatformSelectHandler implements it. The picker calls no
 * method of it that the app holds.
 */
public final class OptionPicker {
    public interface OnOptionPickedListener {
    }
}
