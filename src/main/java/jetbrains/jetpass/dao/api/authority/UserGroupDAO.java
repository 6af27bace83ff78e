/*
 * Manages user groups, including their role bindings, and links or unlinks subgroups and member
 * users, each addressed by string ids.
 */
package jetbrains.jetpass.dao.api.authority;

import jetbrains.jetpass.api.authority.UserGroup;
import jetbrains.jetpass.dao.api.DataAccessException;
import jetbrains.jetpass.dao.api.MutableDAO;
import jetbrains.jetpass.dao.api.NamedDAO;

public interface UserGroupDAO extends MutableDAO<UserGroup>, NamedDAO<UserGroup>, AuthorityHolderDAO<UserGroup> {
  /**
   * In all four methods the group being changed comes first and the linked subgroup or user
   * second.
   */
  void addSubgroup(String parentEntityId, String subGroupId) throws DataAccessException;

  void removeSubgroup(String parentEntityId, String subGroupId) throws DataAccessException;

  void addUser(String groupEntityId, String userId) throws DataAccessException;

  void removeUser(String groupEntityId, String userId) throws DataAccessException;
}
