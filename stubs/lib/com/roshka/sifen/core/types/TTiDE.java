// Stand-in for rshk-jsifenlib, which the registry does not serve.
package com.roshka.sifen.core.types;

/**
 * Lacks the library's other types, such as remission notes.
 */
public enum TTiDE {
    FACTURA_ELECTRONICA(1), AUTOFACTURA_ELECTRONICA(4), NOTA_DE_CREDITO_ELECTRONICA(5), NOTA_DE_DEBITO_ELECTRONICA(6);

    private final short val;

    TTiDE(int val) { this.val = (short) val; }

    public short getVal() { return val; }
}
