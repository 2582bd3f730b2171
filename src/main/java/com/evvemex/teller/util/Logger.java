package com.evvemex.teller.util;

/**
 * Tagged logger; logging is disabled, so all log methods do nothing.
 */
public class Logger {
    private String mTag = null;

    /**
     * Creates a logger tagged with the simple name of the given class.
     *
     * @param type class whose simple name forms the tag
     */
    public Logger(Class<?> type) {
        // Logger(S3Uploader.class) gets the tag "[S3Uploader]".
        mTag = "[" + type.getSimpleName() + "]";
    }

    /**
     * Same as the constructor; useful in field initialisers.
     */
    public static Logger forClass(Class<?> clazz) {
        return new Logger(clazz);
    }

    /**
     * Does nothing.
     *
     * @param message message
     */
    public void log(Object message) {
    }

    /**
     * Does nothing.
     *
     * @param tag     tag for this message
     * @param message message
     */
    public static void logTagged(String tag, Object message) {
    }
}
