/*
 * Records a field error's field, entity type and short message, and joins them into the full
 * message.
 */
package jetbrains.jetpass.dao.api;

public class FieldException extends DataAccessException {
  private String field;
  private String type;
  private String shortMessage;

  public FieldException(String shortMessage, String type, String field) {
    // Field login, type User and "is required" give "Field login for User is required"; a null or
    // empty type drops "for User".
    super("Field " + field + " " + (type != null && type.length() > 0 ? "for " + type + " " : "") + shortMessage);
    this.shortMessage = shortMessage;
    this.field = field;
    this.type = type;
  }

  public String getField() {
    return field;
  }

  public String getType() {
    return type;
  }

  public String getShortMessage() {
    return shortMessage;
  }
}
