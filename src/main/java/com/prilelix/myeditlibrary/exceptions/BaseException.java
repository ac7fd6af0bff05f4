/*
 * Checked exception base that carries only a message.
 */
package com.prilelix.myeditlibrary.exceptions;

public class BaseException extends Exception {
  public BaseException(String message) {
    super(message);
  }
}
