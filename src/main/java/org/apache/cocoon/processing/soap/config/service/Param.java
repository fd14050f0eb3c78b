package org.apache.cocoon.processing.soap.config.service;

/**
 * Class Param: element &lt;param name=".." value=".."/&gt; of "webservice", bound by
 * Castor introspection.
 */
public class Param implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field _name
     */
    private java.lang.String _name;

    /**
     * Field _value
     */
    private java.lang.String _value;


      //----------------/
     //- Constructors -/
    //----------------/

    public Param() {
        // Castor creates the bean with this constructor before calling the setters.
        super();
    } //-- org.apache.cocoon.processing.soap.config.service.Param()


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Returns the value of field 'name'.
     */
    public java.lang.String getName(
    ) {
        // Null if the attribute is absent. getParamValue calls equals on the caller's name, so
        // such a param never matches.
        return this._name;
    } //-- java.lang.String getName() 

    /**
     * Returns the value of field 'value'.
     */
    public java.lang.String getValue(
    ) {
        // May be null, which getParamValue then returns as if the param were missing.
        return this._value;
    } //-- java.lang.String getValue() 

    /**
     * Sets the value of field 'name'.
     * 
     * @param name the value of field 'name'.
     */
    public void setName(
            java.lang.String name) {
        this._name = name;
    } //-- void setName(java.lang.String) 

    /**
     * Sets the value of field 'value'.
     * 
     * @param value the value of field 'value'.
     */
    public void setValue(
            java.lang.String value) {
        this._value = value;
    } //-- void setValue(java.lang.String) 

}
