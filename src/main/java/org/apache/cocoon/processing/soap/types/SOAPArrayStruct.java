package org.apache.cocoon.processing.soap.types;

/**
 * The SOAPBuilders interop struct {varString, varInt, varFloat, varArray} with a string array.
 */
public class SOAPArrayStruct extends SOAPStruct {

    /**
     * BeanType writes and reads this as the nested string array varArray.
     */
    private String[] varArray;

    public String[] getVarArray() {
        return varArray;
    }

    public void setVarArray(String[] varArray) {
        this.varArray = varArray;
    }
}
