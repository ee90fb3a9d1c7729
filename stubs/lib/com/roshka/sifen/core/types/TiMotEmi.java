// Stand-in for rshk-jsifenlib, which the registry does not serve.
package com.roshka.sifen.core.types;

/**
 * Codes only; the library's constants also carry descriptions.
 */
public enum TiMotEmi {
    DEVOLUCION_Y_AJUSTES_DE_PRECIOS(1), DEVOLUCION(2), DESCUENTO(3), BONIFICACION(4), CREDITO_INCOBRABLE(5), RECUPERO_DE_COSTO(6), RECUPERO_DE_GASTO(7), AJUSTE_DE_PRECIO(8);

    private final short val;

    TiMotEmi(int val) { this.val = (short) val; }

    public short getVal() { return val; }
}
