// Stand-in for HP's SAAJ message: the SAAJ RI's SOAP 1.1 message whose part is a SOAPPartImpl.
package com.hp.mwlabs.xml.soap;

import javax.xml.soap.SOAPPart;

import com.sun.xml.messaging.saaj.soap.ver1_1.Message1_1Impl;

public class Message1_1 extends Message1_1Impl {

  public SOAPPart getSOAPPart() {
    if (soapPartImpl == null)
      soapPartImpl = new SOAPPartImpl(this);
    return soapPartImpl;
  }
}
