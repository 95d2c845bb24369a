/*
 * Runs one of two deferred jobs picked by kind, with flag choosing a variant. Kind 0 shows the
 * stream terminate screen with texts and an icon name picked by flag. Every other kind merges
 * names from a ResourceState name list into its item list; the merge respects the cancelled flag,
 * marks the state started and ends with notifyChanged.
 */
package app.listeners;

import com.velratra.streaming.R;
import com.velratra.streaming.UI.tv.StreamActivity;

import java.util.List;

import probe.ResourceItem;
import app.stream.ResourceState;

/**
 * Runnable shared by several screens; {@code kind} selects the task.
 */
public final class DeferredTask implements Runnable {

    public final int kind;
    public final Object target;
    public final boolean flag;

    /**
     * The arguments run in the order target, kind, flag, unlike the kind-first constructors of the
     * other listeners here.
     */
    public DeferredTask(Object target, int kind, boolean flag) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: { // StreamActivity - show the error screen
                StreamActivity activity = (StreamActivity) target;
                // true picks the no-resources texts and the "sad" icon, false the generic error
                // texts and "anxious".
                boolean message = flag;
                String errorMsg = message ?
                        activity.getString(R.string.no_resources_error) : activity.getString(R.string.oops_error);
                String errorDetails = message ?
                        activity.getString(R.string.try_later) : activity.getString(R.string.our_team);
                String iconName = message ? "sad" : "anxious";
                activity.showTerminateScreen(errorMsg, errorDetails, iconName);
                break;
            }
            default: { // ResourceState - add missing names as new items
                ResourceState state = (ResourceState) target;
                // A cancelled state is left untouched and started stays unset.
                if (state.cancelled.get())
                    return;
                state.started.set(true);
                // A flag of true merges the primary lists and false the secondary ones.
                List<String> serverList = flag ?
                        state.primaryNames : state.secondaryNames;
                List<ResourceItem> userList = flag ? state.primaryItems : state.secondaryItems;
                // With no more names than items nothing is added, and notifyChanged is not called.
                if (serverList.size() <= userList.size())
                    return;
                for (String item : serverList) {
                    // A name is appended only when no non-null item has an equal name, ignoring
                    // case: names [a, B, c] with items [b] gain ResourceItem(-1, "a") and
                    // ResourceItem(-1, "c").
                    boolean isFound = true;
                    for (ResourceItem element : userList) {
                        if (element == null)
                            continue;
                        if (element.name != null && element.name.equalsIgnoreCase(item)) {
                            isFound = false;
                            break;
                        }
                    }
                    if (isFound)
                        userList.add(new ResourceItem(-1, item));
                }
                state.notifyChanged();
                break;
            }
        }
    }

}
