/*
 * Produces URLs for user profiles, groups and spaces for a service key, an avatar URI from an
 * email, a protocol flag and a size, and a CAS URL.
 */
package jetbrains.jetpass.dao.api;

import java.net.URI;

import jetbrains.jetpass.api.authority.User;
import jetbrains.jetpass.api.authority.UserGroup;
import jetbrains.jetpass.api.security.Space;

public interface UrlDAO {
  String getUserProfileUrl(User user, String serviceKey);

  String getUserGroupUrl(UserGroup userGroup, String serviceKey);

  URI getAvatar(String userEmail, boolean protocol, Integer size);

  String getSpaceUrl(Space space, String serviceKey);

  String getCASUrl();
}
