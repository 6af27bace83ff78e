/*
 * Methods to pause, resume and wait for permission cache calculation.
 */
package jetbrains.jetpass.dao.api.permissionCache;

public interface PermissionCacheUpdater {
    void suspend();
    void resume();
    boolean waitForCalculation();
}
