/*
 * Describes a resource a service owns, identified by key and type, with a home URL.
 */
package jetbrains.jetpass.api.security;

import jetbrains.jetpass.api.NamedItem;
import jetbrains.jetpass.api.Service;

public interface Resource extends NamedItem {
  String getKey();

  String getType();

  Service getService();

  String getHomeUrl();
}
