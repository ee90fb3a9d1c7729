// Stand-in for rshk-jsifenlib, which the registry does not serve.
package com.roshka.sifen.core.fields.request.de;

import com.roshka.sifen.core.types.PaisType;
import com.roshka.sifen.core.types.TiNatRec;
import com.roshka.sifen.core.types.TiTiOpe;
import com.roshka.sifen.core.types.TiTipCont;
import com.roshka.sifen.core.types.TiTipDocRec;

/**
 * Only iNatRec and iTiOpe have getters here; the library's class has one per field and more
 * receiver fields, such as dDirRec.
 */
public class TgDatRec {
    private TiNatRec iNatRec;
    private TiTiOpe iTiOpe;
    private PaisType cPaisRec;
    private TiTipCont iTiContRec;
    private String dRucRec;
    private short dDVRec;
    private TiTipDocRec iTipIDRec;
    private String dNumIDRec;
    private String dNomRec;
    private String dEmailRec;

    public TiNatRec getiNatRec() { return iNatRec; }
    public void setiNatRec(TiNatRec iNatRec) { this.iNatRec = iNatRec; }
    public TiTiOpe getiTiOpe() { return iTiOpe; }
    public void setiTiOpe(TiTiOpe iTiOpe) { this.iTiOpe = iTiOpe; }
    public void setcPaisRec(PaisType cPaisRec) { this.cPaisRec = cPaisRec; }
    public void setiTiContRec(TiTipCont iTiContRec) { this.iTiContRec = iTiContRec; }
    public void setdRucRec(String dRucRec) { this.dRucRec = dRucRec; }
    public void setdDVRec(short dDVRec) { this.dDVRec = dDVRec; }
    public void setiTipIDRec(TiTipDocRec iTipIDRec) { this.iTipIDRec = iTipIDRec; }
    public void setdNumIDRec(String dNumIDRec) { this.dNumIDRec = dNumIDRec; }
    public void setdNomRec(String dNomRec) { this.dNomRec = dNomRec; }
    public void setdEmailRec(String dEmailRec) { this.dEmailRec = dEmailRec; }
}
