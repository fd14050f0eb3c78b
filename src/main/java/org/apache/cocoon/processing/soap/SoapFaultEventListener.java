package org.apache.cocoon.processing.soap;

import java.util.EventListener;

/** <p>Defines Soap FaultEvent Listener Callback</p>
 */
public interface SoapFaultEventListener extends EventListener{

  /**
   * May throw, which stops a dispatch in progress.
   */
  public void onFault(SoapFaultEvent sre) throws Exception;

}
