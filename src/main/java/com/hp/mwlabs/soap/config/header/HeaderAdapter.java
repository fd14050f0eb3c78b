package com.hp.mwlabs.soap.config.header;

import java.util.ArrayList;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/** Class HeaderAdapter */
public class HeaderAdapter implements java.io.Serializable {

  /**
   * Required element "soap-actor" according to HeaderAdapterDescriptor.
   */
  private SoapActor _soapActor;

  /** Field _headerGroupList */
  private java.util.ArrayList _headerGroupList;

  /** Field _serviceList */
  private java.util.ArrayList _serviceList;

  /**
   * Both lists start empty, so the getters return empty arrays rather than null before anything is
   * added.
   */
  public HeaderAdapter() { 
    super();
    _headerGroupList = new ArrayList();
    _serviceList = new ArrayList();
    ;
  } //-- com.hp.mwlabs.soap.config.header.HeaderAdapter()
  
  /** Method getSoapActor        
   * @return the value of field 'soapActor'.
   */
  public SoapActor getSoapActor() {
    return this._soapActor;
  } //-- SoapActor getSoapActor() 
  
  /** Method setSoapActor
   * @param soapActor  the value of field 'soapActor'.
   */
  public void setSoapActor
  (
   SoapActor soapActor
   ) {
    this._soapActor = soapActor;
    return;
  } //-- void setSoapActor (SoapActor) 

  /** Method addHeaderGroup        
   * @param vHeaderGroup 
   * @exception IndexOutOfBoundsException         
   */
    public void addHeaderGroup(HeaderGroup vHeaderGroup) throws IndexOutOfBoundsException {
        _headerGroupList.add(vHeaderGroup);
    } //-- void addHeaderGroup (HeaderGroup) 

    /** Method addService        
     * @param vService 
     * @exception IndexOutOfBoundsException         
     */
    public void addService(Service vService) throws IndexOutOfBoundsException {
        _serviceList.add(vService);
    } //-- void addService (Service) 

    /** Method clearHeaderGroup        
     */
    public void clearHeaderGroup() {
        _headerGroupList.clear();
    } //-- void clearHeaderGroup() 

    /** Method clearService        
     */
    public void clearService() {
        _serviceList.clear();
    } //-- void clearService() 

    /** Method enumerateHeaderGroup        
     *
     * @return Enumeration
     */
    public java.util.Enumeration enumerateHeaderGroup() {
        // The enumeration reads the live list; adding or removing during iteration is unsafe.
        return new org.exolab.castor.util.IteratorEnumeration(_headerGroupList.iterator());
    } //-- java.util.Enumeration enumerateHeaderGroup() 

    /** Method enumerateService        
     *
     * @return Enumeration
     */
    public java.util.Enumeration enumerateService() {
        return new org.exolab.castor.util.IteratorEnumeration(_serviceList.iterator());
    } //-- java.util.Enumeration enumerateService() 

    /** Method getHeaderGroup        
     *
     * @return HeaderGroup[]
     */
    public HeaderGroup[] getHeaderGroup() {
        int size = _headerGroupList.size();
        HeaderGroup[] mArray = new HeaderGroup[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (HeaderGroup) _headerGroupList.get(index);
        }
        return mArray;
    } //-- HeaderGroup[] getHeaderGroup() 

    /** Method getHeaderGroup        
     *
     * @param index 
     * @return HeaderGroup
     * @exception IndexOutOfBoundsException         
     */
    public HeaderGroup getHeaderGroup(int index) throws IndexOutOfBoundsException {
        //check bounds for index
        if (index < 0 || index > _headerGroupList.size()) {
            throw new IndexOutOfBoundsException();
        }

        return (HeaderGroup) _headerGroupList.get(index);
    } //-- HeaderGroup getHeaderGroup (int) 

    /** Method getHeaderGroupCount        
     *
     * @return int
     */
    public int getHeaderGroupCount() {
        return _headerGroupList.size();
    } //-- int getHeaderGroupCount() 

    /** Method getService        
     *
     * @return Service[]
     */
    public Service[] getService() {
        int size = _serviceList.size();
        Service[] mArray = new Service[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (Service) _serviceList.get(index);
        }
        return mArray;
    } //-- Service[] getService() 

