// Stand-in for rshk-jsifenlib, which the registry does not serve.
package com.roshka.sifen.core.fields.request.de;

import com.roshka.sifen.core.types.TiAfecIVA;
import java.math.BigDecimal;

/**
 * Setters only here; the library's class also has getters.
 */
public class TgCamIVA {
    private TiAfecIVA iAfecIVA;
    private BigDecimal dPropIVA;
    private BigDecimal dTasaIVA;
    private BigDecimal dBasGravIVA;
    private BigDecimal dLiqIVAItem;

    public void setiAfecIVA(TiAfecIVA iAfecIVA) { this.iAfecIVA = iAfecIVA; }
    public void setdPropIVA(BigDecimal dPropIVA) { this.dPropIVA = dPropIVA; }
    public void setdTasaIVA(BigDecimal dTasaIVA) { this.dTasaIVA = dTasaIVA; }
    public void setdBasGravIVA(BigDecimal dBasGravIVA) { this.dBasGravIVA = dBasGravIVA; }
    public void setdLiqIVAItem(BigDecimal dLiqIVAItem) { this.dLiqIVAItem = dLiqIVAItem; }
}
