// Stand-in for rshk-jsifenlib, which the registry does not serve.
package com.roshka.sifen.core.types;

/**
 * Codes only; the library's constants also carry descriptions.
 */
public enum TTipEmi {
    NORMAL(1), CONTINGENCIA(2);

    private final short val;

    TTipEmi(int val) { this.val = (short) val; }

    public short getVal() { return val; }
}
