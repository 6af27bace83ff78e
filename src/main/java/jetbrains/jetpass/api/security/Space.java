package jetbrains.jetpass.api.security;

import jetbrains.jetpass.api.NamedItem;

/**
 * Space corresponds to one or multiple resources.
 */
public interface Space extends NamedItem {
  String getKey();

  String getDescription();

  /**
   * Per the type's documentation, one space may cover several resources.
   */
  Iterable<? extends Resource> getResources();

  String getIconUrl();
}
