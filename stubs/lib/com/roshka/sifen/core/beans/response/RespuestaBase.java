// Stand-in for rshk-jsifenlib, which the registry does not serve.
package com.roshka.sifen.core.beans.response;

import com.roshka.sifen.core.exceptions.SifenException;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import java.io.IOException;
import java.io.StringReader;

/** What every SIFEN reply carries: the HTTP status, the raw body, and its result code and message. */
public class RespuestaBase {
    private int codigoEstado;
    private String respuestaBruta = "";
    private String dCodRes;
    private String dMsgRes;

    /** Keeps the reply and reads it; a 200 reply that is not XML is a SifenException. */
    public void procesar(int codigoEstado, String respuestaBruta) throws SifenException {
        this.codigoEstado = codigoEstado;
        this.respuestaBruta = respuestaBruta;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Document doc = factory.newDocumentBuilder().parse(new InputSource(new StringReader(respuestaBruta)));
            dCodRes = texto(doc, "dCodRes");
            dMsgRes = texto(doc, "dMsgRes");
            leer(doc);
        } catch (ParserConfigurationException | SAXException | IOException e) {
            if (codigoEstado == 200) {
                throw new SifenException("RESPUESTA", "Respuesta ilegible de SIFEN: " + e.getMessage());
            }
        }
    }

    /** Reads what a kind of reply adds to the common fields. */
    protected void leer(Document doc) {
    }

    protected static String texto(Document doc, String elemento) {
        NodeList nodos = doc.getElementsByTagNameNS("*", elemento);
        return nodos.getLength() == 0 ? null : nodos.item(0).getTextContent();
    }

    public int getCodigoEstado() { return codigoEstado; }
    public String getRespuestaBruta() { return respuestaBruta; }
    public String getdCodRes() { return dCodRes; }
    public String getdMsgRes() { return dMsgRes; }
}
