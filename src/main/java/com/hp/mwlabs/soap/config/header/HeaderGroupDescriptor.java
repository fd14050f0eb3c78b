package com.hp.mwlabs.soap.config.header;

import org.exolab.castor.mapping.AccessMode;
import org.exolab.castor.mapping.ClassDescriptor;
import org.exolab.castor.mapping.FieldDescriptor;
import org.exolab.castor.xml.TypeValidator;
import org.exolab.castor.xml.XMLFieldDescriptor;
import org.exolab.castor.xml.XMLFieldHandler;
import org.exolab.castor.xml.util.XMLFieldDescriptorImpl;

/**
 * Class HeaderGroupDescriptor: element "header-group" with the required attribute "class-name"
 * and "header-block" children.
 */
public class HeaderGroupDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

  private String nsPrefix;
  private String nsURI;
  private String xmlName = "header-group";
  private XMLFieldDescriptor identity;

  public HeaderGroupDescriptor() {
    super();
    XMLFieldDescriptorImpl desc = null;
    org.exolab.castor.xml.FieldValidator fieldValidator = null;

    //-- _className
    desc = new XMLFieldDescriptorImpl(String.class, "_className", "class-name", org.exolab.castor.xml.NodeType.Attribute);
    desc.setImmutable(true);
    desc.setHandler(new XMLFieldHandler() {
      public Object getValue(Object object) throws IllegalStateException {
        return ((HeaderGroup) object).getClassName();
      }
      public void setValue(Object object, Object value) throws IllegalStateException, IllegalArgumentException {
        try {
          ((HeaderGroup) object).setClassName((String) value);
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

    //-- _headerBlockList
    desc = new XMLFieldDescriptorImpl(HeaderBlock.class, "_headerBlockList", "header-block", org.exolab.castor.xml.NodeType.Element);
    desc.setHandler(new XMLFieldHandler() {
      public Object getValue(Object object) throws IllegalStateException {
        return ((HeaderGroup) object).getHeaderBlock();
      }
      public void setValue(Object object, Object value) throws IllegalStateException, IllegalArgumentException {
        try {
          // Appends: one call per header-block element, in document order.
          ((HeaderGroup) object).addHeaderBlock((HeaderBlock) value);
        }
        catch (Exception ex) {
          throw new IllegalStateException(ex.toString());
        }
      }
      public Object newInstance(Object parent) {
        return new HeaderBlock();
      }
    });
    desc.setMultivalued(true);
    addFieldDescriptor(desc);
    fieldValidator = new org.exolab.castor.xml.FieldValidator();
    fieldValidator.setMinOccurs(0);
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
    return HeaderGroup.class;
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
