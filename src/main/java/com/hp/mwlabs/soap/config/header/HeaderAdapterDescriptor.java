package com.hp.mwlabs.soap.config.header;

/** Class HeaderAdapterDescriptor */
public class HeaderAdapterDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

  //--------------------------/
  //- Class/Member Variables -/
  //--------------------------/

  /** Field _nsPrefix */
  private String _nsPrefix;

  /** Field _nsURI */
  private String _nsURI;

  /** Field _xmlName */
  private String _xmlName;

  /** Field _identity */
  private org.exolab.castor.xml.XMLFieldDescriptor _identity;

  //----------------/
  //- Constructors -/
  //----------------/

  public HeaderAdapterDescriptor() {
    // Castor descriptor mapping HeaderAdapter to the "header-adapter" element with soap-actor,
    // header-group and service children.
    super();
    _xmlName = "header-adapter";
    
    org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
    org.exolab.castor.xml.XMLFieldHandler              handler        = null;
    org.exolab.castor.xml.FieldValidator               fieldValidator = null;
    
    //-- initialize element descriptors
    
    //-- _soapActor
    desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.hp.mwlabs.soap.config.header.SoapActor.class, "_soapActor", "soap-actor", org.exolab.castor.xml.NodeType.Element);
    // setValue on a single-valued field replaces the existing soap actor.
    handler = (new org.exolab.castor.xml.XMLFieldHandler() {
      public java.lang.Object getValue( java.lang.Object object ) 
          throws IllegalStateException
      {
        HeaderAdapter target = (HeaderAdapter) object;
        return target.getSoapActor();
      }
      public void setValue( java.lang.Object object, java.lang.Object value) 
          throws IllegalStateException, IllegalArgumentException
      {
        try {
          HeaderAdapter target = (HeaderAdapter) object;
          target.setSoapActor( (SoapActor) value);
        }
        catch (Exception ex) {
            throw new IllegalStateException(ex.toString());
        }
      }
      public Object newInstance( Object parent ) {
        return new SoapActor();
      }
    } );
    desc.setHandler(handler);
    // A missing soap-actor makes the document fail validation.
    desc.setRequired(true);
    desc.setMultivalued(false);
    addFieldDescriptor(desc);
    
    //-- validation code for: _soapActor
    fieldValidator = new org.exolab.castor.xml.FieldValidator();
    { //-- start of anonymous block
      
      { //-- local scope
    // Matches setRequired(true): at least one soap-actor element.
    fieldValidator.setMinOccurs(1);
      } //-- end of local scope
    } //-- end of anonymous block

    desc.setValidator(fieldValidator);
    //-- _headerGroupList
    desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.hp.mwlabs.soap.config.header.HeaderGroup.class, "_headerGroupList", "header-group", org.exolab.castor.xml.NodeType.Element);
    // The getter returns an array copy while the setter adds one item at a time, matching Castor's
    // multivalued handling.
    handler = (new org.exolab.castor.xml.XMLFieldHandler() {
      public java.lang.Object getValue( java.lang.Object object ) 
          throws IllegalStateException
      {
        HeaderAdapter target = (HeaderAdapter) object;
        return target.getHeaderGroup();
      }
      public void setValue( java.lang.Object object, java.lang.Object value) 
          throws IllegalStateException, IllegalArgumentException
      {
        try {
          HeaderAdapter target = (HeaderAdapter) object;
          // Appends rather than replaces, so each header-group element read from XML adds one
          // entry in document order.
          target.addHeaderGroup( (HeaderGroup) value);
        }
        catch (Exception ex) {
            throw new IllegalStateException(ex.toString());
        }
      }
      public Object newInstance( Object parent ) {
        return new HeaderGroup();
      }
    } );
    desc.setHandler(handler);
    desc.setMultivalued(true);
    addFieldDescriptor(desc);
    
    //-- validation code for: _headerGroupList
    fieldValidator = new org.exolab.castor.xml.FieldValidator();
    { //-- start of anonymous block
      
      { //-- local scope
    // header-group may be absent entirely.
    fieldValidator.setMinOccurs(0);
      } //-- end of local scope
    } //-- end of anonymous block

    desc.setValidator(fieldValidator);
    //-- _serviceList
    desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.hp.mwlabs.soap.config.header.Service.class, "_serviceList", "service", org.exolab.castor.xml.NodeType.Element);
    handler = (new org.exolab.castor.xml.XMLFieldHandler() {
      public java.lang.Object getValue( java.lang.Object object ) 
          throws IllegalStateException
      {
        HeaderAdapter target = (HeaderAdapter) object;
        return target.getService();
      }
      public void setValue( java.lang.Object object, java.lang.Object value) 
          throws IllegalStateException, IllegalArgumentException
      {
        try {
          HeaderAdapter target = (HeaderAdapter) object;
          // Each service element appends one Service in document order;
          // HeaderConfig.getServiceConfiguration relies on that order.
          target.addService( (Service) value);
        }
        catch (Exception ex) {
            throw new IllegalStateException(ex.toString());
        }
      }
      public Object newInstance( Object parent ) {
        return new Service();
      }
    } );
    desc.setHandler(handler);
    desc.setMultivalued(true);
    addFieldDescriptor(desc);
    
    //-- validation code for: _serviceList
    fieldValidator = new org.exolab.castor.xml.FieldValidator();
    { //-- start of anonymous block
      
      { //-- local scope
    // service may be absent, in which case the service list stays empty.
    fieldValidator.setMinOccurs(0);
      } //-- end of local scope
    } //-- end of anonymous block

    desc.setValidator(fieldValidator);
  } //-- com.hp.mwlabs.soap.config.header.HeaderAdapterDescriptor()

