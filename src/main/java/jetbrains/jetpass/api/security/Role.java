package jetbrains.jetpass.api.security;

import jetbrains.jetpass.api.NamedItem;

/**
 * Role is a named set of permissions.
 */
public interface Role extends NamedItem {
  /**
   * A role has no space of its own; SpaceRole pairs it with one.
   */
  String getDescription();

  Iterable<? extends Permission> getPermissions();
}
