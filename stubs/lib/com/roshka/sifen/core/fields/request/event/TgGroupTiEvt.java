// Stand-in for rshk-jsifenlib, which the registry does not serve.
package com.roshka.sifen.core.fields.request.event;

/**
 * Cancellation only; the library's group holds other event kinds.
 */
public class TgGroupTiEvt {
    private TrGeVeCan rGeVeCan;

    public void setrGeVeCan(TrGeVeCan rGeVeCan) { this.rGeVeCan = rGeVeCan; }
}
