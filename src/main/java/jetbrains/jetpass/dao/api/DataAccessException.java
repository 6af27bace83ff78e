/*
 * Checked root of the data access exceptions; each constructor hands its message or cause straight
 * to Exception.
 */
package jetbrains.jetpass.dao.api;

public class DataAccessException extends Exception {

  public DataAccessException() {
  }

  public DataAccessException(String message) {
    super(message);
  }

  public DataAccessException(String message, Throwable throwable) {
    super(message, throwable);
  }

  public DataAccessException(Throwable throwable) {
    super(throwable);
  }
}
