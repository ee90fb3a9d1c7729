// Stand-in for rshk-jsifenlib, which the registry does not serve.
package com.roshka.sifen.core.types;

/**
 * Codes only; the library's constants also carry descriptions.
 */
public enum TiTIpoDoc {
    FACTURA(1), NOTA_DE_CREDITO(2), NOTA_DE_DEBITO(3), NOTA_DE_REMISION(4);

    private final short val;

    TiTIpoDoc(int val) { this.val = (short) val; }

    public short getVal() { return val; }
}
