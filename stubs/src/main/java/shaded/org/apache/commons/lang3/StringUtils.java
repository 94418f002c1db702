/*
 * Stand-in for a shaded copy of commons-lang3's StringUtils (shaded.org.apache.commons.lang3, bundled in a
 * library not on Maven Central): the same methods as org.apache.commons.lang3.StringUtils.
 */
package shaded.org.apache.commons.lang3;

public class StringUtils extends org.apache.commons.lang3.StringUtils {
}
