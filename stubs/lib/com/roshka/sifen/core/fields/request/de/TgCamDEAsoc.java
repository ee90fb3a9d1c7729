// Stand-in for rshk-jsifenlib, which the registry does not serve.
package com.roshka.sifen.core.fields.request.de;

import com.roshka.sifen.core.types.TiTIpoDoc;
import com.roshka.sifen.core.types.TiTipDocAso;
import java.time.LocalDate;

/**
 * Only iTipDocAso has a getter here; the library's class has one for every field.
 */
public class TgCamDEAsoc {
    private TiTipDocAso iTipDocAso;
    private String dCdCDERef;
    private String dNTimDI;
    private String dEstDocAso;
    private String dPExpDocAso;
    private String dNumDocAso;
    private TiTIpoDoc iTipoDocAso;
    private LocalDate dFecEmiDI;

    public TiTipDocAso getiTipDocAso() { return iTipDocAso; }
    public void setiTipDocAso(TiTipDocAso iTipDocAso) { this.iTipDocAso = iTipDocAso; }
    public void setdCdCDERef(String dCdCDERef) { this.dCdCDERef = dCdCDERef; }
    public void setdNTimDI(String dNTimDI) { this.dNTimDI = dNTimDI; }
    public void setdEstDocAso(String dEstDocAso) { this.dEstDocAso = dEstDocAso; }
    public void setdPExpDocAso(String dPExpDocAso) { this.dPExpDocAso = dPExpDocAso; }
    public void setdNumDocAso(String dNumDocAso) { this.dNumDocAso = dNumDocAso; }
    public void setiTipoDocAso(TiTIpoDoc iTipoDocAso) { this.iTipoDocAso = iTipoDocAso; }
    public void setdFecEmiDI(LocalDate dFecEmiDI) { this.dFecEmiDI = dFecEmiDI; }
}
