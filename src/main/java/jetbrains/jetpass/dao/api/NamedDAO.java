package jetbrains.jetpass.dao.api;

import jetbrains.jetpass.api.NamedItem;

import org.jetbrains.annotations.Nullable;

/**
 * Adds lookup by name to DAO, for items that carry a name.
 */
public interface NamedDAO<T extends NamedItem> extends DAO<T> {
  /**
   * May return null when no item has that name.
   */
  @Nullable
  T getByName(String name);
}
