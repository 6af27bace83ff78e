package jetbrains.jetpass.dao.api.security;

import jetbrains.jetpass.api.security.Space;

/**
 * A null space passed to a permission check stands for this one.
 */
public interface SpaceDAO {
  /**
   * The space that stands for no particular space; a global permission held in it counts in all.
   */
  Space getGlobal();
}
