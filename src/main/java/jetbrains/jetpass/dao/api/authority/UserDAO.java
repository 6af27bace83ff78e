package jetbrains.jetpass.dao.api.authority;

import jetbrains.jetpass.api.authority.User;
import jetbrains.jetpass.api.authority.details.UserDetails;
import jetbrains.jetpass.dao.api.DataAccessException;
import jetbrains.jetpass.dao.api.MutableDAO;
import jetbrains.jetpass.dao.api.NamedDAO;

public interface UserDAO extends NamedDAO<User>, MutableDAO<User>, AuthorityHolderDAO<User> {
  User getGuest();

  /**
   * The user is addressed by ID, and the details go in as an entity.
   */
  UserDetails addUserDetails(String userEntityId, UserDetails userDetails) throws DataAccessException;

  void removeUserDetails(String userEntityId, String userDetailsEntityId) throws DataAccessException;

  User invite(String email) throws DataAccessException;

  /**
   * @param sourceUserIds    users that should be merged into the entity
   * @param destinationId    entity id of the destination entity
   * @param cleanSourceUsers true if source users should be deleted
   * @return result of the merge
   */
  User merge(Iterable<User> sourceUserIds, String destinationId, Boolean cleanSourceUsers) throws DataAccessException;
}
