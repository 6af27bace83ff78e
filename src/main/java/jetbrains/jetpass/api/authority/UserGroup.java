/*
 * A group holding authority, linked into a tree by parent and subgroups, with member users.
 */
package jetbrains.jetpass.api.authority;

public interface UserGroup extends AuthorityHolder {
  String getDescription();

  String getIconUrl();

  Boolean isAutoJoin();

  UserGroup getParent();

  Iterable<? extends UserGroup> getSubgroups();

  Iterable<? extends User> getUsers();
}
