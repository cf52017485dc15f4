/*
 * Holds fixed server name and website strings as static constants; the private constructor keeps
 * it from being instantiated.
 */
package net.runelite;

public final class ContentConstants {

    private ContentConstants() {
        throw new UnsupportedOperationException();
    }

    // Server
    public static final String SERVER_NAME = "Vexmoor";

    // Server URLs
    public static final String SERVER_WEBSITE = "https://" + SERVER_NAME + ".example";
    /**
     * Same host as SERVER_WEBSITE, without the scheme prefix.
     */
    public static final String SERVER_WEBSITE_SHORT = SERVER_NAME + ".example";
}
