/*
 * Checks two small API behaviours: finding an event type by its display name in any letter case,
 * and the default avatar address, whose scheme follows the secured flag.
 */
package jetbrains.jetpass.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import jetbrains.jetpass.api.authority.profile.Avatar;
import jetbrains.jetpass.api.event.Event;

import org.junit.jupiter.api.Test;

class ApiTest {

  @Test
  void eventTypeIsFoundByItsDisplayNameInAnyCase() {
    assertEquals(Event.Type.CREATE, Event.Type.fromString("create"));
    assertEquals(Event.Type.REMOVE, Event.Type.fromString("Remove"));
    assertEquals(Event.Type.UPDATE, Event.Type.fromString("UPDATE"));
    // Null, empty and unknown names are expected to give null rather than throw, so callers of
    // fromString must check the result.
    assertNull(Event.Type.fromString(null));
    assertNull(Event.Type.fromString(""));
    assertNull(Event.Type.fromString("Delete"));
    // toString gives the display name in its capitalised form, not the constant's name.
    assertEquals("Update", Event.Type.UPDATE.toString());
  }

  @Test
  void defaultAvatarIsHttpsWhenSecured() {
    // Only the scheme differs between the two forms; the rest of the address is expected to be
    // identical.
    assertEquals("https://www.gravatar.com/avatar/00000000000000000000000000000000?d=mm", Avatar.URL.getDefault(true));
    assertEquals("http://www.gravatar.com/avatar/00000000000000000000000000000000?d=mm", Avatar.URL.getDefault(false));
  }
}
