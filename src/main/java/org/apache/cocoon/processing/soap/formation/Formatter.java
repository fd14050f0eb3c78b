package org.apache.cocoon.processing.soap.formation;

import org.apache.cocoon.processing.soap.TypeComposer;

/**
 * Rewrites the text content of a value, on serialization and on deserialization.
 */
public interface Formatter extends TypeComposer {

    /**
     * @param text the merged text of the value
     * @return the new text, or null to leave it unchanged
     */
    public String format(String text);
}
