// Stand-in for rshk-jsifenlib, which the registry does not serve.
package com.roshka.sifen.core.types;

/**
 * Four of Paraguay's departments; the library lists all.
 */
public enum TDepartamento {
    CAPITAL(1), ITAPUA(8), ALTO_PARANA(11), CENTRAL(12);

    private final short val;

    TDepartamento(int val) { this.val = (short) val; }

    public short getVal() { return val; }
}
