/*
 * Gives read access to IdItem entities: every item as a Sequence, or one by id, which may be null.
 */
package jetbrains.jetpass.dao.api;

import jetbrains.jetpass.api.IdItem;
import jetbrains.jetpass.sequence.Sequence;

import org.jetbrains.annotations.Nullable;

public interface DAO<T extends IdItem> {
  Sequence<T> getAllItems();

  @Nullable
  T get(String id);
}
