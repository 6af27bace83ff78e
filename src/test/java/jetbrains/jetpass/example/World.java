/*
 * Keeps spaces, permissions, roles, groups, users, services and resources in memory, as interface
 * proxies made by item. The static helpers build plain entities. The instance methods also record
 * groups, users, services and resource spaces in lists and a map. cache wires DAOs that read those
 * lists and that map each time they are called, so items added or reordered after cache and before
 * init are seen.
 */
package jetbrains.jetpass.example;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jetbrains.jetpass.api.Service;
import jetbrains.jetpass.api.authority.User;
import jetbrains.jetpass.api.authority.UserGroup;
import jetbrains.jetpass.api.security.Permission;
import jetbrains.jetpass.api.security.Resource;
import jetbrains.jetpass.api.security.Role;
import jetbrains.jetpass.api.security.Space;
import jetbrains.jetpass.api.security.SpaceRole;
import jetbrains.jetpass.dao.api.ServiceDAO;
import jetbrains.jetpass.dao.api.authority.UserDAO;
import jetbrains.jetpass.dao.api.authority.UserGroupDAO;
import jetbrains.jetpass.dao.api.permissionCache.PermissionCache;
import jetbrains.jetpass.dao.api.security.ResourceDAO;
import jetbrains.jetpass.dao.api.security.SpaceDAO;
import jetbrains.jetpass.sequence.Sequence;

/**
 * The caller's part, for the tests and the example: entities and DAOs held in memory. Each
 * answers only the methods that PermissionCache calls; any other throws
 * UnsupportedOperationException.
 */
public class World {
    /**
     * The space that SpaceDAO.getGlobal returns; roles placed in it are held globally.
     */
    public final Space global = space("global");
    /**
     * Public and mutable, so tests may add to these lists or reorder them directly.
     */
    public final List<UserGroup> groups = new ArrayList<UserGroup>();
    public final List<User> users = new ArrayList<User>();
    public final List<Service> services = new ArrayList<Service>();
    /**
     * Spaces of each resource, keyed by resource id, which the ResourceDAO answer looks up.
     */
    private final Map<String, List<Space>> resourceSpaces = new HashMap<String, List<Space>>();

    /**
     * Computes a method's answer from its arguments.
     */
    public interface Answer {
        /**
         * Receives the proxied call's arguments, which may be null for a method without any.
         */
        Object answer(Object[] args);
    }

    public static Space space(final String id) {
        return item(Space.class, "getId", id);
    }

    public static Permission permission(final String id, final boolean global) {
        return item(Permission.class, "getId", id, "isGlobal", global);
    }

    public static Role role(final String id, final Permission... permissions) {
        // The varargs become a fixed-size list, so a role's permissions keep the order given.
        return item(Role.class, "getId", id, "getPermissions", Arrays.asList(permissions));
    }

    public static SpaceRole in(final Space space, final Role role) {
        return item(SpaceRole.class, "getSpace", space, "getRole", role);
    }

    public UserGroup group(final String id, final UserGroup parent, final SpaceRole... roles) {
        // A null parent is stored as an answer and returned as null, not treated as missing.
        final UserGroup group = item(UserGroup.class, "getId", id, "getParent", parent, "getRoles", Arrays.asList(roles));
        groups.add(group);
        return group;
    }

    public User user(final String id, final List<UserGroup> groups, final SpaceRole... roles) {
        final User user = item(User.class, "getId", id, "getGroups", groups, "getRoles", Arrays.asList(roles));
        users.add(user);
        return user;
    }

    public Service service(final String id, final SpaceRole... roles) {
        final Service service = item(Service.class, "getId", id, "getRoles", Arrays.asList(roles));
        services.add(service);
        return service;
    }

    public Resource resource(final String id, final Space... spaces) {
        // A later resource with the same id replaces the earlier one's spaces.
        resourceSpaces.put(id, Arrays.asList(spaces));
        return item(Resource.class, "getId", id);
    }

    /**
     * A cache with this world's DAOs handed in, not yet calculated.
     */
    @SuppressWarnings("unchecked")
    public PermissionCache cache() {
        // Not yet calculated; the caller must run init before asking.
        final PermissionCache cache = new PermissionCache();
        cache.setSpaceDAO(item(SpaceDAO.class, "getGlobal", global));
        // An unknown id and a resource in no space both give an empty sequence.
        cache.setResourceDAO(item(ResourceDAO.class, "getSpaces", (Answer) args -> {
            final List<Space> spaces = resourceSpaces.get((String) args[0]);
            return sequence(spaces != null ? spaces : Collections.<Space>emptyList());
        }));
        // The cast gives each lambda its functional type, since item takes plain Objects.
        cache.setServiceDAO(item(ServiceDAO.class, "getAllItems", (Answer) args -> sequence(services)));
        cache.setGroupDAO(item(UserGroupDAO.class, "getAllItems", (Answer) args -> sequence(groups)));
        cache.setUserDAO(item(UserDAO.class, "getAllItems", (Answer) args -> sequence(users)));
        return cache;
    }

    public static <T> Sequence<T> sequence(final List<T> items) {
        // Each iteration starts a new iterator over the list, so later changes to the list are
        // seen.
        return items::iterator;
    }

    /**
     * An instance of the interface that answers each named method with the value after its name,
     * or with what an {@link Answer} computes.
     */
    @SuppressWarnings("unchecked")
    public static <T> T item(final Class<T> type, final Object... answers) {
        final Map<String, Object> byName = new HashMap<String, Object>();
        // Arguments come in name and value pairs; an odd count fails on the missing value.
        for (int i = 0; i < answers.length; i += 2) {
            byName.put((String) answers[i], answers[i + 1]);
        }
        return (T) Proxy.newProxyInstance(World.class.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // containsKey rather than a null check, so a method whose answer is null still counts
            // as answered.
            if (!byName.containsKey(method.getName())) {
                throw new UnsupportedOperationException(type.getSimpleName() + "." + method.getName());
            }
            final Object answer = byName.get(method.getName());
            // An Answer is run with the call's arguments; any other value is returned as it is, so
            // only answers that depend on arguments need an Answer.
            return answer instanceof Answer ? ((Answer) answer).answer(args) : answer;
        });
    }
}
