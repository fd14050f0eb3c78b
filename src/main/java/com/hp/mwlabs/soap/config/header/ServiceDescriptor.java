package com.hp.mwlabs.soap.config.header;

import org.exolab.castor.mapping.AccessMode;
import org.exolab.castor.mapping.ClassDescriptor;
import org.exolab.castor.mapping.FieldDescriptor;
import org.exolab.castor.xml.TypeValidator;
import org.exolab.castor.xml.XMLFieldDescriptor;
import org.exolab.castor.xml.XMLFieldHandler;
import org.exolab.castor.xml.util.XMLFieldDescriptorImpl;

/**
 * Class ServiceDescriptor: the Castor descriptor of header Service, element "service" with the
 * required attribute "name", a required "soap-actor" and "header-group" children. Not to be
 * confused with the service descriptor bean of org.apache.cocoon.processing.soap.config.service.
 */
public class ServiceDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

  private String nsPrefix;
  private String nsURI;
  private String xmlName = "service";
  private XMLFieldDescriptor identity;

  public ServiceDescriptor() {
    super();
    XMLFieldDescriptorImpl desc = null;
    org.exolab.castor.xml.FieldValidator fieldValidator = null;

    //-- _name; matched against the service name by HeaderConfig
    desc = new XMLFieldDescriptorImpl(String.class, "_name", "name", org.exolab.castor.xml.NodeType.Attribute);
    desc.setImmutable(true);
    desc.setHandler(new XMLFieldHandler() {
      public Object getValue(Object object) throws IllegalStateException {
        return ((Service) object).getName();
      }
      public void setValue(Object object, Object value) throws IllegalStateException, IllegalArgumentException {
        try {
          ((Service) object).setName((String) value);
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

    //-- _soapActor
    desc = new XMLFieldDescriptorImpl(SoapActor.class, "_soapActor", "soap-actor", org.exolab.castor.xml.NodeType.Element);
    desc.setHandler(new XMLFieldHandler() {
      public Object getValue(Object object) throws IllegalStateException {
        return ((Service) object).getSoapActor();
      }
      public void setValue(Object object, Object value) throws IllegalStateException, IllegalArgumentException {
        try {
          ((Service) object).setSoapActor((SoapActor) value);
        }
        catch (Exception ex) {
          throw new IllegalStateException(ex.toString());
        }
      }
      public Object newInstance(Object parent) {
        return new SoapActor();
      }
    });
    desc.setRequired(true);
    desc.setMultivalued(false);
    addFieldDescriptor(desc);
    fieldValidator = new org.exolab.castor.xml.FieldValidator();
    fieldValidator.setMinOccurs(1);
    desc.setValidator(fieldValidator);

    //-- _headerGroupList
    desc = new XMLFieldDescriptorImpl(HeaderGroup.class, "_headerGroupList", "header-group", org.exolab.castor.xml.NodeType.Element);
    desc.setHandler(new XMLFieldHandler() {
      public Object getValue(Object object) throws IllegalStateException {
        return ((Service) object).getHeaderGroup();
      }
      public void setValue(Object object, Object value) throws IllegalStateException, IllegalArgumentException {
        try {
          // Appends: one call per header-group element, in document order.
          ((Service) object).addHeaderGroup((HeaderGroup) value);
        }
        catch (Exception ex) {
          throw new IllegalStateException(ex.toString());
        }
      }
      public Object newInstance(Object parent) {
        return new HeaderGroup();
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
    return Service.class;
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
