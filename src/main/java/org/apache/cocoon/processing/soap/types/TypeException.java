package org.apache.cocoon.processing.soap.types;

import org.apache.cocoon.processing.soap.SoapException;

/**
 * TypeException is an extension of SoapException
 * @see SoapException
 */

public class TypeException extends SoapException {

    /**
     * Constructs a TypeException
     */

    public TypeException(String err) {
        // The message is passed unchanged to SoapException.
        super(err);
    }

    /**
     * Constructs a TypeException
     */

    public TypeException(Throwable e) {
        // Wraps a cause so that the original failure is kept.
        super(e);
    }
}
