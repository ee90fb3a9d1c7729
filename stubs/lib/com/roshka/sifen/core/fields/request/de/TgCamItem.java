// Stand-in for rshk-jsifenlib, which the registry does not serve.
package com.roshka.sifen.core.fields.request.de;

import com.roshka.sifen.core.types.TcUniMed;
import java.math.BigDecimal;

/**
 * Setters only here; the library's class has a getter for each field.
 */
public class TgCamItem {
    private String dCodInt;
    private String dDncpG;
    private String dDncpE;
    private String dDesProSer;
    private TcUniMed cUniMed;
    private BigDecimal dCantProSer;
    private TgValorItem gValorItem;
    private TgCamIVA gCamIVA;

    public void setdCodInt(String dCodInt) { this.dCodInt = dCodInt; }
    public void setdDncpG(String dDncpG) { this.dDncpG = dDncpG; }
    public void setdDncpE(String dDncpE) { this.dDncpE = dDncpE; }
    public void setdDesProSer(String dDesProSer) { this.dDesProSer = dDesProSer; }
    public void setcUniMed(TcUniMed cUniMed) { this.cUniMed = cUniMed; }
    public void setdCantProSer(BigDecimal dCantProSer) { this.dCantProSer = dCantProSer; }
    public void setgValorItem(TgValorItem gValorItem) { this.gValorItem = gValorItem; }
    public void setgCamIVA(TgCamIVA gCamIVA) { this.gCamIVA = gCamIVA; }
}
