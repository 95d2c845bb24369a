package items;

/**
 * One profile action of the account row.
 */
public final class ProfileActionItem {

    public final String label;

    public ProfileActionItem(String label) {
        this.label = label;
    }
}
