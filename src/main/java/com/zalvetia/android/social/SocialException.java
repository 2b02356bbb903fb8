package com.zalvetia.android.social;

/**
 * An exception is thrown when error occurs.
 *
 */
public class SocialException extends Exception {
  /**
   * Class of error.
   *
   */
  public static enum ErrorCode {
    /**
     * Signals about unexpected error.
     */
    UNEXPECTED,

    /**
     * Indicates user denied to authorize the application for access
     * to his account.
     */
    USER_DENIED;
  }

  /**
   * Set once by every constructor and never changed, so a caught exception keeps its class;
   * callers read it to tell USER_DENIED from UNEXPECTED.
   */
  private final ErrorCode errorCode;

  /**
   * Constructor.
   *
   * @param errorCode class of error.
   */
  public SocialException(ErrorCode errorCode) {
    this.errorCode = errorCode;
  }

  /**
   * Constructor.
   *
   * @param errorCode class of error.
   *
   * @param message exception message.
   */
  public SocialException(ErrorCode errorCode, String message) {
    super(message);
    this.errorCode = errorCode;
  }

  /**
   * Constructor.
   * @param errorCode class of error.
   *
   * @param cause cause of failure.
   */
  public SocialException(ErrorCode errorCode, Throwable cause) {
    super(cause);
    this.errorCode = errorCode;
  }

  /**
   * Constructor.
   *
   * @param errorCode class of error.
   *
   * @param message exception message.
   *
   * @param cause cause of failure.
   */
  public SocialException(ErrorCode errorCode, String message, Throwable cause) {
    super(message, cause);
    this.errorCode = errorCode;
  }

  /**
   * Class of error.
   *
   * @return class of error.
   */
  public ErrorCode getErrorCode() {
    // Returns exactly the code given to the constructor, including null if null was passed.
    return errorCode;
  }
}
