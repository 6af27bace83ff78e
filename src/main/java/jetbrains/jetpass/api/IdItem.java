package jetbrains.jetpass.api;

/**
 * Base entity
 *
 * The method naming follows the java bean conventions
 */
public interface IdItem {
  /**
   * Get entity ID
   *
   * @return a unique ID for an entity
   */
  String getId();
}
