// Stand-in for rshk-jsifenlib, which the registry does not serve.
package com.roshka.sifen.core.types;

/**
 * Six of the library's many payment types.
 */
public enum TiTiPago {
    EFECTIVO(1), CHEQUE(2), TARJETA_DE_CREDITO(3), TARJETA_DE_DEBITO(4), TRANSFERENCIA(5), GIRO(6);

    private final short val;

    TiTiPago(int val) { this.val = (short) val; }

    public short getVal() { return val; }
}
