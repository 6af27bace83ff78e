/*
 * Defines a recorded change to a target entity, with its changes, type string, timestamp and
 * author, plus a Type enum that maps type names to constants.
 */
package jetbrains.jetpass.api.event;

import java.util.Calendar;

import jetbrains.jetpass.api.IdItem;

/**
 * An immutable entity that represents a certain change of some data.
 */
public interface Event extends IdItem {
  /**
   * @return entity ID of evented item
   */
  String getTargetId();

  String getTargetType();

  Iterable<? extends Change> getChanges();

  String getType();

  Calendar getTimestamp();

  String getAuthor();

  enum Type {
    CREATE("Create"),
    REMOVE("Remove"),
    UPDATE("Update"),
    ;

    private String name;

    Type(String name) {
      this.name = name;
    }

    public String getName() {
      return name;
    }

    @Override
    public String toString() {
      return getName();
    }

    /**
     * Matches each constant's name while ignoring case, so "update" or "UPDATE" yields UPDATE;
     * null, empty or unmatched input returns null.
     */
    public static Type fromString(String type) {
      if (type == null || type.length() == 0) return null;
      for (Type t : Type.values()) {
        if (type.toLowerCase().equals(t.getName().toLowerCase()))
          return t;
      }
      return null;
    }
  }
}
