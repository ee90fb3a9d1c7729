// Stand-in for rshk-jsifenlib, which the registry does not serve.
package com.roshka.sifen.core.types;

/**
 * Five of the library's many transaction types.
 */
public enum TTipTra {
    VENTA_MERCADERIA(1), PRESTACION_SERVICIOS(2), MIXTO(3), VENTA_ACTIVO_FIJO(4), VENTA_DIVISAS(5);

    private final short val;

    TTipTra(int val) { this.val = (short) val; }

    public short getVal() { return val; }
}
