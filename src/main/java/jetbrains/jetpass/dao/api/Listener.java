package jetbrains.jetpass.dao.api;

/**
 * Registered with a MutableDAO of the same entity type.
 */
public interface Listener<T> {
}
