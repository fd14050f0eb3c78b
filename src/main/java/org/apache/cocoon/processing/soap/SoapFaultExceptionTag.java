package org.apache.cocoon.processing.soap;

/** Package-private access tag used when constructing
 * <code>SoapFaultException.FaultDetail</code> instances.
 */
class SoapFaultExceptionTag{

  SoapFaultExceptionTag(){
  }
}
