/*
 * Describes a permission belonging to a service, with its key, global flag, description, entity
 * type and operation.
 */
package jetbrains.jetpass.api.security;

import jetbrains.jetpass.api.NamedItem;
import jetbrains.jetpass.api.Service;

public interface Permission extends NamedItem {
  String getKey();

  Service getService();

  Boolean isGlobal();

  String getDescription();

  String getEntityType();

  String getOperation();
}
