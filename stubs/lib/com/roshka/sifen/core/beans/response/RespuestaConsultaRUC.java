// Stand-in for rshk-jsifenlib, which the registry does not serve.
package com.roshka.sifen.core.beans.response;

import com.roshka.sifen.core.fields.response.ruc.TxContRuc;
import org.w3c.dom.Document;

public class RespuestaConsultaRUC extends RespuestaBase {
    private TxContRuc xContRUC;

    public TxContRuc getxContRUC() { return xContRUC; }

    @Override
    protected void leer(Document doc) {
        if (doc.getElementsByTagNameNS("*", "xContRUC").getLength() > 0) {
            xContRUC = new TxContRuc();
            // Reads only dRazCons; the library fills every xContRUC field.
            xContRUC.setdRazCons(texto(doc, "dRazCons"));
        }
    }
}
