/*
 * A new formatter instance is created per call and initialized with this entry's name and the
 * shared props map. The result is returned as a TypeComposer, not as a Formatter.
 */
package org.apache.cocoon.processing.soap.formation;

import java.util.HashMap;

import org.apache.cocoon.processing.soap.TypeComposer;

/**
 * Makes a new, initialized Formatter of one registry entry on every call.
 */
public class FormatterFactory {

    private String m_name;
    private Class m_class;
    private HashMap m_props;

    public FormatterFactory(String name, Class formatterClass, HashMap props) {
        m_name = name;
        m_class = formatterClass;
        m_props = props;
    }

    public TypeComposer create() {
        try {
            TypeComposer formatter = (Formatter) m_class.newInstance();
            formatter.initialize(m_name, m_props);
            return formatter;
        } catch (Exception e) {
            // If the class does not implement Formatter, the cast throws and ends here, as do
            // constructor and initialize failures.
            throw new IllegalStateException("cannot create formatter " + m_class.getName() + ": " + e);
        }
    }
}
