// Stand-in for rshk-jsifenlib, which the registry does not serve.
package com.roshka.sifen.core.fields.request.de;

import com.roshka.sifen.core.types.TTiDE;
import java.time.LocalDate;

/**
 * Only iTiDE has a getter here; the library's class has one for every field.
 */
public class TgTimb {
    private TTiDE iTiDE;
    private int dNumTim;
    private String dEst;
    private String dPunExp;
    private String dNumDoc;
    private LocalDate dFeIniT;

    public TTiDE getiTiDE() { return iTiDE; }
    public void setiTiDE(TTiDE iTiDE) { this.iTiDE = iTiDE; }
    public void setdNumTim(int dNumTim) { this.dNumTim = dNumTim; }
    public void setdEst(String dEst) { this.dEst = dEst; }
    public void setdPunExp(String dPunExp) { this.dPunExp = dPunExp; }
    public void setdNumDoc(String dNumDoc) { this.dNumDoc = dNumDoc; }
    public void setdFeIniT(LocalDate dFeIniT) { this.dFeIniT = dFeIniT; }
}
