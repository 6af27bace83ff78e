/*
 * Names one API a service exposes, with a type string and a description.
 */
package jetbrains.jetpass.api;

public interface ServiceAPI extends NamedItem {
  String getType();

  String getDescription();
}
