/*
 * Precomputes a PermissionData for every service, user group and user, recording which roles and
 * permissions each holds in which spaces, and answers permission checks from those snapshots. init
 * reads all entities through the DAOs injected by the setters, so they must be set first. It
 * builds services first, then groups (each parent before its child), then users in fixed-size
 * packs; users whose Handler keys are equal share one PermissionData. The finished maps replace
 * the live ones together under the write lock, while user, group and service read them under the
 * read lock. A cancel flag, checked between items, aborts a run and leaves the previous snapshot
 * in place.
 */
package jetbrains.jetpass.dao.api.permissionCache;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import jetbrains.jetpass.api.Service;
import jetbrains.jetpass.api.authority.User;
import jetbrains.jetpass.api.authority.UserGroup;
import jetbrains.jetpass.api.security.Permission;
import jetbrains.jetpass.api.security.Resource;
import jetbrains.jetpass.api.security.Space;
import jetbrains.jetpass.api.security.SpaceRole;
import jetbrains.jetpass.dao.api.ServiceDAO;
import jetbrains.jetpass.dao.api.authority.UserDAO;
import jetbrains.jetpass.dao.api.authority.UserGroupDAO;
import jetbrains.jetpass.dao.api.security.ResourceDAO;
import jetbrains.jetpass.dao.api.security.SpaceDAO;
import jetbrains.jetpass.sequence.Sequence;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Calculates user(s), user group(s), service(s) permissions.
 * These permissions are optimized for reference comparison (used with .intern()).
 */
public class PermissionCache {
    /**
     * Number of users taken per skip/take slice during init. The constructor installs this value,
     * and setUsersPackSize can override it.
     */
    private static final int DEFAULT_USERS_PACK_SIZE = 2000;
    protected static Log log = LogFactory.getLog(PermissionCache.class);

    /**
     * Snapshot maps keyed by interned identifiers. init never mutates them in place; it builds new
     * maps and swaps them in.
     */
    private Map<String, PermissionData> userPermissions = new HashMap<String, PermissionData>();
    private Map<String, PermissionData> groupPermissions = new HashMap<String, PermissionData>();
    private Map<String, PermissionData> servicePermissions = new HashMap<String, PermissionData>();
    /**
     * Global space identifier from the last completed init. It is null until one finishes and is
     * passed to each PermissionQuery.
     */
    private String globalSpaceUUID;
    /**
     * Volatile so that a cancel from another thread is seen by a running init. A completed run
     * also leaves it true.
     */
    private volatile boolean canceled;
    /**
     * Set by suspend, cleared by resume and read by isSuspended; init itself does not check it.
     */
    private volatile boolean suspended;
    private ReadWriteLock lock = new ReentrantReadWriteLock();
    private Lock readLock = lock.readLock();
    private Lock writeLock = lock.writeLock();
    private UserDAO myUserDAO;
    private UserGroupDAO myGroupDAO;
    private ServiceDAO<Service> myServiceDAO;
    private SpaceDAO mySpaceDAO;
    private ResourceDAO myResourceDAO;
    private int myUsersPackSize;

    public PermissionCache() {
        setUsersPackSize(DEFAULT_USERS_PACK_SIZE);
    }

    /**
     * Throws UnknownRoleHolderException when the user has no entry in the last completed snapshot,
     * including before the first init finishes. The read lock makes the map and globalSpaceUUID
     * come from the same snapshot.
     */
    public PermissionQuery user(final String userUUID) throws UnknownRoleHolderException{
        readLock.lock();
        try {
            return new PermissionQuery(assertRoleHolder(userPermissions.get(userUUID), "Permission cache for user " + userUUID + " is not calculated yet"), globalSpaceUUID);
        } finally {
            readLock.unlock();
        }
    }

    public PermissionQuery group(final String userGroupUUID) throws UnknownRoleHolderException{
        readLock.lock();
        try {
            return new PermissionQuery(assertRoleHolder(groupPermissions.get(userGroupUUID), "Permission cache for user group " + userGroupUUID + " is not calculated yet"), globalSpaceUUID);
        } finally {
            readLock.unlock();
        }
    }

