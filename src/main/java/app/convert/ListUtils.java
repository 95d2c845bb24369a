package app.convert;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import collections.ImmutableLists;

public final class ListUtils extends UtilBase {
    /**
     * Copies into a new local list first, so later changes to the source sequence do not reach the
     * returned read-only view.
     */
    public static final List copyToList(ItemSequence collection) {
        List list = (List)(new ArrayList());

        for (Iterator iterator = collection.iterator(); iterator.hasNext(); ) {
            Object item = iterator.next();
            list.add(item);
        }

        return (List)ImmutableLists.readOnly((List)list);
    }
}
