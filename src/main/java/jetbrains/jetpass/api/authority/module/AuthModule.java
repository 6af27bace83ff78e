/*
 * Describes an authentication module: its ordinal, account count, disabled flag and auto-join
 * groups.
 */
package jetbrains.jetpass.api.authority.module;

import jetbrains.jetpass.api.NamedItem;
import jetbrains.jetpass.api.authority.UserGroup;

public interface AuthModule extends NamedItem {
  Long getOrdinal();

  Integer getAccountsSize();

  Boolean isDisabled();

  Iterable<? extends UserGroup> getAutoJoinGroups();
}
