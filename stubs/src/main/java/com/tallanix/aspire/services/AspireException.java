// Stand-in for the Aspire framework: the error that components and documents raise.
package com.tallanix.aspire.services;

public class AspireException extends Exception {

    public AspireException(String message) {
        super(message);
    }
}
