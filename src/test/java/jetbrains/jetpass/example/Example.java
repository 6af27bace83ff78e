/*
 * Builds a small world of spaces, roles, groups, users, a service and a resource. It hands the
 * world's DAOs to PermissionCache, calculates once with init, and prints each question beside the
 * cache's answer. It ends by asking for a user who was never added, which throws.
 */
package jetbrains.jetpass.example;

import static jetbrains.jetpass.example.World.in;
import static jetbrains.jetpass.example.World.permission;
import static jetbrains.jetpass.example.World.role;
import static jetbrains.jetpass.example.World.space;

import java.util.Collections;

import jetbrains.jetpass.api.authority.UserGroup;
import jetbrains.jetpass.api.security.Permission;
import jetbrains.jetpass.api.security.Resource;
import jetbrains.jetpass.api.security.Role;
import jetbrains.jetpass.api.security.Space;
import jetbrains.jetpass.dao.api.permissionCache.PermissionCache;
import jetbrains.jetpass.dao.api.permissionCache.UnknownRoleHolderException;

/**
 * Builds a small world, hands its DAOs to PermissionCache, and prints what the cache answers.
 */
public class Example {

    public static void main(final String[] args) throws UnknownRoleHolderException {
        final World world = new World();
        final Space projects = space("projects");
        final Space billing = space("billing");
        final Permission read = permission("read", false);
        final Permission write = permission("write", false);
        final Permission admin = permission("admin", true);
        final Role reader = role("reader", read);
        final Role writer = role("writer", read, write);

        final UserGroup staff = world.group("staff", null, in(billing, reader));
        // developers is a child of staff, so its members also get staff's reader in billing.
        final UserGroup developers = world.group("developers", staff, in(projects, writer));
        // ann holds no role of her own; each of her answers comes from developers and its parent.
        world.user("ann", Collections.singletonList(developers));
        world.user("ben", Collections.<UserGroup>emptyList(), in(billing, reader));
        // admin is global and held in the global space, so root has it in every space.
        world.user("root", Collections.<UserGroup>emptyList(), in(world.global, role("root", admin)));
        world.service("ci", in(projects, reader));
        // The repository lies only in projects, so it is checked there alone.
        final Resource repository = world.resource("repository", projects);

        final PermissionCache cache = world.cache();
        cache.init();

        print("user ann: write in projects (group developers)", cache.hasPermission(cache.user("ann"), write, projects));
        print("user ann: read in billing (parent group staff)", cache.hasPermission(cache.user("ann"), read, billing));
        print("user ben: read in billing (own role)", cache.hasPermission(cache.user("ben"), read, billing));
        print("user ben: write in billing", cache.hasPermission(cache.user("ben"), write, billing));
        // ben's reader is held in billing, not in the global space, so this prints false.
        print("user ben: read in the global space", cache.hasPermission(cache.user("ben"), read, (Space) null));
        print("user root: admin in billing (global permission)", cache.hasPermission(cache.user("root"), admin, billing));
        print("group developers: write on resource repository", cache.hasPermission(cache.group("developers"), write, repository));
        // staff's only role is in billing, and the repository is not in billing, so this prints
        // false.
        print("group staff: read on resource repository", cache.hasPermission(cache.group("staff"), read, repository));
        // ci holds reader in projects: read on the repository prints true, write prints false.
        print("service ci: read on resource repository", cache.hasPermission(cache.service("ci"), read, repository));
        print("service ci: write on resource repository", cache.hasPermission(cache.service("ci"), write, repository));
        try {
            // nobody was never added, so the lookup throws and the message is printed.
            cache.user("nobody");
        } catch (UnknownRoleHolderException e) {
            System.out.println("user nobody: " + e.getMessage());
        }
    }

    private static void print(final String question, final boolean answer) {
        // The question is left-aligned in a 50-character column, followed by true or false.
        System.out.printf("%-50s %s%n", question, answer);
    }
}
