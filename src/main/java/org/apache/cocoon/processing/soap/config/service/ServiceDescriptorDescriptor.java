package org.apache.cocoon.processing.soap.config.service;

import org.exolab.castor.mapping.AccessMode;
import org.exolab.castor.mapping.ClassDescriptor;
import org.exolab.castor.mapping.FieldDescriptor;
import org.exolab.castor.xml.TypeValidator;
import org.exolab.castor.xml.XMLFieldDescriptor;
import org.exolab.castor.xml.XMLFieldHandler;
import org.exolab.castor.xml.util.XMLFieldDescriptorImpl;


/**
 * Class ServiceDescriptorDescriptor: root element "service-descriptor" with a required
 * "webservice" and an optional "type-mapings". Without it Castor introspects the bean, and then
 * validation neither requires "webservice" nor applies WebserviceDescriptor's rules to it.
 */
public class ServiceDescriptorDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    private java.lang.String nsPrefix;

    private java.lang.String nsURI;

    private java.lang.String xmlName = "service-descriptor";

    private XMLFieldDescriptor identity;


      //----------------/
     //- Constructors -/
    //----------------/

    public ServiceDescriptorDescriptor() {
        super();
        
        XMLFieldDescriptorImpl temp = null;
        XMLFieldHandler handler = null;
        org.exolab.castor.xml.FieldValidator fieldValidator = null;
        
        //-- initialize element descriptors
        
        //-- _webservice
        temp = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(org.apache.cocoon.processing.soap.config.service.Webservice.class, "_webservice", "webservice", org.exolab.castor.xml.NodeType.Element);
        handler = new XMLFieldHandler() {
            public Object getValue( Object object )
                throws IllegalStateException
            {
                return ((ServiceDescriptor) object).getWebservice();
            }
            public void setValue( Object object, Object value)
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    ((ServiceDescriptor) object).setWebservice( (Webservice) value);
                }
                catch (Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public Object newInstance( Object parent ) {
                return new Webservice();
            }
        } ;
        temp.setHandler(handler);
        temp.setRequired(true);
        temp.setMultivalued(false);
        addFieldDescriptor(temp);
        
        //-- validation code for: _webservice
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(1);
        temp.setValidator(fieldValidator);
        
        //-- _typeMapings
        temp = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(org.apache.cocoon.processing.soap.config.service.TypeMapings.class, "_typeMapings", "type-mapings", org.exolab.castor.xml.NodeType.Element);
        handler = new XMLFieldHandler() {
            public Object getValue( Object object )
                throws IllegalStateException
            {
                return ((ServiceDescriptor) object).getTypeMapings();
            }
            public void setValue( Object object, Object value)
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    ((ServiceDescriptor) object).setTypeMapings( (TypeMapings) value);
                }
                catch (Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public Object newInstance( Object parent ) {
                return new TypeMapings();
            }
        } ;
        temp.setHandler(handler);
        temp.setMultivalued(false);
        addFieldDescriptor(temp);
        
        //-- validation code for: _typeMapings
        temp.setValidator(new org.exolab.castor.xml.FieldValidator());
        
    } //-- org.apache.cocoon.processing.soap.config.service.ServiceDescriptorDescriptor()


      //-----------/
     //- Methods -/
    //-----------/

    public AccessMode getAccessMode(
    ) {
        return null;
    } //-- org.exolab.castor.mapping.AccessMode getAccessMode() 

    public ClassDescriptor getExtends(
    ) {
        return null;
    } //-- org.exolab.castor.mapping.ClassDescriptor getExtends() 

    public FieldDescriptor getIdentity(
    ) {
        return identity;
    } //-- org.exolab.castor.mapping.FieldDescriptor getIdentity() 

    public Class getJavaClass(
    ) {
        return org.apache.cocoon.processing.soap.config.service.ServiceDescriptor.class;
    } //-- java.lang.Class getJavaClass() 

    public java.lang.String getNameSpacePrefix(
    ) {
        return nsPrefix;
    } //-- java.lang.String getNameSpacePrefix() 

    public java.lang.String getNameSpaceURI(
    ) {
        return nsURI;
    } //-- java.lang.String getNameSpaceURI() 

    public TypeValidator getValidator(
    ) {
        return this;
    } //-- org.exolab.castor.xml.TypeValidator getValidator() 

    public java.lang.String getXMLName(
    ) {
        return xmlName;
    } //-- java.lang.String getXMLName() 

}
