// Stand-in for rshk-jsifenlib, which the registry does not serve.
package com.roshka.sifen.core.fields.request.event;

import java.time.LocalDateTime;

public class TrGesEve {
    private String Id;
    private LocalDateTime dFecFirma;
    private TgGroupTiEvt gGroupTiEvt;

    public String getId() { return Id; }
    public void setId(String Id) { this.Id = Id; }
    public LocalDateTime getdFecFirma() { return dFecFirma; }
    public void setdFecFirma(LocalDateTime dFecFirma) { this.dFecFirma = dFecFirma; }
    public TgGroupTiEvt getgGroupTiEvt() { return gGroupTiEvt; }
    public void setgGroupTiEvt(TgGroupTiEvt gGroupTiEvt) { this.gGroupTiEvt = gGroupTiEvt; }
}
