/*
 * Holds a single int identifier for an XML entry, inlined into its users at compile time.
 */
package app.resources;

public final class XmlRes {

    public static final int ayp_youtube_player = 2131689472;
}
