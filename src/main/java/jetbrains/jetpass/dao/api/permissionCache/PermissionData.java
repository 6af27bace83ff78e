/*
 * Holds the roles and permissions of one role holder, indexed three ways: role to space,
 * permission to space, and space to role. Each index ends in the set of sources granting that
 * entry. Separate indexes record roles and permissions granted in the global space. Each
 * constructor first merges inherited data, from a user's groups or a group's parent, tagged with
 * where it came from, and then adds the holder's own space roles. The getters expose the live
 * maps.
 */
package jetbrains.jetpass.dao.api.permissionCache;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import jetbrains.jetpass.api.security.Permission;
import jetbrains.jetpass.api.security.Role;
import jetbrains.jetpass.api.security.SpaceRole;

public class PermissionData {
    /**
     * Role id, then space id, then the sources granting that role in that space.
     */
    private Map<String, Map<String, Set<PermissionSource>>> role2space = new HashMap<String, Map<String, Set<PermissionSource>>>();
    private Map<String, Map<String, Set<PermissionSource>>> permission2space = new HashMap<String, Map<String, Set<PermissionSource>>>();
    private Map<String, Map<String, Set<PermissionSource>>> space2role = new HashMap<String, Map<String, Set<PermissionSource>>>();
    /**
     * Holds only grants whose space equals the global space, with each source stored in its
     * getGlobal form.
     */
    private Map<String, Set<PermissionSource>> globalRoles = new HashMap<String, Set<PermissionSource>>();
    private Map<String, Set<PermissionSource>> globalPermissions = new HashMap<String, Set<PermissionSource>>();

    /**
     * For a user: each group's data is merged, tagged as coming from that containing group, and
     * then the user's own roles are added.
     */
    public PermissionData(final String globalSpaceUUID, final Iterable<? extends SpaceRole> userSpaceRoles, final Map<String, PermissionData> groupPermissionDatas) {
        for (String groupUUID : groupPermissionDatas.keySet()) {
            addPermissionData(groupPermissionDatas.get(groupUUID), PermissionSource.containingGroup(groupUUID));
        }

        addSpaceRoles(globalSpaceUUID, userSpaceRoles);
    }

    /**
     * For a group: a parent, when present, contributes its data tagged as parent group, and the
     * group's own roles follow.
     */
    public PermissionData(final String globalSpaceUUID, final Iterable<? extends SpaceRole> groupSpaceRoles, final String parentGroupUUID,
                          final PermissionData parentGroupPermissions) {

        if (parentGroupPermissions != null) {
            addPermissionData(parentGroupPermissions, PermissionSource.parentGroup(parentGroupUUID));
        }

        addSpaceRoles(globalSpaceUUID, groupSpaceRoles);
    }

    public PermissionData(final String globalSpaceUUID, final Iterable<? extends SpaceRole> serviceSpaceRoles) {
        addSpaceRoles(globalSpaceUUID, serviceSpaceRoles);
    }

    public Map<String, Map<String, Set<PermissionSource>>> getRole2space() {
        return role2space;
    }

    public Map<String, Map<String, Set<PermissionSource>>> getPermission2space() {
        return permission2space;
    }

    public Map<String, Map<String, Set<PermissionSource>>> getSpace2role() {
        return space2role;
    }

    public Map<String, Set<PermissionSource>> getGlobalRoles() {
        return globalRoles;
    }

    public Map<String, Set<PermissionSource>> getGlobalPermissions() {
        return globalPermissions;
    }

    private void addSpaceRoles(final String globalSpaceUUID, final Iterable<? extends SpaceRole> spaceRoles) {
        for (SpaceRole spaceRole : spaceRoles) {
            final Role role = spaceRole.getRole();
            final String spaceUUID = spaceRole.getSpace().getId().intern();

            final String roleUUID = role.getId().intern();

            final PermissionSource roleSource = PermissionSource.ownRole(spaceUUID, roleUUID);

            // The returned set is the role2space entry, which space2role shares below.
            final Set<PermissionSource> spaceRoleSources = putSpace(globalSpaceUUID, role2space, globalRoles, roleUUID, spaceUUID, roleSource);

            final Iterable<? extends Permission> permissions = role.getPermissions();
            for (Permission p : permissions) {
                // Each permission of the role carries the role's own source, so permission2space
                // tells which role in which space granted it.
                putSpace(globalSpaceUUID, permission2space, globalPermissions, p.getId().intern(), spaceUUID, roleSource);
            }

            Map<String, Set<PermissionSource>> roles = space2role.get(spaceUUID);

            if (roles == null) {
                roles = new HashMap<String, Set<PermissionSource>>();

                space2role.put(spaceUUID, roles);
            }

            // The set shared with role2space also holds any sources inherited for this role and space.
            roles.put(roleUUID, spaceRoleSources);
        }
    }

