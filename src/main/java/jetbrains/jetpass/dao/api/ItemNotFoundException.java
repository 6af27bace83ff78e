/*
 * Signals a missing item; type User and id 42 produce "Item of type User with id [42] is not
 * found".
 */
package jetbrains.jetpass.dao.api;

public class ItemNotFoundException extends DataAccessException {

  public ItemNotFoundException(String message) {
    super(message);
  }

  public ItemNotFoundException(String type, String id) {
    this("Item of type " + type + " with id [" + id + "] is not found");
  }
}
