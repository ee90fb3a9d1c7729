// Stand-in for rshk-jsifenlib, which the registry does not serve.
package com.roshka.sifen.core.fields.request.de;

import com.roshka.sifen.core.types.TiCondCred;

/**
 * Only iCondCred has a getter here; the library's has all.
 */
public class TgPagCred {
    private TiCondCred iCondCred;
    private String dPlazoCre;
    private short dCuotas;

    public TiCondCred getiCondCred() { return iCondCred; }
    public void setiCondCred(TiCondCred iCondCred) { this.iCondCred = iCondCred; }
    public void setdPlazoCre(String dPlazoCre) { this.dPlazoCre = dPlazoCre; }
    public void setdCuotas(short dCuotas) { this.dCuotas = dCuotas; }
}
