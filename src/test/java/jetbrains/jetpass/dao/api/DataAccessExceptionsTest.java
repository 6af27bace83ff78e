/*
 * Pins the exact messages that the data-access exceptions build from their action, type, field and
 * item arguments.
 */
package jetbrains.jetpass.dao.api;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class DataAccessExceptionsTest {

  @Test
  void messagesNameTheFieldTypeAndItem() {
    assertMessage("Field login for User must be unique", new FieldException("must be unique", "User", "login"));
    // An empty or a null type drops the "for <type>" part, as this and the next case show.
    assertMessage("Field login must be unique", new FieldException("must be unique", "", "login"));
    assertMessage("Field login is required", new FieldException("is required", null, "login"));
    // The two field subclasses supply their own fixed wording, so only the type and field are
    // passed.
    assertMessage("Field login for User is required", new EmptyFieldException("User", "login"));
    assertMessage("Field email for User must be unique", new NotUniqueFieldException("User", "email"));
    // The item id is shown as given, inside square brackets.
    assertMessage("Item of type User with id [42] is not found", new ItemNotFoundException("User", "42"));
    assertMessage("Delete User [42] is forbidden", new SecurityViolationException("Delete", "User", "42"));
  }

  private static void assertMessage(final String expected, final DataAccessException exception) {
    assertEquals(expected, exception.getMessage());
  }
}
