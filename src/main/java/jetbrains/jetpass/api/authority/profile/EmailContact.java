/*
 * A contact that reaches the user through one email address.
 */
package jetbrains.jetpass.api.authority.profile;

public interface EmailContact extends Contact {
  String getEmail();
}
