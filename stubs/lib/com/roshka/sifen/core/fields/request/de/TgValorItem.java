// Stand-in for rshk-jsifenlib, which the registry does not serve.
package com.roshka.sifen.core.fields.request.de;

import java.math.BigDecimal;

/**
 * Setters only; the library's class has getters.
 */
public class TgValorItem {
    private BigDecimal dPUniProSer;
    private TgValorRestaItem gValorRestaItem;

    public void setdPUniProSer(BigDecimal dPUniProSer) { this.dPUniProSer = dPUniProSer; }
    public void setgValorRestaItem(TgValorRestaItem gValorRestaItem) { this.gValorRestaItem = gValorRestaItem; }
}
