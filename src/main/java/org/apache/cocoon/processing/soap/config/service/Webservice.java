package org.apache.cocoon.processing.soap.config.service;

import java.util.Vector;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * Class Webservice.
 */
public class Webservice implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field _adapter
     */
    private java.lang.String _adapter;

    /**
     * Field _wsdlValidation
     */
    private boolean _wsdlValidation;

    /**
     * keeps track of state for field: _wsdlValidation
     */
    private boolean _has_wsdlValidation;

    /**
     * Field _paramList
     */
    private java.util.Vector _paramList;

    /**
     * Field _soapType
     */
    private org.apache.cocoon.processing.soap.config.service.SoapType _soapType;


      //----------------/
     //- Constructors -/
    //----------------/

    public Webservice() {
        // The list starts empty, never null, so the param methods need no null checks.
        super();
        // Vector methods are synchronized individually; sequences such as getParam's copy loop are
        // not atomic.
        _paramList = new Vector();
    } //-- org.apache.cocoon.processing.soap.config.service.Webservice()


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method addParam
     * 
     * @param vParam
     */
    public void addParam(
            org.apache.cocoon.processing.soap.config.service.Param vParam)
    throws java.lang.IndexOutOfBoundsException {
        // Appends; document order of "param" elements is kept because unmarshalling calls this
        // once per element.
        _paramList.addElement(vParam);
    } //-- void addParam(org.apache.cocoon.processing.soap.config.service.Param) 

    /**
     * Method addParam
     * 
     * @param index
     * @param vParam
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void addParam(
            int index, org.apache.cocoon.processing.soap.config.service.Param vParam)
    throws java.lang.IndexOutOfBoundsException {
        // Shifts later params up by one; valid index is 0 to the current count inclusive.
        _paramList.insertElementAt(vParam, index);
    } //-- void addParam(int, org.apache.cocoon.processing.soap.config.service.Param) 


    /**
     * Method deleteWsdlValidation
     */
    public void deleteWsdlValidation(
    ) {
        // Only clears the presence flag; the stored boolean is kept, but marshalling omits the
        // attribute because the descriptor checks hasWsdlValidation first.
        this._has_wsdlValidation= false;
    } //-- void deleteWsdlValidation() 

    /**
     * Method enumerateParam
     * 
     * @return Enumeration
     */
    public java.util.Enumeration enumerateParam(
    ) {
        // Enumerates the live list, so changes made while enumerating are seen.
        return _paramList.elements();
    } //-- java.util.Enumeration enumerateParam() 

    /**
     * Returns the value of field 'adapter'.
     * 
     * @return String
     * @return the value of field 'adapter'.
     */
    public java.lang.String getAdapter(
    ) {
        return this._adapter;
    } //-- java.lang.String getAdapter() 

    /**
     * Method getParam
     */
    public org.apache.cocoon.processing.soap.config.service.Param[] getParam(
    ) {
        // Returns a new array each call; replacing its slots does not change the list, but the
        // Param objects themselves are shared.
        org.apache.cocoon.processing.soap.config.service.Param[] mArray = new org.apache.cocoon.processing.soap.config.service.Param[_paramList.size()];
        for (int index = 0; index < mArray.length; index++) {
            mArray[index] = (org.apache.cocoon.processing.soap.config.service.Param) _paramList.elementAt(index);
        }
        return mArray;
    } //-- org.apache.cocoon.processing.soap.config.service.Param[] getParam() 

    /**
     * Method getParam
     * 
     * @param index
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public org.apache.cocoon.processing.soap.config.service.Param getParam(
            int index)
    throws java.lang.IndexOutOfBoundsException {
        //-- check bounds for index
        if (index < 0 || index > _paramList.size()) {
            throw new IndexOutOfBoundsException();
        }

        // Vector.elementAt throws ArrayIndexOutOfBoundsException for an index equal to the size.
        return (org.apache.cocoon.processing.soap.config.service.Param) _paramList.elementAt(index);
    } //-- org.apache.cocoon.processing.soap.config.service.Param getParam(int) 

    /**
     * Method getParamCount
     */
    public int getParamCount(
    ) {
        return _paramList.size();
    } //-- int getParamCount() 

    /**
     * Returns the value of field 'soapType'.
     * 
     * @return SoapType
     * @return the value of field 'soapType'.
     */
    public org.apache.cocoon.processing.soap.config.service.SoapType getSoapType(
    ) {
        return this._soapType;
    } //-- org.apache.cocoon.processing.soap.config.service.SoapType getSoapType() 

    /**
     * Returns the value of field 'wsdlValidation'.
     * 
     * @return boolean
     * @return the value of field 'wsdlValidation'.
     */
    public boolean getWsdlValidation(
    ) {
        // Returns false both when set to false and when never set; use hasWsdlValidation to tell
        // them apart.
        return this._wsdlValidation;
    } //-- boolean getWsdlValidation() 

    /**
     * Method hasWsdlValidation
     */
    public boolean hasWsdlValidation(
    ) {
        // True only after setWsdlValidation and until deleteWsdlValidation.
        return this._has_wsdlValidation;
    } //-- boolean hasWsdlValidation() 

    /**
     * Method isValid
     */
    public boolean isValid(
    ) {
        // Turns a validation failure into false; the exception detail is dropped.
        try {
            validate();
        }
        catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    } //-- boolean isValid() 

    /**
     * Method marshal
     * 
     * @param out
     */
    public void marshal(
            java.io.Writer out)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        // Writes this object as XML using WebserviceDescriptor, which also checks required fields.
        Marshaller.marshal(this, out);
    } //-- void marshal(java.io.Writer) 

    /**
     * Method marshal
     * 
     * @param handler
     */
    public void marshal(
            org.xml.sax.DocumentHandler handler)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        Marshaller.marshal(this, handler);
    } //-- void marshal(org.xml.sax.DocumentHandler) 

    /**
     * Method removeAllParam
     */
    public void removeAllParam(
    ) {
        _paramList.removeAllElements();
    } //-- void removeAllParam() 

    /**
     * Method removeParam
     * 
     * @param index
     */
    public org.apache.cocoon.processing.soap.config.service.Param removeParam(
            int index) {
        // Read before removing so the removed element can be returned; an out of range index
        // throws before anything changes.
        java.lang.Object obj = _paramList.elementAt(index);
        _paramList.removeElementAt(index);
        return (org.apache.cocoon.processing.soap.config.service.Param) obj;
    } //-- org.apache.cocoon.processing.soap.config.service.Param removeParam(int) 

    /**
     * Sets the value of field 'adapter'.
     * 
     * @param adapter the value of field 'adapter'.
     */
    public void setAdapter(
            java.lang.String adapter) {
        this._adapter = adapter;
    } //-- void setAdapter(java.lang.String) 

    /**
     * Method setParam
     * 
     * @param index
     * @param vParam
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void setParam(
            int index, org.apache.cocoon.processing.soap.config.service.Param vParam)
    throws java.lang.IndexOutOfBoundsException {
        //-- check bounds for index
        if (index < 0 || index > _paramList.size()) {
            throw new IndexOutOfBoundsException();
        }
        // Vector.setElementAt throws ArrayIndexOutOfBoundsException for an index equal to the
        // size.
        _paramList.setElementAt(vParam, index);
    } //-- void setParam(int, org.apache.cocoon.processing.soap.config.service.Param) 

    /**
     * Method setParam
     * 
     * @param paramArray
     */
    public void setParam(
            org.apache.cocoon.processing.soap.config.service.Param[] paramArray) {
        //-- copy array
        _paramList.removeAllElements();
        // The old contents are cleared first, so a null array leaves the list empty before the
        // NullPointerException; an empty array clears it.
        for (int i = 0; i < paramArray.length; i++) {
            _paramList.addElement(paramArray[i]);
        }
    } //-- void setParam(org.apache.cocoon.processing.soap.config.service.Param[]) 

    /**
     * Sets the value of field 'soapType'.
     * 
     * @param soapType the value of field 'soapType'.
     */
    public void setSoapType(
            org.apache.cocoon.processing.soap.config.service.SoapType soapType) {
        this._soapType = soapType;
    } //-- void setSoapType(org.apache.cocoon.processing.soap.config.service.SoapType) 

    /**
     * Sets the value of field 'wsdlValidation'.
     * 
     * @param wsdlValidation the value of field 'wsdlValidation'.
     */
    public void setWsdlValidation(
            boolean wsdlValidation) {
        this._wsdlValidation = wsdlValidation;
        // Marks the value as present so marshalling writes the attribute even when it is false.
        this._has_wsdlValidation = true;
    } //-- void setWsdlValidation(boolean) 

    /**
     * Method unmarshal
     * 
     * @param reader
     */
    public static org.apache.cocoon.processing.soap.config.service.Webservice unmarshal(
            java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        // Builds a Webservice from a "webservice" root element as laid out in
        // WebserviceDescriptor.
        return (org.apache.cocoon.processing.soap.config.service.Webservice) Unmarshaller.unmarshal(org.apache.cocoon.processing.soap.config.service.Webservice.class, reader);
    } //-- org.apache.cocoon.processing.soap.config.service.Webservice unmarshal(java.io.Reader) 

    /**
     * Method validate
     */
    public void validate(
    )
    throws org.exolab.castor.xml.ValidationException {
        // Checks the object against its descriptor's field validators, such as the required
        // adapter and at least one param.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    } //-- void validate() 

}
