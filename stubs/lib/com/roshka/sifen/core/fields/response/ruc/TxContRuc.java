// Stand-in for rshk-jsifenlib, which the registry does not serve.
package com.roshka.sifen.core.fields.response.ruc;

/**
 * Holds only dRazCons, unlike the library's class.
 */
public class TxContRuc {
    private String dRazCons;

    public String getdRazCons() { return dRazCons; }
    public void setdRazCons(String dRazCons) { this.dRazCons = dRazCons; }
}
