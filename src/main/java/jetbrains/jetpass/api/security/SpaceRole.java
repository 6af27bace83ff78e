package jetbrains.jetpass.api.security;

import jetbrains.jetpass.api.IdItem;

/**
 * Binding between a space and a role.
 */
public interface SpaceRole extends IdItem {
  /**
   * Pairs one space with one role; holders list these through getRoles.
   */
  Space getSpace();

  Role getRole();
}
