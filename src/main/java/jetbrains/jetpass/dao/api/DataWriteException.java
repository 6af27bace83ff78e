/*
 * A DataAccessException subtype whose four constructors forward their message and cause unchanged
 * to the parent.
 */
package jetbrains.jetpass.dao.api;

public class DataWriteException extends DataAccessException {

  public DataWriteException() {
  }

  public DataWriteException(String message) {
    super(message);
  }

  public DataWriteException(String message, Throwable throwable) {
    super(message, throwable);
  }

  public DataWriteException(Throwable throwable) {
    super(throwable);
  }
}
