package app.options;

/**
 * The options dialog's listener type; PlayerCallbacks implements it. The dialog calls no method
 * of it that the app holds.
 */
public final class OptionsDialog {
    public interface OptionsListener {
    }
}
