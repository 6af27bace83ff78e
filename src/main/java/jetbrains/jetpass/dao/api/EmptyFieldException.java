/*
 * Reports a required field via FieldException, using the short message "is required".
 */
package jetbrains.jetpass.dao.api;

public class EmptyFieldException extends FieldException {

  public EmptyFieldException(String type, String field) {
    super("is required", type, field);
  }
}
