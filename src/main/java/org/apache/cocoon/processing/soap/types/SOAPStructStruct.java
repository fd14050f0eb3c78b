package org.apache.cocoon.processing.soap.types;

/**
 * The SOAPBuilders interop struct {varString, varInt, varFloat, varStruct} with a nested SOAPStruct.
 */
public class SOAPStructStruct extends SOAPStruct {

    /**
     * BeanType writes this as a struct accessor named varStruct.
     */
    private SOAPStruct varStruct;

    public SOAPStruct getVarStruct() {
        return varStruct;
    }

    public void setVarStruct(SOAPStruct varStruct) {
        this.varStruct = varStruct;
    }
}
