package probe;

/**
 * One probed gateway: {@link #id} is its answer time in ms and {@link #name} its address, null when
 * it did not answer. The natural order puts the fastest first.
 */
public final class ResourceItem implements Comparable<ResourceItem> {

    public final long id;
    public final String name;

    public ResourceItem(long id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public int compareTo(ResourceItem other) {
        return Long.compare(id, other.id);
    }
}
