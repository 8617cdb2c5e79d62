package uk.co.lantenex.hive.eventbus.permission;

/**
 * The user answered a runtime permission request.
 */
public class PermissionResultEvent {

    private final String permission;

    /**
     * Carries only the permission's name, not whether it was granted.
     */
    public PermissionResultEvent(String permission) {
        this.permission = permission;
    }

    public String getPermission() {
        return permission;
    }
}
