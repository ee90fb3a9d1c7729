// Stand-in for rshk-jsifenlib, which the registry does not serve.
package com.roshka.sifen.core.fields.request.de;

import java.time.LocalDateTime;

/**
 * Setters only here; the library's class also has a getter per field.
 */
public class TdDatGralOpe {
    private LocalDateTime dFeEmiDE;
    private TgOpeCom gOpeCom;
    private TgEmis gEmis;
    private TgDatRec gDatRec;

    public void setdFeEmiDE(LocalDateTime dFeEmiDE) { this.dFeEmiDE = dFeEmiDE; }
    public void setgOpeCom(TgOpeCom gOpeCom) { this.gOpeCom = gOpeCom; }
    public void setgEmis(TgEmis gEmis) { this.gEmis = gEmis; }
    public void setgDatRec(TgDatRec gDatRec) { this.gDatRec = gDatRec; }
}
