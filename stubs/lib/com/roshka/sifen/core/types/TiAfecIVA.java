// Stand-in for rshk-jsifenlib, which the registry does not serve.
package com.roshka.sifen.core.types;

/**
 * Codes only; the library's constants also carry descriptions.
 */
public enum TiAfecIVA {
    GRAVADO(1), EXONERADO(2), EXENTO(3), GRAVADO_PARCIAL(4);

    private final short val;

    TiAfecIVA(int val) { this.val = (short) val; }

    public short getVal() { return val; }
}
