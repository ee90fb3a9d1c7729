// Stand-in for rshk-jsifenlib, which the registry does not serve.
package com.roshka.sifen.core.exceptions;

public class SifenException extends Exception {
    private final String code;

    public SifenException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() { return code; }
}
