/*
 * Reports a duplicate value via FieldException, using the short message "must be unique".
 */
package jetbrains.jetpass.dao.api;

public class NotUniqueFieldException extends FieldException {

  public NotUniqueFieldException(String type, String field) {
    super("must be unique", type, field);
  }
}
