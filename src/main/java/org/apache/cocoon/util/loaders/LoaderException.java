package org.apache.cocoon.util.loaders;

/**
 * Thrown when a request body cannot be loaded.
 */
public class LoaderException extends Exception {

  public LoaderException(String message) {
    super(message);
  }

  /**
   * This constructor keeps the cause, e.g. the MessagingException of a bad multipart body.
   */
  public LoaderException(String message, Throwable cause) {
    super(message, cause);
  }
}
