// Stand-in for rshk-jsifenlib, which the registry does not serve.
package com.roshka.sifen.core.types;

/**
 * Codes only; the library's constants also carry descriptions.
 */
public enum TiTipDocRec {
    CEDULA_PARAGUAYA(1), PASAPORTE(2), CEDULA_EXTRANJERA(3), CARNET_DE_RESIDENCIA(4), INNOMINADO(5);

    private final short val;

    TiTipDocRec(int val) { this.val = (short) val; }

    public short getVal() { return val; }
}
