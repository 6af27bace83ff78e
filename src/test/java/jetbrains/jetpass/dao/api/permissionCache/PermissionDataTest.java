/*
 * Builds PermissionData by hand and checks that every entry it records carries its source: an own
 * role, a containing group or a parent group. The three-argument-plus-parent form serves a group,
 * taking its parent's id and data. The map form serves a user, taking the data of each group the
 * user is in. A second test checks that Handler equality ignores the order of groups and space
 * roles.
 */
package jetbrains.jetpass.dao.api.permissionCache;

import static jetbrains.jetpass.example.World.in;
import static jetbrains.jetpass.example.World.item;
import static jetbrains.jetpass.example.World.permission;
import static jetbrains.jetpass.example.World.role;
import static jetbrains.jetpass.example.World.space;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import jetbrains.jetpass.api.authority.UserGroup;
import jetbrains.jetpass.api.security.Role;
import jetbrains.jetpass.api.security.Space;
import jetbrains.jetpass.api.security.SpaceRole;

import org.junit.jupiter.api.Test;

class PermissionDataTest {
    private final Space global = space("global");
    private final Space a = space("A");
    private final Role reader = role("reader", permission("read", false));
    private final Role writer = role("writer", permission("write", false));

    @Test
    void entriesAreTaggedWithOwnRoleContainingGroupAndParentGroupSources() {
        // The global space's id is passed as a plain string, so roles held in the space with that
        // id go to the global maps.
        final PermissionData parent = new PermissionData("global", Collections.singletonList(in(a, reader)), null, null);
        // Group with reader inherited from its parent, whose id is P, plus its own writer in the
        // global space.
        final PermissionData group = new PermissionData("global", Collections.singletonList(in(global, writer)), "P", parent);
        // User with its own reader in A, in one group whose id is G.
        final PermissionData user = new PermissionData("global", Collections.singletonList(in(a, reader)),
                Collections.singletonMap("G", group));

        final PermissionSource ownReader = PermissionSource.ownRole("A", "reader");
        final PermissionSource ownWriter = PermissionSource.ownRole("global", "writer");
        assertEquals(Collections.singleton(ownReader), parent.getRole2space().get("reader").get("A"));
        // read in A reaches the group only through its parent, so it is tagged with that parent's
        // id.
        assertEquals(Collections.singleton(PermissionSource.parentGroup("P")), group.getPermission2space().get("read").get("A"));
        assertEquals(Collections.singleton(ownWriter), group.getSpace2role().get("global").get("writer"));
        // The global maps keep the form without a space, which getGlobal gives.
        assertEquals(Collections.singleton(ownWriter.getGlobal()), group.getGlobalRoles().get("writer"));
        // write is not a global permission, yet it is listed here because its role is held in the
        // global space.
        assertEquals(Collections.singleton(PermissionSource.ownRole(null, "writer")), group.getGlobalPermissions().get("write"));
        // A data set with no global role gives an empty map, not null.
        assertEquals(Collections.emptyMap(), parent.getGlobalRoles());

        // reader in A reaches the user both directly and through G, so each of the user's maps
        // holds both sources for it.
        final HashSet<PermissionSource> both = new HashSet<PermissionSource>(Arrays.asList(PermissionSource.containingGroup("G"), ownReader));
        assertEquals(both, user.getRole2space().get("reader").get("A"));
        assertEquals(both, user.getSpace2role().get("A").get("reader"));
        assertEquals(both, user.getPermission2space().get("read").get("A"));
        // write reaches the user only through G, which holds writer in the global space.
        assertEquals(Collections.singleton(PermissionSource.containingGroup("G")), user.getGlobalPermissions().get("write"));
    }

    @Test
    void handlersOfTheSameGroupsAndRolesInAnotherOrderAreEqual() {
        // These proxies answer only getId; calling equals or hashCode on them would throw, so
        // Handler must compare groups and space roles by what their getters return.
        final UserGroup g1 = item(UserGroup.class, "getId", "g1");
        final UserGroup g2 = item(UserGroup.class, "getId", "g2");
        final SpaceRole readerInA = in(a, reader);
        final SpaceRole writerInGlobal = in(global, writer);
        final Handler handler = new Handler(Arrays.asList(g1, g2), Arrays.asList(readerInA, writerInGlobal, in(a, writer)));
        // Each in(...) call makes a new proxy, so equality here cannot rest on identity.
        final Handler reordered = new Handler(Arrays.asList(g2, g1), Arrays.asList(in(a, writer), writerInGlobal, readerInA));
        assertEquals(handler, reordered);
        assertEquals(handler.hashCode(), reordered.hashCode());
        // Differs only in the role held in the global space.
        assertNotEquals(handler, new Handler(Arrays.asList(g1, g2), Arrays.asList(readerInA, in(global, reader), in(a, writer))));
        // Differs only in a missing group.
        assertNotEquals(handler, new Handler(Collections.singletonList(g1), Arrays.asList(readerInA, writerInGlobal, in(a, writer))));
    }
}
