/*
 * Unchecked exception with no error code that can only be built through the static create methods,
 * because the constructor is private; the one-argument create sets no cause.
 */
package com.calnelor.seller.config.exception;

public class ConfigException extends RuntimeException {

  public static ConfigException create(final String message, final Throwable cause) {
    return new ConfigException(message, cause);
  }

  public static ConfigException create(final String message) {
    return new ConfigException(message, null);
  }

  private ConfigException(final String message, final Throwable cause) {
    super(message, cause);
  }
}
