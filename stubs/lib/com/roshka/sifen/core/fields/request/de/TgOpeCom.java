// Stand-in for rshk-jsifenlib, which the registry does not serve.
package com.roshka.sifen.core.fields.request.de;

import com.roshka.sifen.core.types.CMondT;
import com.roshka.sifen.core.types.TTImp;
import com.roshka.sifen.core.types.TTipTra;

/**
 * Setters only; the library's class adds getters and the exchange-rate fields.
 */
public class TgOpeCom {
    private TTipTra iTipTra;
    private TTImp iTImp;
    private CMondT cMoneOpe;

    public void setiTipTra(TTipTra iTipTra) { this.iTipTra = iTipTra; }
    public void setiTImp(TTImp iTImp) { this.iTImp = iTImp; }
    public void setcMoneOpe(CMondT cMoneOpe) { this.cMoneOpe = cMoneOpe; }
}