//-----------/
//- Methods -/
//-----------/

  /** Returns the type of the class descriptor
   */
  public org.exolab.castor.mapping.AccessMode getAccessMode(){
    // No access mode is set for this descriptor.
    return null;
  } //-- org.exolab.castor.mapping.AccessMode getAccessMode() 

  /** Returns the Java class being described by this class descriptor
   */
  public java.lang.Class getJavaClass(){
    return com.hp.mwlabs.soap.config.header.HeaderAdapter.class;
  } //-- java.lang.Class getJavaClass() 

  /** Returns the namespace prefix to use when marshaling as XML.
   */
  public java.lang.String getNameSpacePrefix(){
    // No namespace prefix or URI is set, so header-adapter is read and written without a
    // namespace.
    return _nsPrefix;
  } //-- java.lang.String getNameSpacePrefix() 

  /** Returns the namespace URI used when marshaling and
   * unmarshaling as XML.
   */
  public java.lang.String getNameSpaceURI(){
    return _nsURI;
  } //-- java.lang.String getNameSpaceURI() 

  /** Returns the XML Schema extends identity field, if
   * this class descriptor extends of complexType and that
   * complexType has a simple content model, otherwise null
   * is returned
   */
  public org.exolab.castor.mapping.FieldDescriptor getIdentity(){
    return _identity;
  } //-- org.exolab.castor.mapping.FieldDescriptor getIdentity() 

  /** Returns the Class descriptor of the Class extended
   * by this Class.  This is used for when Classes have
   * been inherited from.
   */
  public org.exolab.castor.mapping.ClassDescriptor getExtends(){
    // HeaderAdapter extends no described class.
    return null;
  } //-- org.exolab.castor.mapping.ClassDescriptor getExtends() 

  /** Returns the XML Name for the Class being described.
   */
  public java.lang.String getXMLName(){
    return _xmlName;
  } //-- java.lang.String getXMLName() 

  /** Returns the XML Schema "complexType" element definition
   */
  public org.exolab.castor.xml.TypeValidator getValidator(){
    // This descriptor acts as its own type validator and checks the field rules above.
    return this;
  } //-- org.exolab.castor.xml.TypeValidator getValidator() 

}
