package org.apache.cocoon.processing.soap.config.service;

import org.exolab.castor.mapping.AccessMode;
import org.exolab.castor.mapping.ClassDescriptor;
import org.exolab.castor.mapping.FieldDescriptor;
import org.exolab.castor.xml.TypeValidator;
import org.exolab.castor.xml.XMLFieldDescriptor;
import org.exolab.castor.xml.XMLFieldHandler;
import org.exolab.castor.xml.util.XMLFieldDescriptorImpl;


/**
 * Class TypeMapingsDescriptor.
 */
public class TypeMapingsDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    private java.lang.String nsPrefix;

    private java.lang.String nsURI;

    /**
     * Element name Castor matches when reading and writes when marshalling a TypeMapings; renaming
     * it breaks every existing configuration file that uses it.
     */
    private java.lang.String xmlName = "type-mapings";

    /**
     * Never assigned here, so getIdentity returns null and the class declares no identity field.
     */
    private XMLFieldDescriptor identity;


      //----------------/
     //- Constructors -/
    //----------------/

    public TypeMapingsDescriptor() {
        super();
        
        // Reused holder for each field descriptor as it is built and registered.
        XMLFieldDescriptorImpl temp = null;
        
        //-- set grouping compositor
        setCompositorAsSequence();
        
        //-- initialize element descriptors
        
        //-- _mappingList
        temp = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(org.apache.cocoon.processing.soap.config.service.Mapping.class, "_mappingList", "mapping", org.exolab.castor.xml.NodeType.Element);
        // Binds the "mapping" child elements to TypeMapings: reading collects them, writing emits
        // whatever getMapping returns.
        XMLFieldHandler handler = new XMLFieldHandler() {
            public Object getValue( Object object )
                throws IllegalStateException
            {
                // The cast assumes Castor only passes TypeMapings instances, which getJavaClass
                // declares.
                TypeMapings target = (TypeMapings) object;
                return target.getMapping();
            }
            public void setValue( Object object, Object value)
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    TypeMapings target = (TypeMapings) object;
                    // Called once per "mapping" element, so document order becomes list order.
                    target.addMapping( (Mapping) value);
                }
                catch (Exception ex) {
                    // Any failure, including a ClassCastException from a wrong value type, reaches
                    // Castor as an IllegalStateException carrying only the message text.
                    throw new IllegalStateException(ex.toString());
                }
            }
            public Object newInstance( Object parent ) {
                // Castor fills this fresh Mapping from the child element's content before passing
                // it to setValue.
                return new Mapping();
            }
        } ;
        temp.setHandler(handler);
        // Together with minOccurs 1 below, a type-mapings element without at least one mapping
        // fails validation.
        temp.setRequired(true);
        // Multivalued makes Castor call setValue once per occurrence instead of replacing a single
        // value.
        temp.setMultivalued(true);
        addFieldDescriptor(temp);
        
        
        //-- validation code for: _mappingList
        org.exolab.castor.xml.FieldValidator fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            // Zero mappings is reported as a validation error, not treated as an empty list.
            fieldValidator.setMinOccurs(1);
        }
        temp.setValidator(fieldValidator);
        
        
        //-----------------------------/
        //- Initialization complete. -/
        //-----------------------------/
        
    } //-- org.apache.cocoon.processing.soap.config.service.TypeMapingsDescriptor()



      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method getAccessMode.Returns the access mode specified for
     * this class.
     * 
     * @return the access mode specified for this class.
     */
    public AccessMode getAccessMode(
    ) {
        // No access mode is specified for this class.
        return null;
    } //-- org.exolab.castor.mapping.AccessMode getAccessMode() 

    /**
     * Method getExtends.
     * 
     * @return the extended ClassDescriptor
     */
    public ClassDescriptor getExtends(
    ) {
        // TypeMapings is described without a parent descriptor.
        return null;
    } //-- org.exolab.castor.mapping.ClassDescriptor getExtends() 

    /**
     * Method getIdentity.
     * 
     * @return the identity FieldDescriptor
     */
    public FieldDescriptor getIdentity(
    ) {
        return identity;
    } //-- org.exolab.castor.mapping.FieldDescriptor getIdentity() 

    /**
     * Method getJavaClass.
     * 
     * @return the Class being described by this ClassDescriptor
     */
    public Class getJavaClass(
    ) {
        // Ties this descriptor to TypeMapings; the handlers above cast to this type.
        return org.apache.cocoon.processing.soap.config.service.TypeMapings.class;
    } //-- java.lang.Class getJavaClass() 

    /**
     * Method getNameSpacePrefix.
     * 
     * @return the namespace prefix to use when marshaling as XML.
     */
    public java.lang.String getNameSpacePrefix(
    ) {
        // Never set here, so elements are written without a prefix.
        return nsPrefix;
    } //-- java.lang.String getNameSpacePrefix() 

    /**
     * Method getNameSpaceURI.
     * 
     * @return the namespace URI used when marshaling and
     * unmarshaling as XML.
     */
    public java.lang.String getNameSpaceURI(
    ) {
        return nsURI;
    } //-- java.lang.String getNameSpaceURI() 

    /**
     * Method getValidator.
     * 
     * @return a specific validator for the class described by this
     * ClassDescriptor.
     */
    public TypeValidator getValidator(
    ) {
        // Validation of TypeMapings is done by this descriptor, using the field validators
        // registered in the constructor.
        return this;
    } //-- org.exolab.castor.xml.TypeValidator getValidator() 

    /**
     * Method getXMLName.
     * 
     * @return the XML Name for the Class being described.
     */
    public java.lang.String getXMLName(
    ) {
        return xmlName;
    } //-- java.lang.String getXMLName() 

}
