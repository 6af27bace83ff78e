/*
 * Manages the space-role bindings of authority holders, each addressed by entity id, and answers
 * permission checks against a resource or a space.
 */
package jetbrains.jetpass.dao.api.authority;

import jetbrains.jetpass.api.authority.AuthorityHolder;
import jetbrains.jetpass.api.security.Permission;
import jetbrains.jetpass.api.security.Resource;
import jetbrains.jetpass.api.security.Space;
import jetbrains.jetpass.api.security.SpaceRole;
import jetbrains.jetpass.dao.api.DataAccessException;

import org.jetbrains.annotations.Nullable;

public interface AuthorityHolderDAO<T extends AuthorityHolder> {
  SpaceRole addRole(String holderEntityId, SpaceRole role) throws DataAccessException;

  void removeRole(String holderEntityId, String roleId) throws DataAccessException;

  /**
   * Permission and resource are nullable, so implementations must decide the result when either is
   * missing.
   */
  boolean hasPermission(String holderEntityId, @Nullable Permission permission, @Nullable Resource resource);

  /**
   * Overload for a space; a bare null literal as the third argument matches both overloads and is
   * ambiguous, so it needs a cast.
   */
  boolean hasPermission(String holderEntityId, @Nullable Permission permission, @Nullable Space space);
}
