package org.apache.cocoon.processing.soap;

/** <p>Defines interface for classes broadcasting
 * SOAP faults.</p>
 */
public interface SoapFaultBroadcaster{

  /** <p>Adds a SOAP Fault event listener.</p>
   */
  public void addSoapFaultEventListener(SoapFaultEventListener sfel);
  
  /**
   * Sends the event to the registered listeners.
   */
  public void fireSoapFaultEvent(SoapFaultEvent sfe);

  public void removeSoapFaultEventListener(SoapFaultEventListener sfel);
  
  public void removeSoapFaultEventListeners();


}
