// Stand-in for rshk-jsifenlib, which the registry does not serve.
package com.roshka.sifen.core.beans;

import com.roshka.sifen.Sifen;
import com.roshka.sifen.core.SifenConfig;
import com.roshka.sifen.core.exceptions.SifenException;
import com.roshka.sifen.core.fields.request.de.TdDatGralOpe;
import com.roshka.sifen.core.fields.request.de.TgCamDEAsoc;
import com.roshka.sifen.core.fields.request.de.TgDtipDE;
import com.roshka.sifen.core.fields.request.de.TgOpeDE;
import com.roshka.sifen.core.fields.request.de.TgTimb;
import com.roshka.sifen.core.fields.request.de.TgTotSub;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.util.HexFormat;
import java.util.List;
import java.util.Objects;

/**
 * One electronic document. Its XML, with the computed totals, the CDC and the signature, is made
 * once, on the first call that needs it, so the CDC and QR link match the document that is sent.
 */
public class DocumentoElectronico {
    private static final BigDecimal CIEN = BigDecimal.valueOf(100);

    private LocalDateTime dFecFirma;
    private short dSisFact;
    private final String dCodSeg = String.valueOf(100_000_000 + new SecureRandom().nextInt(900_000_000));
    private TgOpeDE gOpeDE;
    private TgTimb gTimb;
    private TdDatGralOpe gDatGralOpe;
    private TgDtipDE gDtipDE;
    private TgTotSub gTotSub;
    private List<TgCamDEAsoc> gCamDEAsocList;
    private transient Element rDE;
    private transient String cdc;
    private transient String enlaceQR;

    public void setdFecFirma(LocalDateTime dFecFirma) { this.dFecFirma = dFecFirma; }
    public void setdSisFact(short dSisFact) { this.dSisFact = dSisFact; }
    public void setgOpeDE(TgOpeDE gOpeDE) { this.gOpeDE = gOpeDE; }
    public void setgTimb(TgTimb gTimb) { this.gTimb = gTimb; }
    public void setgDatGralOpe(TdDatGralOpe gDatGralOpe) { this.gDatGralOpe = gDatGralOpe; }
    public void setgDtipDE(TgDtipDE gDtipDE) { this.gDtipDE = gDtipDE; }
    public void setgTotSub(TgTotSub gTotSub) { this.gTotSub = gTotSub; }
    public void setgCamDEAsocList(List<TgCamDEAsoc> gCamDEAsocList) { this.gCamDEAsocList = gCamDEAsocList; }

    public String obtenerCDC() throws SifenException {
        generar();
        return cdc;
    }

    public String getEnlaceQR() throws SifenException {
        generar();
        return enlaceQR;
    }

    /** The signed rDE element as text. */
    public String generarXml() throws SifenException {
        generar();
        return Xml.texto(rDE);
    }

    private void generar() throws SifenException {
        if (rDE != null) {
            return;
        }
        SifenConfig config = Sifen.getSifenConfig();
        Element raiz = Xml.raiz("rDE");
        Xml.escribir(raiz, "dVerFor", "150");
        Element de = Xml.escribir(raiz, "DE", this);
        calcularTotales(de);

        String campos = ceros(Xml.valor(de, "iTiDE"), 2) + ceros(Xml.valor(de, "dRucEm"), 8) + Xml.valor(de, "dDVEmi")
                + ceros(Xml.valor(de, "dEst"), 3) + ceros(Xml.valor(de, "dPunExp"), 3) + ceros(Xml.valor(de, "dNumDoc"), 7)
                + Xml.valor(de, "iTipCont") + Xml.valor(de, "dFeEmiDE").substring(0, 10).replace("-", "")
                + Xml.valor(de, "iTipEmi") + dCodSeg;
        String nuevoCdc = campos + digitoVerificador(campos);
        de.setAttribute("Id", nuevoCdc);
        String digestValue = Xml.firmar(de, raiz, config);

        HexFormat hex = HexFormat.of();
        String receptor = "1".equals(Xml.valor(de, "iNatRec"))
                ? "&dRucRec=" + Xml.valor(de, "dRucRec")
                : "&dNumIDRec=" + Objects.toString(Xml.valor(de, "dNumIDRec"), "0");
        String parametros = "nVersion=150&Id=" + nuevoCdc
                + "&dFeEmiDE=" + hex.formatHex(Xml.valor(de, "dFeEmiDE").getBytes(StandardCharsets.UTF_8))
                + receptor + "&dTotGralOpe=" + Xml.valor(de, "dTotGralOpe") + "&dTotIVA=" + Xml.valor(de, "dTotIVA")
                + "&cItems=" + de.getElementsByTagNameNS(Xml.NS, "gCamItem").getLength()
                + "&DigestValue=" + hex.formatHex(digestValue.getBytes(StandardCharsets.UTF_8)) + "&IdCSC=" + config.getIdCsc();
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest((parametros + config.getCsc()).getBytes(StandardCharsets.UTF_8));
            // The link is kept only in enlaceQR and is never written into rDE, whereas
            // rshk-jsifenlib also appends it to the signed rDE as gCamFuFD/dCarQR.
            enlaceQR = config.getUrlConsultaQr() + parametros + "&cHashQR=" + hex.formatHex(hash);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        cdc = nuevoCdc;
        rDE = raiz;
    }

