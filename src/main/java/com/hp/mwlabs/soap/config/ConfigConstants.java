/*
 * Shared key names used by the adapters: the configuration child and context entries, the request
 * attributes that hold the input and output SOAP messages, and the context key for the header
 * configuration.
 */
package com.hp.mwlabs.soap.config;

public interface ConfigConstants {
  public final static String   CONFIG_LOOKUP = "servicedescriptor";
  public final static String   CONFIGURATION = "configuration_object";
  public final static String   SERVICE_NAME = "ServiceName";

  public final static String   SOAP_MSG_INPUT = "request";
  public final static String   SOAP_MSG_OUTPUT = "response";

  public final static String   SOAP_HDR_CONFIG = "SOAP_HDR_CONFIG";
  public final static String   SOAP_HDR_ADAPTER = "jaxm-Header";
}
