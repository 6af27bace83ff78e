package jetbrains.jetpass.api.authority;

import jetbrains.jetpass.api.NamedItem;
import jetbrains.jetpass.api.security.SpaceRole;

/**
 * Holders are entities that have some attributes describing permitted access to the target Hub resources.
 */
public interface AuthorityHolder extends NamedItem {
  /**
   * Each SpaceRole binds one role to one space, so access is granted per space.
   */
  Iterable<? extends SpaceRole> getRoles();
}
