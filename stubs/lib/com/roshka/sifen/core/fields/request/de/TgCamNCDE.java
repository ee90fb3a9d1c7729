// Stand-in for rshk-jsifenlib, which the registry does not serve.
package com.roshka.sifen.core.fields.request.de;

import com.roshka.sifen.core.types.TiMotEmi;

/**
 * No getter here, unlike the library.
 */
public class TgCamNCDE {
    private TiMotEmi iMotEmi;

    public void setiMotEmi(TiMotEmi iMotEmi) { this.iMotEmi = iMotEmi; }
}
