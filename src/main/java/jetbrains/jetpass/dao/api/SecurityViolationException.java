/*
 * Signals a forbidden operation, with a free message, a cause, or a message built from the
 * operation, entity type and id.
 */
package jetbrains.jetpass.dao.api;

public class SecurityViolationException extends DataAccessException {

  public SecurityViolationException(String message) {
    super(message);
  }

  /**
   * Delete, User and 42 give "Delete User [42] is forbidden".
   */
  public SecurityViolationException(String operation, String entityType, String entityId) {
    super(operation + " " + entityType + " [" + entityId + "] is forbidden");
  }

  public SecurityViolationException(String message, Throwable throwable) {
    super(message, throwable);
  }

  public SecurityViolationException(Throwable throwable) {
    super(throwable);
  }
}
