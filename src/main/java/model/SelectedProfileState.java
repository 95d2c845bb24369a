package model;

import java.util.List;

/**
 * The subscriptions loaded for the account screen (SubscribeResponse items) and the position
 * picked from them, read by the subscription details screen.
 */
public final class SelectedProfileState {
    public static List subscriptions;

    public static int selectedIndex;
}