    public PermissionQuery service(final String serviceUUID) throws UnknownRoleHolderException{
        readLock.lock();
        try {
            return new PermissionQuery(assertRoleHolder(servicePermissions.get(serviceUUID), "Permission cache for service " + serviceUUID + " is not calculated yet"), globalSpaceUUID);
        } finally {
            readLock.unlock();
        }
    }

    /**
     * Returns false for a missing permission or empty id. A permission flagged global is granted
     * when the query allows it with no space selected. Otherwise the check runs against the given
     * space, or against the global space when space is null.
     */
    public boolean hasPermission(final PermissionQuery query, final Permission permission, final Space space) {
        if (permission == null || isEmpty(permission.getId())) {
            return false;
        }

        PermissionQuery permissionQuery = query.withPermission(permission.getId());

        if (hasGlobalPermission(permissionQuery, permission)) {
            return true;
        }

        final String spaceUUID = space != null ? space.getId() : globalSpaceUUID;

        return permissionQuery.toSpace(spaceUUID).canAccess();
    }

    /**
     * Grants the permission if the holder has it in any space the resource DAO lists for the
     * resource. A null resource, or one in no space, is checked against the global space. Example:
     * spaces A and B, granted only in B, gives true on the second check.
     */
    public boolean hasPermission(final PermissionQuery query, final Permission permission, final Resource resource) {
        if (permission == null || isEmpty(permission.getId())) {
            return false;
        }

        PermissionQuery permissionQuery = query.withPermission(permission.getId());

        if (hasGlobalPermission(permissionQuery, permission)) {
            return true;
        }

        final Set<String> spaceUUIDs = new HashSet<String>();

        if (resource != null) {
            final Sequence<Space> spaces = getResourceDAO().getSpaces(resource.getId());
            for (Space space : spaces) {
                spaceUUIDs.add(space.getId());
            }
        }

        if (spaceUUIDs.isEmpty()) {
            spaceUUIDs.add(globalSpaceUUID);
        }

        for (String spaceUUID : spaceUUIDs) {
            if (permissionQuery.toSpace(spaceUUID).canAccess()) {
                return true;
            }
        }

        return false;
    }

    private boolean hasGlobalPermission(final PermissionQuery permissionQuery, final Permission permission) {
        return permission.isGlobal() && permissionQuery.canAccess();
    }

    private PermissionData assertRoleHolder(final PermissionData permissionData, final String message) throws UnknownRoleHolderException {
        if (permissionData == null) {
            throw new UnknownRoleHolderException(message);
        }
        return permissionData;
    }

