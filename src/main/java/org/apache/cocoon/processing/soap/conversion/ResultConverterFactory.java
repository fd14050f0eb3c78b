/*
 * Each create call builds the converter with its public no-argument constructor and then calls
 * initialize with the stored name. Every converter from this factory gets the same props map
 * object that was given to the constructor.
 */
package org.apache.cocoon.processing.soap.conversion;

import java.util.HashMap;

/**
 * Makes a new, initialized ElementConverter of one registry entry on every call.
 */
public class ResultConverterFactory {

    private String m_name;
    private Class m_class;
    private HashMap m_props;

    public ResultConverterFactory(String name, Class converterClass, HashMap props) {
        m_name = name;
        m_class = converterClass;
        m_props = props;
    }

    public ElementConverter create() {
        try {
            ElementConverter converter = (ElementConverter) m_class.newInstance();
            converter.initialize(m_name, m_props);
            return converter;
        } catch (Exception e) {
            // This also covers a class that is not an ElementConverter (the cast fails) and an
            // exception thrown by initialize; all of them become unchecked.
            throw new IllegalStateException("cannot create converter " + m_class.getName() + ": " + e);
        }
    }
}
