// Stand-in for rshk-jsifenlib, which the registry does not serve.
package com.roshka.sifen.core.types;

/**
 * Two of the library's many units.
 */
public enum TcUniMed {
    UNI(77), kg(83);

    private final short val;

    TcUniMed(int val) { this.val = (short) val; }

    public short getVal() { return val; }
}