    /**
     * Calculates or recalculates permissions from scratch.
     */
    public void init() {
        // Reset first, so that a cancel from an earlier run does not stop this one.
        canceled = false;

        // Lives for the whole run, so users in different packs with equal Handler keys still share
        // one PermissionData.
        final Map<Handler, PermissionData> permissions = new HashMap<Handler, PermissionData>();

        final Map<String, PermissionData> userPermissions = new HashMap<String, PermissionData>();
        final Map<String, PermissionData> groupPermissions = new HashMap<String, PermissionData>();
        final Map<String, PermissionData> servicePermissions = new HashMap<String, PermissionData>();

        double globalTime = start("Start (re)calculating permissions cache");
        final String globalSpaceUUID = getSpaceDAO().getGlobal().getId().intern();

        double localTime = start("Start recalculating service(s) permissions");

        for (Service service : getServiceDAO().getAllItems()) {
            // Every cancel check returns before the swap, so queries keep answering from the
            // previous snapshot.
            if (checkCanceled(globalTime)) {
                return;
            }

            servicePermissions.put(service.getId().intern(), createServicePermissionData(globalSpaceUUID, service));
        }

        finish("Finish recalculating service(s) permissions in: %fs", localTime);

        if (checkCanceled(globalTime)) {
            return;
        }

        localTime = start("Start recalculating usergroup(s) permissions");

        for (UserGroup group : getGroupDAO().getAllItems()) {
            if (checkCanceled(globalTime)) {
                return;
            }

            // The result is not needed here; the call fills groupPermissions, and a group already
            // built as some child's parent is not built again.
            getOrCreateGroupPermissionData(group, groupPermissions, globalSpaceUUID);
        }

        finish("Finish recalculating usergroup(s) permissions in: %fs", localTime);

        if (checkCanceled(globalTime)) {
            return;
        }

        localTime = start("Start recalculating user(s) permissions");

        int processed = 0;
        Sequence<User> allUsers = getUserDAO().getAllItems();
        int delta;

        do {
            if (checkCanceled(globalTime)) {
                return;
            }

            double usersPackTime = start("Start recalculating user(s) permissions pack");

            // Takes the slice of users from processed to processed plus the pack size. Example:
            // with 4,500 users and a pack size of 2,000 the slices are 2,000, 2,000 and 500. The
            // last slice is smaller than the pack size, so the loop ends.
            final Sequence<User> pack = allUsers.skip(processed).take(getUsersPackSize());

            delta = calculateUsers(pack, permissions, groupPermissions, userPermissions, globalSpaceUUID);

            processed += delta;

            finish("Finish recalculating user(s) permissions: " + processed + " in: %fs", usersPackTime);
        } while (delta >= getUsersPackSize());

        finish("Finish recalculating user(s) permissions in: %fs total users processed: " + processed, localTime);

        finish("Finish (re)calculating permissions cache in: %fs", globalTime);

        // All four fields change under one write lock, so a reader holding the read lock never
        // mixes maps from different runs.
        writeLock.lock();

        try {
            this.globalSpaceUUID = globalSpaceUUID;
            this.userPermissions = userPermissions;
            this.groupPermissions = groupPermissions;
            this.servicePermissions = servicePermissions;
        } finally {
            writeLock.unlock();
        }

        canceled = true;

        // Logs the number of distinct Handler keys, which is the number of user clusters sharing
        // one PermissionData.
        printStatistics(permissions);
    }

    /**
     * Stops current calculation.
     */

    public void cancel() {
        canceled = true;
    }

    /**
     * Returns {@code true} if calculation is now suspended
     *
     * @return Returns {@code true} if calculation is now suspended
     */

    public boolean isSuspended() {
        return suspended;
    }

    /**
     * Marks the calculation as suspended.
     */

    public void suspend() {
        suspended = true;
    }

    /**
     * Clears the suspended mark.
     */

    public void resume() {
        suspended = false;
    }

    /**
     * Reads the volatile flag once, so the logged interruption and the returned value agree.
     */
    private boolean checkCanceled(final double time) {
        final boolean isCanceled = canceled;

        if (isCanceled) {
            finish("Interrupt permissions cache calculation after: %fs", time);
        }

        return isCanceled;
    }

    private int calculateUsers(final Sequence<User> users, final Map<Handler, PermissionData> permissions,
                               final Map<String, PermissionData> groupPermissions,
                               final Map<String, PermissionData> userPermissions,
                               final String globalSpaceUUID) {
        int counter = 0;
        for (User user : users) {
            counter++;

            final Iterable<? extends SpaceRole> userSpaceRoles = user.getRoles();
            // Equal handlers find the same cached PermissionData, so only the first user with each
            // membership combination pays for building it.
            final Handler handler = new Handler(user.getGroups(), userSpaceRoles);

            PermissionData permissionData = permissions.get(handler);

            if (permissionData == null) {
                final String[] groupUUIDs = handler.getGroupUUIDs();
                final Map<String, PermissionData> groupPermissionDatas = new HashMap<String, PermissionData>(groupUUIDs.length);

                for (String groupUUID : groupUUIDs) {
                    // Looks each group up in the map filled earlier in init, which is why groups
                    // are calculated before users.
                    groupPermissionDatas.put(groupUUID, groupPermissions.get(groupUUID));
                }

                permissionData = new PermissionData(globalSpaceUUID, userSpaceRoles, groupPermissionDatas);

                permissions.put(handler, permissionData);
            }

            // Several users may point to the same PermissionData instance, so a change to it would
            // affect all of them.
            userPermissions.put(user.getId().intern(), permissionData);
        }

        // init compares this count with the pack size to decide whether more users remain.
        return counter;
    }

