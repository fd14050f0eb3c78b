package com.hp.mwlabs.soap.config.header;

import org.exolab.castor.mapping.AccessMode;
import org.exolab.castor.mapping.ClassDescriptor;
import org.exolab.castor.mapping.FieldDescriptor;
import org.exolab.castor.xml.TypeValidator;
import org.exolab.castor.xml.XMLFieldDescriptor;
import org.exolab.castor.xml.XMLFieldHandler;
import org.exolab.castor.xml.util.XMLFieldDescriptorImpl;

/**
 * Class HeaderBlockDescriptor: element "header-block" with attributes "name" (required) and "uri".
 */
public class HeaderBlockDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

  private String nsPrefix;
  private String nsURI;
  private String xmlName = "header-block";
  private XMLFieldDescriptor identity;

  public HeaderBlockDescriptor() {
    super();
    XMLFieldDescriptorImpl desc = null;
    org.exolab.castor.xml.FieldValidator fieldValidator = null;

    //-- _name
    desc = new XMLFieldDescriptorImpl(String.class, "_name", "name", org.exolab.castor.xml.NodeType.Attribute);
    desc.setImmutable(true);
    desc.setHandler(new XMLFieldHandler() {
      public Object getValue(Object object) throws IllegalStateException {
        return ((HeaderBlock) object).getName();
      }
      public void setValue(Object object, Object value) throws IllegalStateException, IllegalArgumentException {
        try {
          ((HeaderBlock) object).setName((String) value);
        }
        catch (Exception ex) {
          throw new IllegalStateException(ex.toString());
        }
      }
      public Object newInstance(Object parent) {
        return null;
      }
    });
    desc.setRequired(true);
    addFieldDescriptor(desc);
    fieldValidator = new org.exolab.castor.xml.FieldValidator();
    fieldValidator.setMinOccurs(1);
    desc.setValidator(fieldValidator);

    //-- _uri; optional, a block without one matches by qualified name only
    desc = new XMLFieldDescriptorImpl(String.class, "_uri", "uri", org.exolab.castor.xml.NodeType.Attribute);
    desc.setImmutable(true);
    desc.setHandler(new XMLFieldHandler() {
      public Object getValue(Object object) throws IllegalStateException {
        return ((HeaderBlock) object).getUri();
      }
      public void setValue(Object object, Object value) throws IllegalStateException, IllegalArgumentException {
        try {
          ((HeaderBlock) object).setUri((String) value);
        }
        catch (Exception ex) {
          throw new IllegalStateException(ex.toString());
        }
      }
      public Object newInstance(Object parent) {
        return null;
      }
    });
    addFieldDescriptor(desc);
    desc.setValidator(new org.exolab.castor.xml.FieldValidator());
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
    return HeaderBlock.class;
  }

  public String getNameSpacePrefix() {
    return nsPrefix;
  }

  public String getNameSpaceURI() {
    return nsURI;
  }

  public TypeValidator getValidator() {
    return this;
  }

  public String getXMLName() {
    return xmlName;
  }

}
