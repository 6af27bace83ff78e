package jetbrains.jetpass.dao.api;

import jetbrains.jetpass.api.IdItem;

public interface MutableDAO<T extends IdItem> extends DAO<T> {

  /**
   * The item comes back from this call, and callers should use the returned object.
   */
  T create(T item) throws DataAccessException;

  /**
   * @param id    entity ID
   * @param patch result entity or patch
   * @throws DataAccessException if update failed
   */
  void update(String id, T patch) throws DataAccessException;

  /**
   * @param id entity ID
   * @throws DataAccessException if delete fails
   */
  void delete(String id) throws DataAccessException;

  /**
   * The listener type is bound to T, so it matches the DAO's entity type.
   */
  void addListener(Listener<T> listener);

  void removeListener(Listener<T> listener);
}
