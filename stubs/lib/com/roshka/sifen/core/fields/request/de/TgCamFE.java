// Stand-in for rshk-jsifenlib, which the registry does not serve.
package com.roshka.sifen.core.fields.request.de;

import com.roshka.sifen.core.types.TiIndPres;

/**
 * No getter here, unlike the library's class.
 */
public class TgCamFE {
    private TiIndPres iIndPres;

    public void setiIndPres(TiIndPres iIndPres) { this.iIndPres = iIndPres; }
}
