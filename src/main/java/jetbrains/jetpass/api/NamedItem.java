package jetbrains.jetpass.api;

/**
 * An entity that has a name beside its ID.
 */
public interface NamedItem extends IdItem {
  /**
   * The name beside the ID; NamedDAO only takes items of this type.
   */
  String getName();
}
