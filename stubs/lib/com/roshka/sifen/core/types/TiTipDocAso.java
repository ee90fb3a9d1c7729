// Stand-in for rshk-jsifenlib, which the registry does not serve.
package com.roshka.sifen.core.types;

/**
 * Codes only; the library's constants also carry descriptions.
 */
public enum TiTipDocAso {
    ELECTRONICO(1), IMPRESO(2), CONSTANCIA_ELECTRONICA(3);

    private final short val;

    TiTipDocAso(int val) { this.val = (short) val; }

    public short getVal() { return val; }
}
