/*
 * Maps base64Binary values to a SoapType that convertToSoapType builds by reflection from the
 * class loaded in the constructor.
 */
package org.apache.cocoon.processing.soap.conversion;

public class Base64Converter extends BaseTypeConverter {
	public final static String DEST_SOAP_TYPE = "org.apache.cocoon.processing.soap.types.Base64Type";

	public Base64Converter() {
		try {
			// A missing class leaves the field null, so conversions fail later with a
			// ConversionException.
			m_destSoapType = Class.forName(DEST_SOAP_TYPE);
		} catch (ClassNotFoundException e) {
		}
	}

	/* (non-Javadoc)
	 * @see org.apache.cocoon.processing.soap.conversion.TypeConverter#getXSIType()
	 */
	public String getXSIType() {
		return "base64Binary";
	}

}
