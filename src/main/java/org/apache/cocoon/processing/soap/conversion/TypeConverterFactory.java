/*
 * On each create call, the class is built with its no-argument constructor, cast to TypeConverter
 * and initialized with the stored name and the shared props map. The result is typed as
 * TypeComposer, so a caller that needs TypeConverter methods must cast it.
 */
package org.apache.cocoon.processing.soap.conversion;

import java.util.HashMap;

import org.apache.cocoon.processing.soap.TypeComposer;

/**
 * Makes a new, initialized TypeConverter of one registry entry on every call.
 */
public class TypeConverterFactory {

    private String m_name;
    private Class m_class;
    private HashMap m_props;

    public TypeConverterFactory(String name, Class converterClass, HashMap props) {
        m_name = name;
        m_class = converterClass;
        m_props = props;
    }

    public TypeComposer create() {
        try {
            TypeComposer converter = (TypeConverter) m_class.newInstance();
            converter.initialize(m_name, m_props);
            return converter;
        } catch (Exception e) {
            // Constructor failures, a failed cast and exceptions from initialize all end up here
            // and are rethrown unchecked.
            throw new IllegalStateException("cannot create converter " + m_class.getName() + ": " + e);
        }
    }
}
