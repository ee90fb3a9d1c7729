// Stand-in for rshk-jsifenlib, which the registry does not serve.
package com.roshka.sifen.core.fields.request.de;

import java.util.List;

/**
 * Setters only; the library's class adds getters and groups such as gTransp.
 */
public class TgDtipDE {
    private TgCamFE gCamFE;
    private TgCamNCDE gCamNCDE;
    private TgCamCond gCamCond;
    private List<TgCamItem> gCamItemList;

    public void setgCamFE(TgCamFE gCamFE) { this.gCamFE = gCamFE; }
    public void setgCamNCDE(TgCamNCDE gCamNCDE) { this.gCamNCDE = gCamNCDE; }
    public void setgCamCond(TgCamCond gCamCond) { this.gCamCond = gCamCond; }
    public void setgCamItemList(List<TgCamItem> gCamItemList) { this.gCamItemList = gCamItemList; }
}
