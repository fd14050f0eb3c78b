package com.hp.mwlabs.soap.handler;

import com.hp.mw.soap.handler.AbstractJavaRPCHandler;

/**
 * A handler that executes synchronous SOAP messages.
 * <p>Instances of this class take care of interfacing Java classes to the
 * SOAP platform. They get initialized with the target service descriptor, then they
 * transform a SOAP messages <code>(i.e. get a SOAP request and return a SOAP response)
 * </code> into a Java class method invocation with known arguments</p>
 */
public class SOAPMessageRPCJavaHandler extends AbstractJavaRPCHandler {

/**
 * The name of this class as a String.
 */
	public static final String CLASS = SOAPMessageRPCJavaHandler.class.getName();
/**
 * The lookup name is the fully qualified class name of the target, which must have an accessible
 * no-argument constructor.
 */
protected Object getTarget(String lookupName) throws Exception {
	if ( isDebug() ) {
		System.out.println(CLASS+" getTarget:lookupName= "+lookupName);
	}

	// A new instance of the target class is created for each request.
	try {
		Class targetClass = Class.forName(lookupName);
		return targetClass.newInstance ();
	} catch (ClassNotFoundException ex) {
		if ( isDebug() ) {
			System.out.println(CLASS+": getTarget: ClassNotFoundException "+ex.getMessage());
		}
		// Each failure is rethrown as a plain Exception holding only the message text, so the
		// original exception type and stack trace do not reach the caller.
		throw new Exception (ex.getMessage());
	} 
		catch (InstantiationException ex) {
		if ( isDebug() ) {
			System.out.println(CLASS+": getTarget: InstatiationException "+ex.getMessage());
		}
		throw new Exception (ex.getMessage());
	} catch (IllegalAccessException ex) {
		if ( isDebug() ) {
			System.out.println(CLASS+": getTarget: InvocationTargetException "+ex.getMessage());
		}
		throw new Exception (ex.getMessage());
	} catch (Exception ex) {
		if ( isDebug() ) {
			System.out.println(CLASS+": getTarget: exception "+ex.getMessage());
		}
		throw new Exception (ex.getMessage());
	}
}
}
