/*
 * Stand-in for SnappyDB's exception (its native store cannot load on this JVM): thrown when the
 * stand-in store cannot open, read or write an entry.
 */
package com.snappydb;

public class SnappydbException extends Exception {

    public SnappydbException(String message, Throwable cause) {
        super(message, cause);
    }
}