    private PermissionData createServicePermissionData(final String globalSpaceUUID, final Service service) {
        return new PermissionData(globalSpaceUUID, service.getRoles());
    }

    /**
     * Resolves the parent recursively first, so the group's data contains everything inherited up
     * its parent chain.
     */
    private PermissionData createGroupPermissionData(final UserGroup group, final String globalSpaceUUID, final Map<String, PermissionData> groupPermissions) {
        String parentGroupUUID = null;
        PermissionData parentGroupPermissionData = null;
        final UserGroup parentGroup = group.getParent();

        if (parentGroup != null) {
            parentGroupUUID = parentGroup.getId();
            parentGroupPermissionData = getOrCreateGroupPermissionData(parentGroup, groupPermissions, globalSpaceUUID);
        }

        return new PermissionData(globalSpaceUUID, group.getRoles(), parentGroupUUID, parentGroupPermissionData);
    }

    private PermissionData getOrCreateGroupPermissionData(final UserGroup group, final Map<String, PermissionData> groupPermissions, final String globalSpaceUUID) {
        // Memoized by interned id, so a group that is the parent of several others is built once.
        final String groupUUID = group.getId().intern();
        PermissionData groupPermissionData = groupPermissions.get(groupUUID);
        if (groupPermissionData == null) {
            groupPermissionData = createGroupPermissionData(group, globalSpaceUUID, groupPermissions);
            groupPermissions.put(groupUUID, groupPermissionData);
        }
        return groupPermissionData;
    }

    public UserDAO getUserDAO() {
        return myUserDAO;
    }

    public void setUserDAO(UserDAO value) {
        myUserDAO = value;
    }

    public UserGroupDAO getGroupDAO() {
        return myGroupDAO;
    }

    public void setGroupDAO(UserGroupDAO value) {
        myGroupDAO = value;
    }

    public ServiceDAO<Service> getServiceDAO() {
        return myServiceDAO;
    }

    public void setServiceDAO(ServiceDAO<Service> value) {
        myServiceDAO = value;
    }

    public SpaceDAO getSpaceDAO() {
        return mySpaceDAO;
    }

    public void setSpaceDAO(SpaceDAO value) {
        mySpaceDAO = value;
    }

    public ResourceDAO getResourceDAO() {
        return myResourceDAO;
    }

    public void setResourceDAO(ResourceDAO value) {
        myResourceDAO = value;
    }

    public int getUsersPackSize() {
        return myUsersPackSize;
    }

    public void setUsersPackSize(final int value) {
        myUsersPackSize = value;
    }

    private static double start(String message) {
        if (log.isInfoEnabled()) {
            log.info(message);
        }

        // Returned as nanoseconds; finish subtracts it from the current time.
        return System.nanoTime();
    }

    private static void finish(String message, double time) {
        if (log.isInfoEnabled()) {
            // Divides by one billion to log seconds. For example, 1,500,000,000 ns prints as
            // 1.500000.
            log.info(String.format(message, (System.nanoTime() - time) / 1000000000));
        }
    }

    private static void printStatistics(Map<Handler, PermissionData> permissions) {
        if (log.isInfoEnabled()) {
            log.info(String.format("Permissions cache stats: total user clusters[%d]", permissions.keySet().size()));
        }
    }

    /**
     * Used to reject permissions that have no identifier.
     */
    public static boolean isEmpty(final String str) {
        return str == null || str.length() == 0;
    }
}
