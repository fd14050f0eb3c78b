package org.apache.cocoon.processing.soap.conversion;

import org.apache.cocoon.processing.soap.types.TypeException;

/**
 * Thrown when a TypeConverter cannot convert its source.
 */
public class ConversionException extends TypeException {

    public ConversionException(String err) {
        super(err);
    }

    /**
     * For a failure raised as another exception; the cause goes on to TypeException.
     */
    public ConversionException(Throwable e) {
        super(e);
    }
}
