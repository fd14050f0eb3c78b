package org.apache.cocoon.processing.soap.conversion;

import org.apache.cocoon.processing.soap.TypeComposer;
import org.w3c.dom.Element;

/**
 * Rewrites the serialized result of an operation (its response element), as configured under
 * output-converters in the soap-type registry.
 */
public interface ElementConverter extends TypeComposer {

    /**
     * @param response the response element holding the serialized return value
     * @return the element to send instead
     */
    public Element convert(Element response) throws ConversionException;
}
