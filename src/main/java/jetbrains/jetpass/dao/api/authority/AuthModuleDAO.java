/*
 * Manages authentication modules: besides the inherited create, update and delete, it finds
 * modules by URL or type, edits their auto-join groups, maps a name and email under a module to
 * UserDetails, and logs users in.
 */
package jetbrains.jetpass.dao.api.authority;

import jetbrains.jetpass.api.authority.User;
import jetbrains.jetpass.api.authority.UserGroup;
import jetbrains.jetpass.api.authority.details.UserDetails;
import jetbrains.jetpass.api.authority.module.AuthModule;
import jetbrains.jetpass.dao.api.DataAccessException;
import jetbrains.jetpass.dao.api.MutableDAO;
import jetbrains.jetpass.dao.api.NamedDAO;
import jetbrains.jetpass.sequence.Sequence;

import org.jetbrains.annotations.NotNull;

public interface AuthModuleDAO extends MutableDAO<AuthModule>, NamedDAO<AuthModule> {

  AuthModule getByUrl(String url);

  /**
   * Returns a Sequence because several modules may share a type, while URL lookup yields a single
   * module.
   */
  Sequence<AuthModule> getByType(String typeName);

  void addAutoJoinGroup(AuthModule entityId, UserGroup ugId) throws DataAccessException;

  void removeAutoJoinGroup(AuthModule entityId, UserGroup ugId) throws DataAccessException;

  UserDetails resolve(AuthModule entityId, String name, String email) throws DataAccessException;

  /**
   * Annotated not-null, so this must never return null; a failed login has to be signalled by
   * throwing.
   */
  @NotNull
  User login(String email, String password) throws DataAccessException;
}