    /**
     * Fills the item totals, the taxable base and IVA of the items that lack them, and gTotSub;
     * amounts round half up to 0 decimals in guaraníes and 2 in other currencies.
     */
    private static void calcularTotales(Element de) {
        boolean guaranies = "PYG".equals(Xml.valor(de, "cMoneOpe"));
        int decimales = guaranies ? 0 : 2;
        BigDecimal totalOperacion = BigDecimal.ZERO;
        BigDecimal totalIva = BigDecimal.ZERO;
        NodeList items = de.getElementsByTagNameNS(Xml.NS, "gCamItem");
        for (int i = 0; i < items.getLength(); i++) {
            Element item = (Element) items.item(i);
            BigDecimal precio = numero(item, "dPUniProSer");
            BigDecimal cantidad = numero(item, "dCantProSer");
            BigDecimal totalItem = precio.subtract(numero(item, "dDescItem")).multiply(cantidad).setScale(decimales, RoundingMode.HALF_UP);
            Xml.escribir(Xml.hijo(item, "gValorItem"), "dTotBruOpeItem", precio.multiply(cantidad).setScale(decimales, RoundingMode.HALF_UP));
            Xml.escribir(Xml.hijo(item, "gValorRestaItem"), "dTotOpeItem", totalItem);
            Element iva = Xml.hijo(item, "gCamIVA");
            if (Xml.valor(iva, "dBasGravIVA") == null) {
                BigDecimal base = BigDecimal.ZERO;
                BigDecimal liquidado = BigDecimal.ZERO;
                String afectacion = Xml.valor(iva, "iAfecIVA");
                if (afectacion.equals("1") || afectacion.equals("4")) {
                    BigDecimal tasa = numero(iva, "dTasaIVA");
                    base = totalItem.multiply(numero(iva, "dPropIVA")).divide(CIEN)
                            .divide(BigDecimal.ONE.add(tasa.divide(CIEN)), decimales, RoundingMode.HALF_UP);
                    liquidado = base.multiply(tasa).divide(CIEN).setScale(decimales, RoundingMode.HALF_UP);
                }
                Xml.escribir(iva, "dBasGravIVA", base);
                Xml.escribir(iva, "dLiqIVAItem", liquidado);
            }
            totalOperacion = totalOperacion.add(totalItem);
            totalIva = totalIva.add(numero(iva, "dLiqIVAItem"));
        }
        BigDecimal redondeo = guaranies ? totalOperacion.remainder(BigDecimal.valueOf(50)) : BigDecimal.ZERO;
        Element totales = Xml.hijo(de, "gTotSub");
        Xml.escribir(totales, "dTotOpe", totalOperacion);
        Xml.escribir(totales, "dRedon", redondeo);
        Xml.escribir(totales, "dTotGralOpe", totalOperacion.subtract(redondeo));
        Xml.escribir(totales, "dTotIVA", totalIva);
    }

    private static BigDecimal numero(Element padre, String nombre) {
        return new BigDecimal(Xml.valor(padre, nombre));
    }

    private static String ceros(String valor, int largo) {
        return "0".repeat(Math.max(0, largo - valor.length())) + valor;
    }

    /** Modulo 11 over the digits, weights 2 to 11 from the right. */
    static int digitoVerificador(String digitos) {
        int suma = 0;
        int peso = 2;
        for (int i = digitos.length() - 1; i >= 0; i--) {
            suma += (digitos.charAt(i) - '0') * peso;
            peso = peso == 11 ? 2 : peso + 1;
        }
        int resto = suma % 11;
        return resto > 1 ? 11 - resto : 0;
    }
}
