package jetbrains.jetpass.dao.api.permissionCache;

import java.util.Objects;

/**
 * Where an entry of a PermissionData came from: the holder's own role in a space, a group that
 * contains the user, or the parent of a group.
 */
public final class PermissionSource {
    /**
     * Kind takes part in equality, so one UUID as an own role and as a group is two different
     * sources.
     */
    private enum Kind { OWN_ROLE, CONTAINING_GROUP, PARENT_GROUP }

    private final Kind kind;
    /**
     * Null for group sources, and in the global form of an own role.
     */
    private final String spaceUUID;
    /**
     * The role for an own role, the group otherwise.
     */
    private final String uuid;

    /**
     * Private so that every source is built by one of the three factories below, which keep the
     * field rules.
     */
    private PermissionSource(final Kind kind, final String spaceUUID, final String uuid) {
        this.kind = kind;
        this.spaceUUID = spaceUUID;
        this.uuid = uuid;
    }

    public static PermissionSource ownRole(final String spaceUUID, final String roleUUID) {
        return new PermissionSource(Kind.OWN_ROLE, spaceUUID, roleUUID);
    }

    public static PermissionSource containingGroup(final String groupUUID) {
        return new PermissionSource(Kind.CONTAINING_GROUP, null, groupUUID);
    }

    public static PermissionSource parentGroup(final String groupUUID) {
        return new PermissionSource(Kind.PARENT_GROUP, null, groupUUID);
    }

    /**
     * The form kept in the global maps, where the space is always the global one.
     */
    public PermissionSource getGlobal() {
        // Keeps kind and uuid and drops the space. For example, ownRole("A", "reader") becomes
        // ownRole(null, "reader"), so one role held in several spaces gives one global entry.
        return spaceUUID == null ? this : new PermissionSource(kind, null, uuid);
    }

    @Override
    public boolean equals(final Object object) {
        if (!(object instanceof PermissionSource)) {
            return false;
        }
        final PermissionSource that = (PermissionSource) object;
        // Value equality lets the sets in PermissionData hold one entry when the same source is
        // met twice.
        return kind == that.kind && Objects.equals(spaceUUID, that.spaceUUID) && Objects.equals(uuid, that.uuid);
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal sources land in the same hash bucket.
        return Objects.hash(kind, spaceUUID, uuid);
    }
}
