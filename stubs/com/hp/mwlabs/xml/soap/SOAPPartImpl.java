// Stand-in for HP's SAAJ SOAPPart implementation, which can't be had: the SAAJ RI's SOAP 1.1
// part with the getEnvelope(prefix) the generator uses for custom response prefixes.
package com.hp.mwlabs.xml.soap;

import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;

import com.sun.xml.messaging.saaj.soap.MessageImpl;
import com.sun.xml.messaging.saaj.soap.impl.EnvelopeImpl;
import com.sun.xml.messaging.saaj.soap.ver1_1.SOAPPart1_1Impl;

public class SOAPPartImpl extends SOAPPart1_1Impl {

  public SOAPPartImpl(MessageImpl message) {
    super(message);
  }

  /** The envelope, with the Envelope, Header and Body elements prefixed prefix. */
  public SOAPEnvelope getEnvelope(String prefix) throws SOAPException {
    lookForEnvelope();
    if (envelope == null && source == null) {
      // an empty part: build the envelope with that prefix
      envelope = createEmptyEnvelope(prefix);
      document.insertBefore(((EnvelopeImpl) envelope).getDomElement(), null);
      return envelope;
    }
    SOAPEnvelope env = getEnvelope();
    // a request envelope in the default namespace gives no prefix: the envelope stays as it is
    if (prefix != null && prefix.length() > 0 && !prefix.equals(env.getPrefix())) {
      env.addNamespaceDeclaration(prefix, env.getNamespaceURI());
      env.setPrefix(prefix);
      if (env.getHeader() != null)
        env.getHeader().setPrefix(prefix);
      if (env.getBody() != null)
        env.getBody().setPrefix(prefix);
    }
    return env;
  }
}
