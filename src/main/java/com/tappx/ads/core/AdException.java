package com.tappx.ads.core;

/**
 * Checked exception that carries either a message or a wrapped cause.
 */
class AdException extends Exception {

    /**
     * Construct with a custom message
     *
     * @param message Exception message
     */
    AdException(String message) {
        super(message);
    }

    /**
     * Construct with parent exception
     *
     * @param e Exception parent
     */
    AdException(Throwable e) {
        super(e);
    }

}
