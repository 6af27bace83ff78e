/*
 * Describes a registered service as an authority holder, with its vendor data, home and redirect
 * URIs, secret and icon, and the resources, permissions, default roles and APIs it declares.
 */
package jetbrains.jetpass.api;

import jetbrains.jetpass.api.authority.AuthorityHolder;
import jetbrains.jetpass.api.security.Permission;
import jetbrains.jetpass.api.security.Resource;
import jetbrains.jetpass.api.security.Role;

public interface Service extends AuthorityHolder {
  String getVersion();

  String getVendor();

  String getHomeUrl();

  Iterable<String> getRedirectUris();

  String getSecret();

  String getApplicationName();

  String getIconUrl();

  Iterable<? extends Resource> getResources();

  Iterable<? extends Permission> getPermissions();

  Iterable<? extends Role> getDefaultRoles();

  Iterable<? extends ServiceAPI> getApis();

  /**
   * The Boolean wrapper may be null, so callers should not unbox it blindly.
   */
  Boolean isVerified();
}
