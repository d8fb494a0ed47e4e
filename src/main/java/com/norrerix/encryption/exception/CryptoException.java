/*
 * A checked exception built from either a message or a wrapped cause.
 */
package com.norrerix.encryption.exception;

/**
 * 加解密异常
 */
public class CryptoException extends Exception {

    public CryptoException(String message) {
        super(message);
    }

    public CryptoException(Throwable cause) {
        super(cause);
    }
}
