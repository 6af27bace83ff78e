/*
 * Exposes an avatar picture URL, and through the nested URL class builds a default URL with a
 * chosen scheme.
 */
package jetbrains.jetpass.api.authority.profile;

public interface Avatar {
  String SIZE_PARAMETER = "s";

  /**
   * @see #SIZE_PARAMETER
   */
  String getPictureUrl();

  class URL {

    public static final String UNSECURED_SCHEME = "http:";
    public static final String SECURED_SCHEME = "https:";
    public static final String DEFAULT_URL_SCHEMELESS = "//www.gravatar.com/avatar/00000000000000000000000000000000?d=mm";

    public static String getDefault(boolean secured) {
      return new StringBuilder(secured ? SECURED_SCHEME : UNSECURED_SCHEME).append(DEFAULT_URL_SCHEMELESS).toString();
    }
  }
}
