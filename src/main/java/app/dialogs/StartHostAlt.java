package app.dialogs;

/**
 * The dialog behind app.tv.fragments.ClickDispatcher kind 5: its button picks the alternative,
 * hides itself and runs onFinish. Nothing in the app creates one.
 */
public abstract class StartHostAlt {
    public Runnable onFinish;

    public abstract void selectAlternative();
}
