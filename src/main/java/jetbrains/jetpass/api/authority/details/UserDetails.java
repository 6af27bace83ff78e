package jetbrains.jetpass.api.authority.details;

import jetbrains.jetpass.api.IdItem;
import jetbrains.jetpass.api.authority.AuthProvider;
import jetbrains.jetpass.api.authority.User;
import jetbrains.jetpass.api.authority.module.AuthModule;
import jetbrains.jetpass.api.authority.profile.EmailContact;

/**
 * Collection of user details that should be treated as an externalized account.
 */
public interface UserDetails extends IdItem {
  /**
   * Back-reference to the owning user, the reverse of User.getDetails.
   */
  User getUser();

  EmailContact getEmail();

  AuthModule getAuthModule();

  /**
   * Deprecated together with AuthProvider; getAuthModule gives the module link.
   */
  @Deprecated
  AuthProvider getProvider();
}
