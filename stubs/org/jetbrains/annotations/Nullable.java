// Stand-in for the maker's annotation of this name, which may not be fetched here: a plain
// marker, so that the DAO interfaces compile. It checks nothing.
package org.jetbrains.annotations;

import java.lang.annotation.Documented;

/**
 * The value may be null.
 */
@Documented
public @interface Nullable {
}
