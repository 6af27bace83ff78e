/*
 * A change to a link set, reporting removed and added items as strings.
 */
package jetbrains.jetpass.api.event;

public interface LinkChange extends Change {
  Iterable<String> getRemovedItems();

  Iterable<String> getAddedItems();
}
