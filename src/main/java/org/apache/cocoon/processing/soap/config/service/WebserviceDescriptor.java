/*
 * Castor XML class descriptor that binds the "webservice" element to Webservice. The constructor
 * registers four field descriptors in order: a required adapter string attribute, an optional
 * wsdl-validation boolean attribute, a required list of param elements and one optional soap-type
 * element. Each field gets an anonymous XMLFieldHandler that reads and writes through the matching
 * Webservice accessor, so marshalling reads values out of the object and unmarshalling pushes
 * parsed values back into it. The handlers cast their target to Webservice, so the descriptor only
 * works with instances of the class returned by getJavaClass.
 */
package org.apache.cocoon.processing.soap.config.service;

import org.exolab.castor.mapping.AccessMode;
import org.exolab.castor.mapping.ClassDescriptor;
import org.exolab.castor.mapping.FieldDescriptor;
import org.exolab.castor.xml.TypeValidator;
import org.exolab.castor.xml.XMLFieldDescriptor;
import org.exolab.castor.xml.XMLFieldHandler;
import org.exolab.castor.xml.util.XMLFieldDescriptorImpl;


/**
 * Class WebserviceDescriptor.
 */
public class WebserviceDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    private java.lang.String nsPrefix;

    /**
     * Neither this field nor nsPrefix is ever assigned, so both namespace getters return null.
     */
    private java.lang.String nsURI;

    /**
     * Element name reported by getXMLName; changing it changes which element tag maps to
     * Webservice.
     */
    private java.lang.String xmlName = "webservice";

    /**
     * Never assigned, so getIdentity returns null and Webservice has no identity field.
     */
    private XMLFieldDescriptor identity;


      //----------------/
     //- Constructors -/
    //----------------/

    public WebserviceDescriptor() {
        super();
        
        // One variable is reused for all four descriptors; each is fully configured and added
        // before being reassigned, so moving a setter below the next assignment would configure
        // the wrong field.
        XMLFieldDescriptorImpl temp = null;
        
        //-- set grouping compositor
        setCompositorAsSequence();
        //-- initialize attribute descriptors
        
        //-- _adapter
        temp = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_adapter", "adapter", org.exolab.castor.xml.NodeType.Attribute);
        temp.setImmutable(true);
        XMLFieldHandler handler = new XMLFieldHandler() {
            public Object getValue( Object object )
                throws IllegalStateException
            {
                // The getter casts without a try block, so a non-Webservice object fails here with
                // a ClassCastException rather than an IllegalStateException.
                Webservice target = (Webservice) object;
                return target.getAdapter();
            }
            public void setValue( Object object, Object value)
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Webservice target = (Webservice) object;
                    target.setAdapter( (String) value);
                }
                catch (Exception ex) {
                    // Any failure, such as a non-String value, is rethrown carrying only the
                    // original exception's text, so its stack trace is lost.
                    throw new IllegalStateException(ex.toString());
                }
            }
            public Object newInstance( Object parent ) {
                // Returns null, so this handler never supplies an instance for the adapter value.
                return null;
            }
        } ;
        temp.setHandler(handler);
        // Together with setMinOccurs(1) below, this makes a Webservice with a null adapter fail
        // validation.
        temp.setRequired(true);
        addFieldDescriptor(temp);
        
        
        //-- validation code for: _adapter
        org.exolab.castor.xml.FieldValidator fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            fieldValidator.setMinOccurs(1);
            org.exolab.castor.xml.validators.StringValidator typeValidator = new org.exolab.castor.xml.validators.StringValidator();
            // Keeps the attribute text exactly as written, with no trimming or collapsing of
            // spaces.
            typeValidator.setWhiteSpace("preserve");
            fieldValidator.setValidator(typeValidator);
        }
        temp.setValidator(fieldValidator);
        
        
        //-- _wsdlValidation
        temp = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(Boolean.TYPE, "_wsdlValidation", "wsdl-validation", org.exolab.castor.xml.NodeType.Attribute);
        handler = new XMLFieldHandler() {
            public Object getValue( Object object )
                throws IllegalStateException
            {
                Webservice target = (Webservice) object;
                // Reports null when the has-flag is clear, so the primitive's default false is not
                // mistaken for an explicitly set value.
                if(!target.hasWsdlValidation()) return null;
                return (target.getWsdlValidation() ? Boolean.TRUE : Boolean.FALSE);
            }
            public void setValue( Object object, Object value)
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Webservice target = (Webservice) object;
                    // a null value clears the attribute
                    if (value == null) {
                        // Only the has-flag is cleared; the stored boolean keeps its previous
                        // value, but hasWsdlValidation now returns false.
                        target.deleteWsdlValidation();
                        return;
                    }
                    
                    // Unboxing goes through a cast, so a non-Boolean value raises
                    // ClassCastException, which the catch turns into IllegalStateException.
                    target.setWsdlValidation( ((Boolean) value).booleanValue());
                }
                catch (Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public Object newInstance( Object parent ) {
                return null;
            }
        } ;
        temp.setHandler(handler);
        // No setRequired call here, so this attribute is optional, and its validator below sets no
        // minimum occurrence.
        addFieldDescriptor(temp);
        
        
        //-- validation code for: _wsdlValidation
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        temp.setValidator(fieldValidator);
        
        
        //-- initialize element descriptors
        
        //-- _paramList
        temp = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(org.apache.cocoon.processing.soap.config.service.Param.class, "_paramList", "param", org.exolab.castor.xml.NodeType.Element);
        handler = new XMLFieldHandler() {
            public Object getValue( Object object )
                throws IllegalStateException
            {
                Webservice target = (Webservice) object;
                // Returns the array built by getParam(), which is filled from the list on every
                // call.
                return target.getParam();
            }
            public void setValue( Object object, Object value)
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Webservice target = (Webservice) object;
                    // Each parsed param element is appended through addParam, so repeated calls
                    // build the list in document order rather than replacing earlier entries.
                    target.addParam( (Param) value);
                }
                catch (Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public Object newInstance( Object parent ) {
                // Supplies a fresh Param for each param element before setValue attaches it to the
                // Webservice.
                return new Param();
            }
        } ;
        temp.setHandler(handler);
        temp.setRequired(true);
        temp.setMultivalued(true);
        addFieldDescriptor(temp);
        
        
        //-- validation code for: _paramList
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            // Validation fails if the Webservice holds zero params.
            fieldValidator.setMinOccurs(1);
        }
        temp.setValidator(fieldValidator);
        
        
        //-- _soapType
        temp = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(org.apache.cocoon.processing.soap.config.service.SoapType.class, "_soapType", "soap-type", org.exolab.castor.xml.NodeType.Element);
        handler = new XMLFieldHandler() {
            public Object getValue( Object object )
                throws IllegalStateException
            {
                Webservice target = (Webservice) object;
                return target.getSoapType();
            }
            public void setValue( Object object, Object value)
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Webservice target = (Webservice) object;
                    // A second soap-type element would replace the first, since setSoapType
                    // overwrites the single field.
                    target.setSoapType( (SoapType) value);
                }
                catch (Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public Object newInstance( Object parent ) {
                return new SoapType();
            }
        } ;
        temp.setHandler(handler);
        // Single-valued and not marked required, with a validator that sets no minimum, so
        // soap-type may be absent.
        temp.setMultivalued(false);
        addFieldDescriptor(temp);
        
        
        //-- validation code for: _soapType
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        temp.setValidator(fieldValidator);
        
        
        //-----------------------------/
        //- Initialization complete. -/
        //-----------------------------/
        
    } //-- org.apache.cocoon.processing.soap.config.service.WebserviceDescriptor()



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
        // Webservice is described without any parent class descriptor.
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
        // The handlers above cast to this class, so it must stay in step with the target type used
        // by every getValue and setValue.
        return org.apache.cocoon.processing.soap.config.service.Webservice.class;
    } //-- java.lang.Class getJavaClass() 

    /**
     * Method getNameSpacePrefix.
     * 
     * @return the namespace prefix to use when marshaling as XML.
     */
    public java.lang.String getNameSpacePrefix(
    ) {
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
        // The descriptor acts as its own TypeValidator, so validation relies on the field
        // validators registered in the constructor.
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
