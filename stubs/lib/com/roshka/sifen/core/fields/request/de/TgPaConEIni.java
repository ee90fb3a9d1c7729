// Stand-in for rshk-jsifenlib, which the registry does not serve.
package com.roshka.sifen.core.fields.request.de;

import com.roshka.sifen.core.types.CMondT;
import com.roshka.sifen.core.types.TiTiPago;
import java.math.BigDecimal;

/**
 * Setters only; the library's class has getters and card or cheque details.
 */
public class TgPaConEIni {
    private TiTiPago iTiPago;
    private BigDecimal dMonTiPag;
    private CMondT cMoneTiPag;

    public void setiTiPago(TiTiPago iTiPago) { this.iTiPago = iTiPago; }
    public void setdMonTiPag(BigDecimal dMonTiPag) { this.dMonTiPag = dMonTiPag; }
    public void setcMoneTiPag(CMondT cMoneTiPag) { this.cMoneTiPag = cMoneTiPag; }
}
