/*
 * BaseException subtype with no added state, so it can be caught separately.
 */
package com.prilelix.myeditlibrary.exceptions;

public class BillingException extends BaseException {
  public BillingException(String message) {
    super(message);
  }
}
