// Stand-in for rshk-jsifenlib, which the registry does not serve.
package com.roshka.sifen.core.types;

/**
 * Codes only; the library's constants also carry descriptions.
 */
public enum TiIndPres {
    OPERACION_PRESENCIAL(1), OPERACION_ELECTRONICA(2), OPERACION_TELEMARKETING(3), VENTA_A_DOMICILIO(4), OPERACION_BANCARIA(5);

    private final short val;

    TiIndPres(int val) { this.val = (short) val; }

    public short getVal() { return val; }
}
