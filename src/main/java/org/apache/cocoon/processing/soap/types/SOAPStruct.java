/*
 * A plain bean of a string, an int and a float, each with a getter and setter; SOAPArrayStruct and
 * SOAPStructStruct extend it with one more property.
 */
package org.apache.cocoon.processing.soap.types;

/**
 * The SOAPBuilders interop struct {varString, varInt, varFloat}.
 */
public class SOAPStruct {

    private String varString;
    /**
     * Unset fields read as null, 0 and 0.0.
     */
    private int varInt;
    private float varFloat;

    public String getVarString() {
        return varString;
    }

    public void setVarString(String varString) {
        this.varString = varString;
    }

    public int getVarInt() {
        return varInt;
    }

    public void setVarInt(int varInt) {
        this.varInt = varInt;
    }

    public float getVarFloat() {
        return varFloat;
    }

    public void setVarFloat(float varFloat) {
        this.varFloat = varFloat;
    }
}
