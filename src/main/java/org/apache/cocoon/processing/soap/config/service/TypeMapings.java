package org.apache.cocoon.processing.soap.config.service;

import java.util.Vector;

/**
 * Class TypeMapings: element "type-mapings" holding one or more "mapping" elements, as laid out
 * in TypeMapingsDescriptor.
 */
public class TypeMapings implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field _mappingList
     */
    private java.util.Vector _mappingList;


      //----------------/
     //- Constructors -/
    //----------------/

    public TypeMapings() {
        super();
        // Created here so addMapping and getMapping never meet a null list, even without mapping
        // elements.
        _mappingList = new Vector();
    } //-- org.apache.cocoon.processing.soap.config.service.TypeMapings()


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method addMapping
     * 
     * @param vMapping
     */
    public void addMapping(
            org.apache.cocoon.processing.soap.config.service.Mapping vMapping) {
        // Called once per "mapping" element, so document order is kept.
        _mappingList.addElement(vMapping);
    } //-- void addMapping(org.apache.cocoon.processing.soap.config.service.Mapping) 

    /**
     * Method enumerateMapping
     * 
     * @return Enumeration
     */
    public java.util.Enumeration enumerateMapping(
    ) {
        // Enumerates the live list, not a copy.
        return _mappingList.elements();
    } //-- java.util.Enumeration enumerateMapping() 

    /**
     * Method getMapping; returns a new array each call.
     */
    public org.apache.cocoon.processing.soap.config.service.Mapping[] getMapping(
    ) {
        // Returns a copy, so changing the array leaves the list as it is. With no mappings the
        // array is empty.
        org.apache.cocoon.processing.soap.config.service.Mapping[] mArray = new org.apache.cocoon.processing.soap.config.service.Mapping[_mappingList.size()];
        _mappingList.copyInto(mArray);
        return mArray;
    } //-- org.apache.cocoon.processing.soap.config.service.Mapping[] getMapping() 

}
