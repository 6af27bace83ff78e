package jetbrains.jetpass.api.authority;

import jetbrains.jetpass.api.authority.details.UserDetails;
import jetbrains.jetpass.api.authority.profile.Avatar;
import jetbrains.jetpass.api.authority.profile.Contact;

/**
 * Holder corresponding to a user.
 * An individual user can have associated accounts of multiple types.
 */
public interface User extends AuthorityHolder {
  Avatar getAvatar();

  Iterable<? extends Contact> getContacts();

  Iterable<? extends UserGroup> getGroups();

  /**
   * Each entry is one externalized account; UserDetails.getUser leads back to this user.
   */
  Iterable<? extends UserDetails> getDetails();

  Iterable<String> getAliasIds();

  /**
   * Boxed Boolean, so a null result throws when unboxed.
   */
  Boolean isBanned();
}
