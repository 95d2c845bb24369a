package app.api;

/**
 * Maintenance handler: callbacks call it on a 302 whose Location contains "maintenance".
 */
public interface ActionListener {
    void onMaintenance();
}
