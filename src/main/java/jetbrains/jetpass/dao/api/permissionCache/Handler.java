/*
 * Reduces a role holder's groups and space-role assignments to a key that does not depend on input
 * order. The constructor turns both iterables into sorted arrays of interned identifiers. Two
 * holders with the same groups and the same space-role pairs, listed in any order, therefore
 * produce equal instances with equal hash codes. PermissionCache uses these instances as map keys
 * so that users with identical memberships share one PermissionData.
 */
package jetbrains.jetpass.dao.api.permissionCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jetbrains.jetpass.api.authority.UserGroup;
import jetbrains.jetpass.api.security.SpaceRole;

/**
 * Encapsulates group(s) and spaceRole(s) affecting type.
 */
public class Handler {
    /**
     * The getters return these when the constructor saw no groups or no space roles, because the
     * conversion methods store null instead of an empty array.
     */
    private static final String[] EMPTY_GROUP_UUIDS = new String[0];
    private static final String[][] EMPTY_SPACEROLE_UUIDS = new String[0][0];

    private final String[] groupUUIDs;
    /**
     * Each element is a two-item pair: index 0 is a space identifier and index 1 is a role
     * identifier. Pairs are ordered by space, then by role.
     */
    private final String[][] spaceRolesUUIDs;

    public Handler(final Iterable<? extends UserGroup> groups, final Iterable<? extends SpaceRole> spaceRoles) {
        groupUUIDs = toGroupUUIDS(groups);
        spaceRolesUUIDs = toSpaceRoleUUIDs(spaceRoles);
    }

    /**
     * Callers get a shared empty array rather than null, so they can iterate without a null check;
     * otherwise the internal array itself is returned.
     */
    public String[] getGroupUUIDs() {
        return groupUUIDs == null ? EMPTY_GROUP_UUIDS : groupUUIDs;
    }

    public String[][] getSpaceRolesUUIDs() {
        return spaceRolesUUIDs == null ? EMPTY_SPACEROLE_UUIDS : spaceRolesUUIDs;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        if (object == null) {
            return false;
        }

        if (!(object instanceof Handler)) {
            return false;
        }

        final Handler that = (Handler) object;

        // Both parts are compared element by element in stored order, which works only because
        // construction sorted them.
        return areGroupsEqual(that) && areOwnRolesEqual(that);
    }

    private boolean areGroupsEqual(final Handler that) {
        if (groupUUIDs == that.groupUUIDs) {
            return true;
        }

        if (groupUUIDs == null || that.groupUUIDs == null) {
            return false;
        }

        if (groupUUIDs.length != that.groupUUIDs.length) {
            return false;
        }

        for (int i = 0; i < groupUUIDs.length; i++) {
            if (!groupUUIDs[i].equals(that.groupUUIDs[i])) {
                return false;
            }
        }

        return true;
    }

    private boolean areOwnRolesEqual(final Handler that) {
        if (spaceRolesUUIDs == that.spaceRolesUUIDs) {
            return true;
        }

        if (spaceRolesUUIDs == null || that.spaceRolesUUIDs == null) {
            return false;
        }

        if (spaceRolesUUIDs.length != that.spaceRolesUUIDs.length) {
            return false;
        }

        for (int i = 0; i < spaceRolesUUIDs.length; i++) {
            if (!spaceRolesUUIDs[i][0].equals(that.spaceRolesUUIDs[i][0])) {
                return false;
            }

            if (!spaceRolesUUIDs[i][1].equals(that.spaceRolesUUIDs[i][1])) {
                return false;
            }
        }

        return true;
    }

    @Override
    public int hashCode() {
        // XOR of the element hashes does not depend on order, which matches equals on sorted
        // arrays. A null part adds nothing, so a holder with no groups and no roles hashes to 0.
        int hash = 0;
        if (groupUUIDs != null) {
            for (String uuid : groupUUIDs) {
                hash ^= uuid.hashCode();
            }
        }
        if (spaceRolesUUIDs != null) {
            for (String[] uuid : spaceRolesUUIDs) {
                hash ^= uuid[0].hashCode() ^ uuid[1].hashCode();
            }
        }
        return hash;
    }

    protected static String[][] toSpaceRoleUUIDs(final Iterable<? extends SpaceRole> spaceRoles) {
        // Stays null for an empty iterable; equals and getSpaceRolesUUIDs treat null as no roles.
        String[][] spaceRolesUUIDs = null;
        final Iterator<? extends SpaceRole> iter = spaceRoles.iterator();
        if (iter.hasNext()) {
            final Map<String, List<String>> spaces = new HashMap<String, List<String>>();
            int spaceRoleCount = 0;

            while (iter.hasNext()) {
                final SpaceRole spaceRole = iter.next();
                spaceRoleCount++;

                // Grouping by space lets the result be sorted by space first and then by role.
                // Duplicate assignments are kept, so a pair listed twice yields two entries.
                final String spaceUUID = spaceRole.getSpace().getId().intern();

                List<String> roles = spaces.get(spaceUUID);

                if (roles == null) {
                    roles = new ArrayList<String>();
                    spaces.put(spaceUUID, roles);
                }

                roles.add(spaceRole.getRole().getId().intern());
            }

            List<String> sortedSpaces = new ArrayList<String>(spaces.keySet());
            Collections.sort(sortedSpaces);

            List<String[]> pairs = new ArrayList<String[]>();
            for (String spaceUUID : sortedSpaces) {
                List<String> roles = spaces.get(spaceUUID);
                Collections.sort(roles);
                for (String roleUUID : roles) {
                    pairs.add(new String[]{spaceUUID, roleUUID});
                }
            }

            // The list size equals spaceRoleCount because every iterated role became one pair, so
            // toArray fills the given array. Example: (s2,r1), (s1,r3), (s1,r2) become
            // [[s1,r2],[s1,r3],[s2,r1]].
            spaceRolesUUIDs = pairs.toArray(new String[spaceRoleCount][2]);
        }
        return spaceRolesUUIDs;
    }

    protected static String[] toGroupUUIDS(final Iterable<? extends UserGroup> groups) {
        String[] groupUUIDs = null;
        Iterator<? extends UserGroup> iterator = groups.iterator();
        if (iterator.hasNext()) {
            List<String> uuids = new ArrayList<String>();

            while (iterator.hasNext()) {
                // Sorting after collection makes the order independent of the DAO's iteration
                // order.
                uuids.add(iterator.next().getId().intern());
            }

            Collections.sort(uuids);

            groupUUIDs = uuids.toArray(new String[uuids.size()]);
        }
        return groupUUIDs;
    }
}