    /** Method getService        
     *
     * @param index 
     * @return Service
     * @exception IndexOutOfBoundsException         
     */
    public Service getService(int index) throws IndexOutOfBoundsException {
        //check bounds for index
        if (index < 0 || index > _serviceList.size()) {
            throw new IndexOutOfBoundsException();
        }

        return (Service) _serviceList.get(index);
    } //-- Service getService (int) 

    /** Method getServiceCount        
     *
     * @return int
     */
    public int getServiceCount() {
        return _serviceList.size();
    } //-- int getServiceCount() 

  /** Method isValid        
   *
   * @return boolean
   */
  public boolean isValid() {
    // Reports validation failure as false instead of throwing.
    try {
      this.validate();
    }
    catch (org.exolab.castor.xml.ValidationException vex) {
      return false;
    }
    return true;
  } //-- boolean isValid() 
  
  /** Method marshal
   * @param out 
   * @exception MarshalException         
   * @exception ValidationException         
   */
  public void marshal
  (
   java.io.Writer out
   ) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
    // Castor marshals using HeaderAdapterDescriptor for element names and rules.
    Marshaller.marshal(this, out);
  } //-- void marshal (java.io.Writer) 
  
  /** Method marshal
   * @param handler 
   * @exception MarshalException         
   * @exception ValidationException         
   */
  public void marshal(org.xml.sax.DocumentHandler handler) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
    Marshaller.marshal(this, handler);
  } //-- void marshal (org.xml.sax.DocumentHandler) 

    /** Method removeHeaderGroup        
     * @param vHeaderGroup 
     *
     * @return boolean
     */
    public boolean removeHeaderGroup(HeaderGroup vHeaderGroup) {
        boolean removed = _headerGroupList.remove(vHeaderGroup);
        return removed;
    } //-- boolean removeHeaderGroup (HeaderGroup) 

    /** Method removeService        
     * @param vService 
     *
     * @return boolean
     */
    public boolean removeService(Service vService) {
        boolean removed = _serviceList.remove(vService);
        return removed;
    } //-- boolean removeService (Service) 

    /** Method setHeaderGroup        
     * @param index 
     * @param vHeaderGroup 
     * @exception IndexOutOfBoundsException         
     */
    public void setHeaderGroup(int index, HeaderGroup vHeaderGroup) throws IndexOutOfBoundsException {
        //check bounds for index
        if (index < 0 || index > _headerGroupList.size()) {
            throw new IndexOutOfBoundsException();
        }
        _headerGroupList.set(index, vHeaderGroup);
    } //-- void setHeaderGroup (int, HeaderGroup) 

    /** Method setHeaderGroup        
     * @param headerGroupArray 
     */
    public void setHeaderGroup(HeaderGroup[] headerGroupArray) {
        //-- copy array
        _headerGroupList.clear();
        for (int i = 0; i < headerGroupArray.length; i++) {
            _headerGroupList.add(headerGroupArray[i]);
        }
    } //-- void setHeaderGroup (HeaderGroup[]) 

    /** Method setService        
     * @param index 
     * @param vService 
     * @exception IndexOutOfBoundsException         
     */
    public void setService(int index, Service vService) throws IndexOutOfBoundsException {
        //check bounds for index
        if (index < 0 || index > _serviceList.size()) {
            throw new IndexOutOfBoundsException();
        }
        _serviceList.set(index, vService);
    } //-- void setService (int, Service) 

    /** Method setService        
     * @param serviceArray 
     */
    public void setService(Service[] serviceArray) {
        //-- copy array
        _serviceList.clear();
        for (int i = 0; i < serviceArray.length; i++) {
            _serviceList.add(serviceArray[i]);
        }
    } //-- void setService (Service[]) 

  /** 
   * @param reader 
   * @return the unmarshaled com.hp.mwlabs.soap.config.header.HeaderAdapter 
   * @exception MarshalException         
   * @exception ValidationException         
   */
  public static com.hp.mwlabs.soap.config.header.HeaderAdapter unmarshal
      (
      java.io.Reader reader
      )
      throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
  {
    // Castor builds the object through HeaderAdapterDescriptor, calling addService and
    // addHeaderGroup once per element.
    return (com.hp.mwlabs.soap.config.header.HeaderAdapter) Unmarshaller.unmarshal(com.hp.mwlabs.soap.config.header.HeaderAdapter.class, reader);
  }
  
  /** Method validate        
   * @exception ValidationException         
   */
  public void validate() throws org.exolab.castor.xml.ValidationException {
    org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
    validator.validate(this);
  } //-- void validate() 
  
}
