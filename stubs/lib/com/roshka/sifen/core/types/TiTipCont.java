// Stand-in for rshk-jsifenlib, which the registry does not serve.
package com.roshka.sifen.core.types;

/**
 * Codes only; the library's constants also carry descriptions.
 */
public enum TiTipCont {
    PERSONA_FISICA(1), PERSONA_JURIDICA(2);

    private final short val;

    TiTipCont(int val) { this.val = (short) val; }

    public short getVal() { return val; }
}
