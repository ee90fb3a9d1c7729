// Stand-in for rshk-jsifenlib, which the registry does not serve.
package com.roshka.sifen.core.types;

/**
 * Codes only; the library's constants also carry descriptions.
 */
public enum TiTiOpe {
    B2B(1), B2C(2), B2G(3), B2F(4);

    private final short val;

    TiTiOpe(int val) { this.val = (short) val; }

    public short getVal() { return val; }
}
