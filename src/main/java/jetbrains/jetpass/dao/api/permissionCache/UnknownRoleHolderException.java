package jetbrains.jetpass.dao.api.permissionCache;

/**
 * Thrown for a user, group or service that the last finished calculation did not include.
 */
public class UnknownRoleHolderException extends Exception {

    /**
     * The message is kept as given; the cache puts the holder's kind and ID in it.
     */
    public UnknownRoleHolderException(final String message) {
        super(message);
    }
}
