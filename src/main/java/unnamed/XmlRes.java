/*
 * Holds two int compile-time constants with consecutive values, 2131034112 and 2131034113.
 */
package unnamed;

public final class XmlRes {
    public static final int pref_general = 2131034112;
    public static final int pref_info = 2131034113;
}
