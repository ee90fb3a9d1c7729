// Stand-in for rshk-jsifenlib, which the registry does not serve.
package com.roshka.sifen.core.fields.request.de;

import com.roshka.sifen.core.types.TTipEmi;

/**
 * No getter here, unlike the library.
 */
public class TgOpeDE {
    private TTipEmi iTipEmi;

    public void setiTipEmi(TTipEmi iTipEmi) { this.iTipEmi = iTipEmi; }
}
