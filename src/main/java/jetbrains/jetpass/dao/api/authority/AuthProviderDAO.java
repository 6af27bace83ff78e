/*
 * Deprecated DAO for authentication providers, offering mutation, lookup by type or URL, and
 * editing of auto-join groups.
 */
package jetbrains.jetpass.dao.api.authority;

import jetbrains.jetpass.api.authority.AuthProvider;
import jetbrains.jetpass.api.authority.UserGroup;
import jetbrains.jetpass.dao.api.DataAccessException;
import jetbrains.jetpass.dao.api.MutableDAO;
import jetbrains.jetpass.dao.api.NamedDAO;
import jetbrains.jetpass.sequence.Sequence;

@Deprecated
public interface AuthProviderDAO extends NamedDAO<AuthProvider>, MutableDAO<AuthProvider> {
  /**
   * Returns a Sequence because several providers may share a type name.
   */
  Sequence<AuthProvider> getByType(String typeName);

  /**
   * Unlike the type lookup, yields a single provider for a URL.
   */
  AuthProvider getByUrl(String url);

  /**
   * Both add and remove take the provider and group as entities, not ids.
   */
  void addAutoJoinGroup(AuthProvider entityId, UserGroup groupId) throws DataAccessException;

  void removeAutoJoinGroup(AuthProvider entityId, UserGroup groupId) throws DataAccessException;
}
