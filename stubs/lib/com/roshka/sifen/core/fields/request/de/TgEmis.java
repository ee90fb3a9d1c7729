// Stand-in for rshk-jsifenlib, which the registry does not serve.
package com.roshka.sifen.core.fields.request.de;

import com.roshka.sifen.core.types.TDepartamento;
import com.roshka.sifen.core.types.TiTipCont;
import java.util.List;

/**
 * Setters only here; the library's class has a getter per field and more emitter fields, such as
 * dNomFanEmi.
 */
public class TgEmis {
    private String dRucEm;
    private String dDVEmi;
    private TiTipCont iTipCont;
    private String dNomEmi;
    private String dDirEmi;
    private String dNumCas;
    private TDepartamento cDepEmi;
    private int cCiuEmi;
    private String dDesCiuEmi;
    private String dTelEmi;
    private String dEmailE;
    private List<TgActEco> gActEcoList;

    public void setdRucEm(String dRucEm) { this.dRucEm = dRucEm; }
    public void setdDVEmi(String dDVEmi) { this.dDVEmi = dDVEmi; }
    public void setiTipCont(TiTipCont iTipCont) { this.iTipCont = iTipCont; }
    public void setdNomEmi(String dNomEmi) { this.dNomEmi = dNomEmi; }
    public void setdDirEmi(String dDirEmi) { this.dDirEmi = dDirEmi; }
    public void setdNumCas(String dNumCas) { this.dNumCas = dNumCas; }
    public void setcDepEmi(TDepartamento cDepEmi) { this.cDepEmi = cDepEmi; }
    public void setcCiuEmi(int cCiuEmi) { this.cCiuEmi = cCiuEmi; }
    public void setdDesCiuEmi(String dDesCiuEmi) { this.dDesCiuEmi = dDesCiuEmi; }
    public void setdTelEmi(String dTelEmi) { this.dTelEmi = dTelEmi; }
    public void setdEmailE(String dEmailE) { this.dEmailE = dEmailE; }
    public void setgActEcoList(List<TgActEco> gActEcoList) { this.gActEcoList = gActEcoList; }
}
