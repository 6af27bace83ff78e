package jetbrains.jetpass.api.authority.profile;

/**
 * A way to reach a user, listed by User.getContacts.
 */
public interface Contact {
}
