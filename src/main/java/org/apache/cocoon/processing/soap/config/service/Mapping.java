package org.apache.cocoon.processing.soap.config.service;

/**
 * Class Mapping: element &lt;mapping name=".." class=".."/&gt; of "type-mapings", mapping a type
 * name to a Java class name (attribute "class").
 */
public class Mapping implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field _name
     */
    private java.lang.String _name;

    /**
     * Field _className
     */
    private java.lang.String _className;


      //----------------/
     //- Constructors -/
    //----------------/

    public Mapping() {
        // Castor creates the bean with this constructor before calling the setters.
        super();
    } //-- org.apache.cocoon.processing.soap.config.service.Mapping()


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Returns the value of attribute 'class'.
     */
    public java.lang.String getClassName(
    ) {
        // Named className because class is a keyword and getClass is final in Object. The XML
        // attribute is still "class".
        return this._className;
    } //-- java.lang.String getClassName() 

    /**
     * Returns the value of field 'name'.
     */
    public java.lang.String getName(
    ) {
        // Null until set, e.g. when the attribute is absent.
        return this._name;
    } //-- java.lang.String getName() 

    /**
     * Sets the value of attribute 'class'.
     * 
     * @param className the value of attribute 'class'.
     */
    public void setClassName(
            java.lang.String className) {
        this._className = className;
    } //-- void setClassName(java.lang.String) 

    /**
     * Sets the value of field 'name'.
     * 
     * @param name the value of field 'name'.
     */
    public void setName(
            java.lang.String name) {
        this._name = name;
    } //-- void setName(java.lang.String) 

}
