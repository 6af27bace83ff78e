/*
 * Runs PermissionCache against an in-memory World and checks its answers for users, groups and
 * services. Each test calls init, which reads the holders through the DAOs that World.cache hands
 * in, and then asks through cache.user, group or service, whose PermissionQuery goes to
 * hasPermission together with a permission and a space or a resource. Some tests change the world
 * or the cache's settings after setUp; this still counts, because World's DAOs read its lists anew
 * on each call.
 */
package jetbrains.jetpass.dao.api.permissionCache;

import static jetbrains.jetpass.example.World.in;
import static jetbrains.jetpass.example.World.permission;
import static jetbrains.jetpass.example.World.role;
import static jetbrains.jetpass.example.World.space;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;

import jetbrains.jetpass.api.authority.UserGroup;
import jetbrains.jetpass.api.security.Permission;
import jetbrains.jetpass.api.security.Resource;
import jetbrains.jetpass.api.security.Role;
import jetbrains.jetpass.api.security.Space;
import jetbrains.jetpass.dao.api.authority.UserDAO;
import jetbrains.jetpass.example.World;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PermissionCacheTest {
    private final World world = new World();
    private final Space a = space("A");
    private final Space b = space("B");
    private final Permission read = permission("read", false);
    private final Permission write = permission("write", false);
    /**
     * Only admin is marked global, which is what lets it count outside the space it is held in.
     */
    private final Permission admin = permission("admin", true);
    private final Role reader = role("reader", read);
    /**
     * writer grants both read and write, so holding writer in a space also answers read there.
     */
    private final Role writer = role("writer", read, write);
    /**
     * Built fresh in setUp for each test, before any test body runs.
     */
    private PermissionCache cache;

    @BeforeEach
    void setUp() {
        // G is a child of P, so alice, a member of G, gets reader in A from G and writer in B from
        // P, besides root with admin in the global space; bob holds reader in B, dave reader in
        // the global space, and svc writer in A.
        final UserGroup parent = world.group("P", null, in(b, writer));
        final UserGroup child = world.group("G", parent, in(a, reader));
        world.user("alice", Collections.singletonList(child), in(world.global, role("root", admin)));
        world.user("bob", Collections.<UserGroup>emptyList(), in(b, reader));
        world.user("dave", Collections.<UserGroup>emptyList(), in(world.global, reader));
        world.service("svc", in(a, writer));
        cache = world.cache();
    }

    @Test
    void userHasPermissionsOfOwnRolesGroupsAndParentGroupsInTheirSpacesOnly() throws Exception {
        cache.init();
        assertTrue(cache.hasPermission(cache.user("alice"), read, a));
        assertTrue(cache.hasPermission(cache.user("alice"), write, b));
        // Neither group gives write in A: G's reader has read only, and P's writer is held in B.
        assertFalse(cache.hasPermission(cache.user("alice"), write, a));
        assertTrue(cache.hasPermission(cache.user("bob"), read, b));
        assertFalse(cache.hasPermission(cache.user("bob"), read, a));
    }

    @Test
    void groupsInAnyOrderAndServicesHaveTheirPermissions() throws Exception {
        // With the list reversed, the child G is listed before its parent P and must still get P's
        // roles.
        Collections.reverse(world.groups);
        cache.init();
        assertTrue(cache.hasPermission(cache.group("G"), read, a));
        assertTrue(cache.hasPermission(cache.group("G"), write, b));
        // Roles pass from parent to child, not up: P does not get G's reader in A.
        assertFalse(cache.hasPermission(cache.group("P"), read, a));
        assertTrue(cache.hasPermission(cache.service("svc"), write, a));
        assertFalse(cache.hasPermission(cache.service("svc"), write, b));
    }

    @Test
    void nullSpaceIsGlobalAndOnlyGlobalPermissionsHeldThereCountEverywhere() throws Exception {
        cache.init();
        // A null space means the global one; dave's read is held there, but read is not a global
        // permission, so it does not carry over to A.
        assertTrue(cache.hasPermission(cache.user("dave"), read, (Space) null));
        assertFalse(cache.hasPermission(cache.user("dave"), read, a));
        assertTrue(cache.hasPermission(cache.user("alice"), admin, (Space) null));
        // admin is global and held in the global space, so it counts in A too; bob holds no admin
        // anywhere.
        assertTrue(cache.hasPermission(cache.user("alice"), admin, a));
        assertFalse(cache.hasPermission(cache.user("bob"), admin, b));
    }

    @Test
    void nullPermissionOrEmptyIdIsDenied() throws Exception {
        world.user("eve", Collections.<UserGroup>emptyList(), in(a, role("empty", permission("", false))));
        cache.init();
        final PermissionQuery eve = cache.user("eve");
        // eve's only role carries a permission with an empty id; neither a null permission nor one
        // with that empty id is granted, whether asked by space or by resource.
        assertFalse(cache.hasPermission(eve, null, a));
        assertFalse(cache.hasPermission(eve, permission("", false), a));
        assertFalse(cache.hasPermission(eve, permission("", false), world.resource("r", a)));
    }

    @Test
    void resourcePermissionIsCheckedInTheResourceSpacesOrElseTheGlobalSpace() throws Exception {
        cache.init();
        final Resource inB = world.resource("inB", b);
        final Resource nowhere = world.resource("nowhere");
        // A resource is checked in each of its spaces: bob's reader in B answers read but not
        // write on inB.
        assertTrue(cache.hasPermission(cache.user("bob"), read, inB));
        assertFalse(cache.hasPermission(cache.user("bob"), write, inB));
        // inAB lies in both A and B; alice has write only in B, and that is enough.
        assertTrue(cache.hasPermission(cache.user("alice"), write, world.resource("inAB", a, b)));
        // A resource in no space, and a null resource, are checked in the global space, where dave
        // holds reader and bob holds nothing.
        assertTrue(cache.hasPermission(cache.user("dave"), read, nowhere));
        assertTrue(cache.hasPermission(cache.user("dave"), read, (Resource) null));
        assertFalse(cache.hasPermission(cache.user("bob"), read, nowhere));
        assertTrue(cache.hasPermission(cache.user("alice"), admin, inB));
    }

    @Test
    void queryIsImmutableAndWithoutPermissionTellsWhetherAnyRoleIsHeld() throws Exception {
        cache.init();
        // The query starts at the global space with no permission; toSpace and withPermission each
        // return a new query, so bob itself stays unchanged.
        final PermissionQuery bob = cache.user("bob");
        final PermissionQuery bobInB = bob.toSpace("B");
        assertTrue(bobInB.withPermission("read").canAccess());
        assertFalse(bobInB.withPermission("write").canAccess());
        assertTrue(bobInB.canAccess());
        // Without a permission, canAccess asks whether any role is held in the space: bob has one
        // in B but none in the global space.
        assertFalse(bob.canAccess());
        assertTrue(cache.user("dave").withPermission("read").canAccess());
    }

    @Test
    void unknownHolderThrows() throws Exception {
        cache.init();
        // The message names the holder kind and its id.
        assertEquals("Permission cache for user nobody is not calculated yet",
                assertThrows(UnknownRoleHolderException.class, () -> cache.user("nobody")).getMessage());
        // Each kind has its own lookup, so a user's id is unknown as a group, and alice is unknown
        // as a service.
        assertThrows(UnknownRoleHolderException.class, () -> cache.group("bob"));
        assertThrows(UnknownRoleHolderException.class, () -> cache.service("alice"));
    }

    @Test
    void usersAreReadInPacksUntilAShortOne() throws Exception {
        // Three users from setUp plus these four make seven. With packs of three they come as 3, 3
        // and 1, and user3, the seventh, falls in the short last pack, which must still be read.
        for (int i = 0; i < 4; i++) {
            world.user("user" + i, Collections.<UserGroup>emptyList(), in(a, reader));
        }
        cache.setUsersPackSize(3);
        cache.init();
        assertTrue(cache.hasPermission(cache.user("user3"), read, a));
        assertTrue(cache.hasPermission(cache.user("alice"), read, a));
    }

    @Test
    void cancelDuringInitKeepsTheLastFinishedData() throws Exception {
        cache.init();
        // These additions are read only by the next init, whose user DAO cancels the run while it
        // hands out users.
        world.group("new", null);
        world.user("late", Collections.<UserGroup>emptyList());
        cache.setUserDAO(World.item(UserDAO.class, "getAllItems", (World.Answer) args -> {
            cache.cancel();
            return World.sequence(world.users);
        }));
        cache.init();
        // Nothing from the cancelled run is kept: neither the new group nor the new user is known,
        // and alice is still answered from the first run.
        assertThrows(UnknownRoleHolderException.class, () -> cache.user("late"));
        assertThrows(UnknownRoleHolderException.class, () -> cache.group("new"));
        assertTrue(cache.hasPermission(cache.user("alice"), read, a));

        // Cancelling leaves the cache unsuspended; suspend and resume set and clear that flag.
        assertFalse(cache.isSuspended());
        cache.suspend();
        assertTrue(cache.isSuspended());
        cache.resume();
        assertFalse(cache.isSuspended());
    }
}
