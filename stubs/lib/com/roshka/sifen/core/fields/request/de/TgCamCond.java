// Stand-in for rshk-jsifenlib, which the registry does not serve.
package com.roshka.sifen.core.fields.request.de;

import com.roshka.sifen.core.types.TiCondOpe;
import java.util.List;

/**
 * Only iCondOpe has a getter here; the library's class has all.
 */
public class TgCamCond {
    private TiCondOpe iCondOpe;
    private List<TgPaConEIni> gPaConEIniList;
    private TgPagCred gPagCred;

    public TiCondOpe getiCondOpe() { return iCondOpe; }
    public void setiCondOpe(TiCondOpe iCondOpe) { this.iCondOpe = iCondOpe; }
    public void setgPaConEIniList(List<TgPaConEIni> gPaConEIniList) { this.gPaConEIniList = gPaConEIniList; }
    public void setgPagCred(TgPagCred gPagCred) { this.gPagCred = gPagCred; }
}
