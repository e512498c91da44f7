/*
 * Unchecked exception for merge failures, built with nothing, a message or a cause.
 */
package com.server.auditor.ssh.client.synchronization.merge.exceptions;

import java.util.Objects;

public final class MergeException extends RuntimeException {
    public static final int $stable = 0;

    public MergeException() {
        super();
    }

    /**
     * A null message or cause throws NullPointerException before the exception is constructed.
     */
    public MergeException(final String message) {
        super(Objects.requireNonNull(message, "message"));
    }

    public MergeException(final Throwable cause) {
        super(Objects.requireNonNull(cause, "cause"));
    }
}
