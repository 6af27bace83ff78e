package jetbrains.jetpass.api.event;

/**
 * One change that an event reports through getChanges.
 */
public interface Change {
}
