// Stand-in for rshk-jsifenlib, which the registry does not serve.
package com.roshka.sifen.core.beans;

import com.roshka.sifen.Sifen;
import com.roshka.sifen.core.SifenConfig;
import com.roshka.sifen.core.exceptions.SifenException;
import com.roshka.sifen.core.fields.request.event.TrGesEve;
import org.w3c.dom.Element;

import java.util.List;

/** The events that one request sends, each signed as its own rEve. */
public class EventosDE {
    private List<TrGesEve> rGesEveList;

    public void setrGesEveList(List<TrGesEve> rGesEveList) { this.rGesEveList = rGesEveList; }

    /** The signed gGroupGesEve element as text. */
    public String generarXml() throws SifenException {
        SifenConfig config = Sifen.getSifenConfig();
        Element grupo = Xml.raiz("gGroupGesEve");
        for (TrGesEve evento : rGesEveList) {
            Element rGesEve = Xml.escribir(grupo, "rGesEve", "");
            Element rEve = Xml.escribir(rGesEve, "rEve", "");
            rEve.setAttribute("Id", evento.getId());
            Xml.escribir(rEve, "dFecFirma", evento.getdFecFirma());
            Xml.escribir(rEve, "dVerFor", "150");
            Xml.escribir(rEve, "gGroupTiEvt", evento.getgGroupTiEvt());
            Xml.firmar(rEve, rGesEve, config);
        }
        return Xml.texto(grupo);
    }
}
