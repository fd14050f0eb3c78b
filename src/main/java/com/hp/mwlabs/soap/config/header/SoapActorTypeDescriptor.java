/*
 * Castor XML class descriptor for SoapActorType: the constructor registers a single attribute
 * field, name, whose handler reads and writes it through the bean accessors and which carries a
 * string validator; the getters report the bound Java class and XML name, and no namespace, parent
 * descriptor or access mode.
 */
package com.hp.mwlabs.soap.config.header;

import org.exolab.castor.mapping.AccessMode;
import org.exolab.castor.mapping.ClassDescriptor;
import org.exolab.castor.mapping.FieldDescriptor;
import org.exolab.castor.xml.TypeValidator;
import org.exolab.castor.xml.XMLFieldDescriptor;
import org.exolab.castor.xml.XMLFieldHandler;
import org.exolab.castor.xml.util.XMLFieldDescriptorImpl;

/**
 * Class SoapActorTypeDescriptor: binds attribute "name" to SoapActorType.getName/setName.
 * SoapActorDescriptor inherits this field and names the element "soap-actor".
 */
public class SoapActorTypeDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

  private String nsPrefix;
  private String nsURI;
  /**
   * Reported by getXMLName; nsPrefix, nsURI and identity are never assigned in this class, so
   * their getters return null.
   */
  private String xmlName = "soapActorType";
  private XMLFieldDescriptor identity;

  public SoapActorTypeDescriptor() {
    super();
    XMLFieldDescriptorImpl desc = null;

    //-- _name
    desc = new XMLFieldDescriptorImpl(String.class, "_name", "name", org.exolab.castor.xml.NodeType.Attribute);
    desc.setImmutable(true);
    desc.setHandler(new XMLFieldHandler() {
      public Object getValue(Object object) throws IllegalStateException {
        return ((SoapActorType) object).getName();
      }
      public void setValue(Object object, Object value) throws IllegalStateException, IllegalArgumentException {
        try {
          ((SoapActorType) object).setName((String) value);
        }
        catch (Exception ex) {
          // Any failure in the setter, including a ClassCastException from a non-String value, is
          // rethrown as IllegalStateException carrying only the original's text.
          throw new IllegalStateException(ex.toString());
        }
      }
      public Object newInstance(Object parent) {
        return null;
      }
    });
    // Optional: an empty or missing actor name makes the header handler act as the "next" actor.
    addFieldDescriptor(desc);

    //-- validation code for: _name
    org.exolab.castor.xml.FieldValidator fieldValidator = new org.exolab.castor.xml.FieldValidator();
    fieldValidator.setValidator(new org.exolab.castor.xml.validators.StringValidator());
    // The validator sets no length or pattern limits on the name.
    desc.setValidator(fieldValidator);
  }

  //-----------/
  //- Methods -/
  //-----------/

  public AccessMode getAccessMode() {
    return null;
  }

  public ClassDescriptor getExtends() {
    return null;
  }

  public FieldDescriptor getIdentity() {
    return identity;
  }

  public Class getJavaClass() {
    return SoapActorType.class;
  }

  public String getNameSpacePrefix() {
    return nsPrefix;
  }

  public String getNameSpaceURI() {
    return nsURI;
  }

  public TypeValidator getValidator() {
    // The descriptor serves as its own TypeValidator, so validation applies the field validators
    // registered in the constructor.
    return this;
  }

  public String getXMLName() {
    return xmlName;
  }

}
