// Stand-in for rshk-jsifenlib, which the registry does not serve.
package com.roshka.sifen.core.fields.request.de;

import java.math.BigDecimal;

/**
 * No getter here, unlike the library.
 */
public class TgValorRestaItem {
    private BigDecimal dDescItem;

    public void setdDescItem(BigDecimal dDescItem) { this.dDescItem = dDescItem; }
}