    private Set<PermissionSource> putSpace(final String globalSpaceUUID, final Map<String, Map<String, Set<PermissionSource>>> uuid2space,
                                           final Map<String, Set<PermissionSource>> globalUUIDs, final String uuid,
                                           final String spaceUUID, final PermissionSource permissionSource) {
        Map<String, Set<PermissionSource>> spaces = uuid2space.get(uuid);

        if (spaces == null) {
            spaces = new HashMap<String, Set<PermissionSource>>();

            uuid2space.put(uuid, spaces);
        }

        Set<PermissionSource> sources = spaces.get(spaceUUID);

        if (sources == null) {
            sources = new HashSet<PermissionSource>();

            spaces.put(spaceUUID, sources);
        }

        sources.add(permissionSource);

        // Example: a role assigned in the global space adds ownRole(global, R) to role2space and
        // its getGlobal form to globalRoles. A role assigned in any other space touches only
        // role2space.
        final boolean isGlobalSpace = objectsEqual(globalSpaceUUID, spaceUUID);

        if (isGlobalSpace) {
            Set<PermissionSource> globalSources = globalUUIDs.get(uuid);

            if (globalSources == null) {
                globalSources = new HashSet<PermissionSource>();

                globalUUIDs.put(uuid, globalSources);
            }

            globalSources.add(permissionSource.getGlobal());
        }

        return sources;
    }

    /**
     * Inherited entries do not keep their original sources; each one gets only the source passed
     * here. Example: group G with role R in space S gives a member user role2space[R][S] =
     * {containingGroup(G)}.
     */
    private void addPermissionData(final PermissionData permissionData, final PermissionSource permissionSource) {
        deepCopy(role2space, permissionData.role2space, permissionSource);
        deepCopy(permission2space, permissionData.permission2space, permissionSource);
        deepCopy(space2role, permissionData.space2role, permissionSource);

        deepCopyPermissionSources(globalRoles, permissionData.globalRoles, permissionSource.getGlobal());
        deepCopyPermissionSources(globalPermissions, permissionData.globalPermissions, permissionSource.getGlobal());
    }

    /**
     * Merges keys into target without sharing sets with source. Missing inner maps and sets are
     * created fresh, and existing ones gain permissionSource.
     */
    private static void deepCopy(final Map<String, Map<String, Set<PermissionSource>>> target, final Map<String, Map<String, Set<PermissionSource>>> source,
                                 final PermissionSource permissionSource) {
        if (source.size() == 0) {
            return;
        }

        final Iterator<Map.Entry<String, Map<String, Set<PermissionSource>>>> iter = source.entrySet().iterator();
        while (iter.hasNext()) {
            final Map.Entry<String, Map<String, Set<PermissionSource>>> next = iter.next();
            Map<String, Set<PermissionSource>> targetValue = target.get(next.getKey());
            if (targetValue == null) {
                targetValue = new HashMap<String, Set<PermissionSource>>(next.getValue().size());

                target.put(next.getKey(), targetValue);
            }
            deepCopyPermissionSources(targetValue, next.getValue(), permissionSource);
        }
    }

    private static void deepCopyPermissionSources(final Map<String, Set<PermissionSource>> target, final Map<String, Set<PermissionSource>> source,
                                                  final PermissionSource permissionSource) {
        if (source.size() == 0) {
            return;
        }

        final Iterator<Map.Entry<String, Set<PermissionSource>>> iter = source.entrySet().iterator();
        while (iter.hasNext()) {
            final Map.Entry<String, Set<PermissionSource>> next = iter.next();
            Set<PermissionSource> targetValue = target.get(next.getKey());
            if (targetValue == null) {
                targetValue = new HashSet<PermissionSource>(1);

                target.put(next.getKey(), targetValue);
            }
            // Only the keys of source matter here; the contents of its sets are never copied.
            targetValue.add(permissionSource);
        }
    }

    private static boolean objectsEqual(final Object a, final Object b) {
        // Null-safe equality: two nulls are equal.
        return (a != null) ? a.equals(b) : a == b;
    }
}
