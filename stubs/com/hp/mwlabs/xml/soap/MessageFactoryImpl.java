// Stand-in for HP's SAAJ MessageFactory, which can't be had: the SAAJ RI's SOAP 1.1 factory
// making messages whose part is a SOAPPartImpl. Selected by
// META-INF/services/javax.xml.soap.MessageFactory.
package com.hp.mwlabs.xml.soap;

import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import com.sun.xml.messaging.saaj.soap.ver1_1.SOAPMessageFactory1_1Impl;

public class MessageFactoryImpl extends SOAPMessageFactory1_1Impl {

  public SOAPMessage createMessage() throws SOAPException {
    return new Message1_1();
  }
}
