/*
 * Stores user details records, lists the ones that belong to a user, and verifies a contact given
 * an entity id and details.
 */
package jetbrains.jetpass.dao.api.authority;

import jetbrains.jetpass.api.authority.User;
import jetbrains.jetpass.api.authority.details.UserDetails;
import jetbrains.jetpass.dao.api.DataAccessException;
import jetbrains.jetpass.dao.api.MutableDAO;
import jetbrains.jetpass.sequence.Sequence;

public interface UserDetailsDAO extends MutableDAO<UserDetails> {
  Sequence<UserDetails> getDetails(User user);

  void verifyContact(String entityId, UserDetails userDetails) throws DataAccessException;
}
