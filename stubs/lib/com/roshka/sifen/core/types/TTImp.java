// Stand-in for rshk-jsifenlib, which the registry does not serve.
package com.roshka.sifen.core.types;

/**
 * Codes only; the library's constants also carry descriptions.
 */
public enum TTImp {
    IVA(1), ISC(2), RENTA(3), NINGUNO(4), IVA_RENTA(5);

    private final short val;

    TTImp(int val) { this.val = (short) val; }

    public short getVal() { return val; }
}
