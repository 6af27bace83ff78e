package jetbrains.jetpass.dao.api.security;

import jetbrains.jetpass.api.security.Space;
import jetbrains.jetpass.sequence.Sequence;

/**
 * PermissionCache checks a resource in these spaces, and in the global space when there are none.
 */
public interface ResourceDAO {
  /**
   * The spaces that the resource belongs to; none when it belongs to no space.
   */
  Sequence<Space> getSpaces(String resourceId);
}
