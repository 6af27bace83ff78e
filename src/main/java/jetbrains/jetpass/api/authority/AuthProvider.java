package jetbrains.jetpass.api.authority;

import jetbrains.jetpass.api.NamedItem;

/**
 * Authentication providers are configurable auth modules
 */
@Deprecated
public interface AuthProvider extends NamedItem {
  /**
   * AuthModule exposes the same auto-join groups, and UserDetails links to both.
   */
  String getServerUrl();

  String getTypeName();

  Iterable<? extends UserGroup> getAutoJoinGroups();
}
