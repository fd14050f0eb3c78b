package org.apache.cocoon.processing.soap;

import java.util.HashMap;

/**
 * A pluggable part of the type system (converter or formatter) made by a factory from the
 * soap-type registry.
 */
public interface TypeComposer {

    /**
     * Called once after creation.
     * @param xsiType the registry name the composer was made for
     * @param props the other attributes of its registry entry
     */
    public void initialize(String xsiType, HashMap props);
}
