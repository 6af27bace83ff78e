package jetbrains.jetpass.dao.api.permissionCache;

import java.util.Map;
import java.util.Set;

/**
 * An immutable question to one holder's PermissionData: each with- or to- call gives a new query.
 */
public class PermissionQuery {
    /**
     * The holder's calculated data, shared by reference with every query derived from this one.
     */
    private final PermissionData permissionData;
    /**
     * Null means the query asks whether any role is held in the space, not about one permission.
     */
    private final String permissionUUID;
    private final String spaceUUID;

    /**
     * Asks about the global space, with no permission set.
     */
    public PermissionQuery(final PermissionData permissionData, final String globalSpaceUUID) {
        // The one-argument form always starts with no permission, so canAccess asks about roles
        // until withPermission is called.
        this(permissionData, null, globalSpaceUUID);
    }

    private PermissionQuery(final PermissionData permissionData, final String permissionUUID, final String spaceUUID) {
        this.permissionData = permissionData;
        this.permissionUUID = permissionUUID;
        this.spaceUUID = spaceUUID;
    }

    /**
     * Returns a new query and leaves this one unchanged, so a base query can be reused for several
     * questions.
     */
    public PermissionQuery withPermission(final String permissionUUID) {
        return new PermissionQuery(permissionData, permissionUUID, spaceUUID);
    }

    /**
     * Takes a space ID, not a Space; the permission already set is kept.
     */
    public PermissionQuery toSpace(final String spaceUUID) {
        return new PermissionQuery(permissionData, permissionUUID, spaceUUID);
    }

    /**
     * With a permission set, whether the holder has it in the space; with none, whether the
     * holder has any role there.
     */
    public boolean canAccess() {
        // An empty role map counts as no access, the same as a missing one.
        if (permissionUUID == null) {
            final Map<String, Set<PermissionSource>> roles = permissionData.getSpace2role().get(spaceUUID);
            return roles != null && !roles.isEmpty();
        }
        // The permission map is keyed by space ID, so a miss on either level denies.
        final Map<String, Set<PermissionSource>> spaces = permissionData.getPermission2space().get(permissionUUID);
        return spaces != null && spaces.containsKey(spaceUUID);
    }
}
