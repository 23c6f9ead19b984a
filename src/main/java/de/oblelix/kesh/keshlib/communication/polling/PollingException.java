package de.oblelix.kesh.keshlib.communication.polling;

/**
 * A {@link PollingException} will be thrown when the polling process itself fails.
 */
public final class PollingException extends Exception {
    /**
     * Serializable id.
     */
    private static final long serialVersionUID = 4965561569568761814L;

    /**
     * Checked exception, so callers must catch it or declare it.
     */
    public PollingException(final String message) {
        super(message);
    }

    /**
     * Keeps the underlying exception as the cause.
     */
    public PollingException(final String message, final Exception cause) {
        super(message, cause);
    }
}
