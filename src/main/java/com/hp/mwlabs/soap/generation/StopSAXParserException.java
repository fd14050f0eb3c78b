package com.hp.mwlabs.soap.generation;

import org.xml.sax.SAXException;

/**
 * Exception thrown to stop the parser from parsing a SOAP message any further.
 */
public class StopSAXParserException extends SAXException {

  /**
   * Default constructor. Pass our string up to the parent class.
   * @param msg A string used only to print out why we are generating this Exception.
   */
  public StopSAXParserException(String msg) {
    // The message only explains why parsing was stopped.
    super(msg);
  }

}
