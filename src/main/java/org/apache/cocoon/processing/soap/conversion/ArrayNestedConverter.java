/*
 * Converts SOAP arrays by loading the array SoapType class by name and reusing the base
 * converter's pass-through handling of elements and nodes.
 */
package org.apache.cocoon.processing.soap.conversion;

public class ArrayNestedConverter extends BaseTypeConverter {
	public final static String DEST_SOAP_TYPE = "org.apache.cocoon.processing.soap.types.ArrayType";

	public ArrayNestedConverter() {
		try {
			// If the class cannot be loaded, the field stays null and convertToSoapType then
			// reports a ConversionException.
			m_destSoapType = Class.forName(DEST_SOAP_TYPE);
		} catch (ClassNotFoundException e) {
		}
	}
	/* (non-Javadoc)
	 * @see org.apache.cocoon.processing.soap.conversion.TypeConverter#getXSIType()
	 */
	public String getXSIType() {
		return "Array";
	}

}
