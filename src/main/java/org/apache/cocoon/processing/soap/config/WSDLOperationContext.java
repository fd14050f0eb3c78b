package org.apache.cocoon.processing.soap.config;

import org.apache.cocoon.processing.soap.conversion.ElementConverter;
import org.apache.cocoon.processing.soap.conversion.TypeConverter;
import org.apache.cocoon.processing.soap.formation.Formatter;

/**
 * <p>
 * <code>WSDLOperationContext</code>
 * </p>
 *
 * This interface gives access to WSDL
 * operation info
 */
public interface WSDLOperationContext {

	/** 
	 * for input parts whose type is an array, the type
	 * of the array elements
	 * @return String[] the element type of each input part, or null
	 */
	public abstract String[] getElementTypes();

	/**
	 * for complex types an array of field names
	 * @return String[] an array of field names
	 */
	public abstract String[] getFieldNames();

	/** return a type converter for this input
	 * 
	 * @param inputName the input part name
	 * @return the associated type converter, or null
	 */
	public abstract TypeConverter getInputConverter(String inputName);

	/** return a type formatter for this input
	 * 
	 * @param name the input part name
	 * @return the associated formatter, or null
	 */
	public abstract Formatter getInputFormatter(String name);

	/** return an array of input part names
	 * 
	 * @return the input part names
	 */
	public abstract String[] getInputNames();

	/**
	 * @return the input part types
	 */
	public abstract String[] getInputTypes();

	/**
	 * @return the operation name
	 */
	public abstract String getName();

	/** return the namespace mapped to a prefix
	 * 
	 * @param name the name of the prefix
	 * @return String the namespace associated with this prefix, or null if
	 * the prefix is unknown.
	 */
	public abstract String getNamespace(String name);

	/** return a type converted for the specified output part name
	 * 
	 * @param name the part name of output
	 * @return TypeConverter the associated type converter.
	 */
	public abstract TypeConverter getOutputConverter(String name);

	/**
	 * @param name the output part name
	 * @return the associated formatter, or null
	 */
	public abstract Formatter getOutputFormatter(String name);

	/**
	 * @return the output part names
	 */
	public abstract String[] getOutputNames();

	/**
	 * @return string array with output types
	 */
	public abstract String[] getOutputTypes();

	/**
	 * @return the input part types as written in the WSDL
	 */
	public abstract String[] getPrefixedInputTypes();

	/**
	 * @return the output part types as written in the WSDL
	 */
	public abstract String[] getPrefixedOutputTypes();

	/**
	 * @return the result converter, or null
	 */
	public abstract ElementConverter getResultConverter();

}
