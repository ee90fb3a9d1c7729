/*
 * Sends electronic tax documents and queries to the SIFEN service through the com.roshka.sifen
 * library. Every method except main first calls getConfig and installs the result with the static
 * Sifen.setSifenConfig, so each call replaces the configuration before making its request.
 * receiveDoc and receiveDocLote read a JSON file whose keys mirror the library setter names and
 * build a DocumentoElectronico group by group. The timbrado group comes first because later groups
 * branch on its document type; the document is then sent on its own or as a one-element batch.
 * verifyRUC, ConsultaDE, ConsultaLote and RecepcionEvento look up a taxpayer, a document or a
 * batch, or send a cancellation event, and return the raw reply or a fallback string.
 */
package org.drateto;

import com.roshka.sifen.Sifen;
import com.roshka.sifen.core.SifenConfig;
import com.roshka.sifen.core.beans.DocumentoElectronico;
import com.roshka.sifen.core.beans.EventosDE;
import com.roshka.sifen.core.beans.response.RespuestaConsultaDE;
import com.roshka.sifen.core.beans.response.RespuestaConsultaLoteDE;
import com.roshka.sifen.core.beans.response.RespuestaConsultaRUC;
import com.roshka.sifen.core.beans.response.RespuestaRecepcionDE;
import com.roshka.sifen.core.exceptions.SifenException;
import com.roshka.sifen.core.fields.request.de.TdDatGralOpe;
import com.roshka.sifen.core.fields.request.de.TgActEco;
import com.roshka.sifen.core.fields.request.de.TgCamCond;
import com.roshka.sifen.core.fields.request.de.TgCamDEAsoc;
import com.roshka.sifen.core.fields.request.de.TgCamFE;
import com.roshka.sifen.core.fields.request.de.TgCamIVA;
import com.roshka.sifen.core.fields.request.de.TgCamItem;
import com.roshka.sifen.core.fields.request.de.TgCamNCDE;
import com.roshka.sifen.core.fields.request.de.TgDatRec;
import com.roshka.sifen.core.fields.request.de.TgDtipDE;
import com.roshka.sifen.core.fields.request.de.TgEmis;
import com.roshka.sifen.core.fields.request.de.TgOpeCom;
import com.roshka.sifen.core.fields.request.de.TgOpeDE;
import com.roshka.sifen.core.fields.request.de.TgPaConEIni;
import com.roshka.sifen.core.fields.request.de.TgPagCred;
import com.roshka.sifen.core.fields.request.de.TgTimb;
import com.roshka.sifen.core.fields.request.de.TgTotSub;
import com.roshka.sifen.core.fields.request.de.TgValorItem;
import com.roshka.sifen.core.fields.request.de.TgValorRestaItem;
import com.roshka.sifen.core.fields.request.event.TgGroupTiEvt;
import com.roshka.sifen.core.fields.request.event.TrGeVeCan;
import com.roshka.sifen.core.fields.request.event.TrGesEve;
import com.roshka.sifen.core.types.CMondT;
import com.roshka.sifen.core.types.PaisType;
import com.roshka.sifen.core.types.TDepartamento;
import com.roshka.sifen.core.types.TTImp;
import com.roshka.sifen.core.types.TTiDE;
import com.roshka.sifen.core.types.TTipEmi;
import com.roshka.sifen.core.types.TTipTra;
import com.roshka.sifen.core.types.TcUniMed;
import com.roshka.sifen.core.types.TiAfecIVA;
import com.roshka.sifen.core.types.TiCondCred;
import com.roshka.sifen.core.types.TiCondOpe;
import com.roshka.sifen.core.types.TiIndPres;
import com.roshka.sifen.core.types.TiMotEmi;
import com.roshka.sifen.core.types.TiNatRec;
import com.roshka.sifen.core.types.TiTIpoDoc;
import com.roshka.sifen.core.types.TiTiOpe;
import com.roshka.sifen.core.types.TiTiPago;
import com.roshka.sifen.core.types.TiTipCont;
import com.roshka.sifen.core.types.TiTipDocAso;
import com.roshka.sifen.core.types.TiTipDocRec;

import io.github.cdimascio.dotenv.Dotenv;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.logging.Logger;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * All members are static, so the class holds no per-instance state; shared state lives in the
 * library through Sifen.setSifenConfig.
 */
public class Main {
    /**
     * Used only by receiveDoc and receiveDocLote, for the CDC and QR info lines and for severe
     * errors. The query and event methods print to standard output instead.
     */
    private static final Logger logger = Logger.getLogger(Main.class.getName());

    /**
     * Only prints a banner; the service methods run when a caller invokes the public static
     * methods directly.
     */
    public static void main(String[] args) {

        System.out.println("E-Invoice integration for Sigem");


    }
    /**
     * Loads the library configuration from a file named sifen.config, resolved against the working
     * directory. It then replaces the client certificate password with CERTIFICATE_PASSWORD from
     * the variables Dotenv loads. On SifenException it prints the resolved path, whether the file
     * exists and the working directory, then returns null. Exceptions other than SifenException,
     * such as one from Dotenv.load, are not caught here and reach the caller.
     */
    private static SifenConfig getConfig(){
        SifenConfig sifenConfig = null;
        // getAbsoluteFile makes the diagnostic message show the full path that was actually tried,
        // not just the bare name.
        File f = new File("sifen.config").getAbsoluteFile();
        try {
            Dotenv dotenv = Dotenv.load();
            sifenConfig = SifenConfig.cargarConfiguracion(f);
            // Runs after cargarConfiguracion, so the password from the environment replaces
            // whatever the file supplied.
            sifenConfig.setContrasenaCertificadoCliente(dotenv.get("CERTIFICATE_PASSWORD"));
        } catch (SifenException e) {
            System.out.println("Error al cargar la configuracion de Sifen: " + e.getMessage()+" (archivo: " + f.getAbsolutePath() + ", existe: " + f.exists() + ", directorio de trabajo: " + new File(".").getAbsolutePath() + ")");
        }
        return sifenConfig;
    }
    /**
     * Returns the registered name (dRazCons) for a RUC. On any failure, a 0500 response or a
     * reply without taxpayer data it returns an empty string, so callers cannot tell those cases
     * apart.
     */
    public static String verifyRUC( String ruc) {


        try {
            SifenConfig sifenConfig = getConfig();
            Sifen.setSifenConfig(sifenConfig);

            // consultaRUC relies on the configuration installed on the previous line, so
            // setSifenConfig must come first.
            RespuestaConsultaRUC respuesta = Sifen.consultaRUC(ruc);

            // A status other than 200 is turned into a SifenException with code i100, so it
            // reaches the same catch block as library errors and yields an empty string.
            if (respuesta.getCodigoEstado() != 200) {
                throw new SifenException("i100",respuesta.getdMsgRes());
            }
            // Response code 0500, or any reply without xContRUC (such as 0501, no permission), is
            // handled as no result: its message is printed and "" returned. Otherwise the name is
            // taken from xContRUC.
            if (Objects.equals(respuesta.getdCodRes(), "0500") || respuesta.getxContRUC() == null) {
                System.out.println(respuesta.getdMsgRes());
                return "";
            } else {
                return respuesta.getxContRUC().getdRazCons();
            }



        } catch (SifenException e) {
            // Only the message is printed, so the caller cannot tell a bad status from a library
            // failure.
            System.out.println(e.getMessage());
            return "";
        }

    }
    /**
     * Builds one electronic document from the JSON file at jsonFilePath and sends it with
     * Sifen.recepcionDE. Each field is read as get(key).toString(), so a missing key throws
     * NullPointerException. Enums go through valueOf, so an unknown name throws
     * IllegalArgumentException. Those runtime exceptions, and date or number parse failures, are
     * not among the three handled types and propagate. On success the raw reply is returned with
     * the QR link appended.
     */
    public static String receiveDoc(String jsonFilePath){
    try {



        SifenConfig sifenConfig = getConfig();
        Sifen.setSifenConfig(sifenConfig);




        JSONParser parser = new JSONParser();
        JSONObject jsonObject;
        // try-with-resources closes the reader even if parsing fails. The top-level JSON value
        // must be an object, or the cast throws ClassCastException.
        try (FileReader reader = new FileReader(jsonFilePath)) {
            jsonObject = (JSONObject) parser.parse(reader);
        }
        // dtf parses day/month/year with 24-hour time for the signature timestamp; dtfShort parses
        // a plain day/month/year for the timbrado start date and for dates of printed associated
        // documents.
        DateTimeFormatter dtf = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");
        DateTimeFormatter dtfShort = DateTimeFormatter.ofPattern("dd/MM/yyyy");
        // Read from the clock once; the emission time below is derived from this single value.
        LocalDateTime dateTime = LocalDateTime.now();

        DocumentoElectronico de = new DocumentoElectronico();

        // The signature time comes from the file, not the clock, and must match dtf exactly or
        // LocalDateTime.parse throws.
        de.setdFecFirma(LocalDateTime.parse(jsonObject.get("setdFecFirma").toString(), dtf));
        // setdSisFact must be an integer string within the short range.
        de.setdSisFact(Short.parseShort(jsonObject.get("setdSisFact").toString()));

        // g Campos que identifican la operación de Motor de Emisión del DE
        TgOpeDE gOpeDE = new TgOpeDE();
        JSONObject json = (JSONObject) jsonObject.get("TgOpeDE");
        // valueOf needs the exact, case-sensitive enum constant name, so the file must hold names
        // rather than any numeric code.
        gOpeDE.setiTipEmi(TTipEmi.valueOf(json.get("setiTipEmi").toString()));

        de.setgOpeDE(gOpeDE);

        // g Datos del Timbrado (obligatorio para emisión física y electrónica)
        TgTimb gTimb = new TgTimb();
        json = (JSONObject) jsonObject.get("TgTimb");
        // The document type is read before everything that depends on it: the operation group, the
        // FE and credit-note groups, the condition group and the associated documents all branch
        // on getiTiDE.
        gTimb.setiTiDE(TTiDE.valueOf(json.get("setiTiDE").toString()));
        // setdNumTim goes through Integer.parseInt; establishment, point and number are kept as
        // strings, so values written as JSON strings keep any leading zeros.
        gTimb.setdNumTim(Integer.parseInt(json.get("setdNumTim").toString()));
        gTimb.setdEst(json.get("setdEst").toString());
        gTimb.setdPunExp(json.get("setdPunExp").toString());
        gTimb.setdNumDoc(json.get("setdNumDoc").toString());
        gTimb.setdFeIniT(LocalDate.parse(json.get("setdFeIniT").toString(), dtfShort)); // caso que utilice el formato epoch para la fecha crear función para validar y parsear la fecha

        de.setgTimb(gTimb);

        // gDatGralOpe - Campos inherentes a la operación de comercial
        TdDatGralOpe gDatGralOpe = new TdDatGralOpe();
        // json now points to TdDatGralOpe. It is later reassigned to TgEmis, which is why the
        // receptor block reloads TdDatGralOpe from the root.
        json = (JSONObject) jsonObject.get("TdDatGralOpe");

        // The emission time is the current time minus five minutes, not a value from the file; for
        // example, a run at 10:05:00 records 10:00:00.
        gDatGralOpe.setdFeEmiDE(dateTime.minusMinutes(5));

        // g Grupo de operación comercial (obligatorio para e-factura y e-autofactura)
        TgOpeCom gOpeCom = new TgOpeCom();
        // Read while json still points at TdDatGralOpe, before the reassignment to TgEmis below.
        JSONObject jsonTOperacion = (JSONObject) json.get("TgOpeCom");
        // setiTipTra is read only for invoices and self-invoices, so other types may omit that
        // key. setiTImp and setcMoneOpe are read for every type.
        if (gTimb.getiTiDE() == TTiDE.FACTURA_ELECTRONICA || gTimb.getiTiDE() == TTiDE.AUTOFACTURA_ELECTRONICA) {
            gOpeCom.setiTipTra(TTipTra.valueOf(jsonTOperacion.get("setiTipTra").toString()));
        }
        gOpeCom.setiTImp(TTImp.valueOf(jsonTOperacion.get("setiTImp").toString()));
        gOpeCom.setcMoneOpe(CMondT.valueOf(jsonTOperacion.get("setcMoneOpe").toString()));

        gDatGralOpe.setgOpeCom(gOpeCom);

        // Datos del Emisor
        TgEmis gEmis = new TgEmis();
        // From here on json is the nested TgEmis object, not TdDatGralOpe.
        json = (JSONObject) json.get("TgEmis");


        gEmis.setdRucEm(json.get("setdRucEm").toString());
        gEmis.setdDVEmi(json.get("setdDVEmi").toString());
        gEmis.setiTipCont(TiTipCont.valueOf(json.get("setiTipCont").toString()));
        gEmis.setdNomEmi(json.get("setdNomEmi").toString());
        gEmis.setdDirEmi(json.get("setdDirEmi").toString());
        gEmis.setdNumCas(json.get("setdNumCas").toString());
        gEmis.setcDepEmi(TDepartamento.valueOf(json.get("setcDepEmi").toString()));

        // The city code must be an integer string, or Integer.parseInt throws
        // NumberFormatException.
        gEmis.setcCiuEmi(Integer.parseInt(json.get("setcCiuEmi").toString()));
        gEmis.setdDesCiuEmi(json.get("setdDesCiuEmi").toString());
        gEmis.setdTelEmi(json.get("setdTelEmi").toString());

        gEmis.setdEmailE(json.get("setdEmailE").toString());

        List<TgActEco> gActEcoList = new ArrayList<TgActEco>();
        // TgActEco must be a JSON array; an empty array produces an empty activity list.
        JSONArray emisActEco = (JSONArray) json.get("TgActEco");
        for (Object emisActEcoObj : emisActEco) {

            TgActEco gActEco = new TgActEco();
            JSONObject jsonActEco = (JSONObject) emisActEcoObj;
            gActEco.setcActEco(jsonActEco.get("setcActEco").toString());
            gActEco.setdDesActEco(jsonActEco.get("setdDesActEco").toString());
            gActEcoList.add(gActEco);

        }


        gEmis.setgActEcoList(gActEcoList);

        gDatGralOpe.setgEmis(gEmis);


        // Datos del Receptor

        TgDatRec gDatRec = new TgDatRec();
        // Re-reads TdDatGralOpe from the root because json was overwritten with TgEmis above;
        // TgDatRec is nested under TdDatGralOpe, not under TgEmis.
        json = (JSONObject) ((JSONObject) jsonObject.get("TdDatGralOpe")).get("TgDatRec");

        // The receptor nature decides which identification keys are read below.
        gDatRec.setiNatRec(TiNatRec.valueOf(json.get("setiNatRec").toString()));


         /* iTiOpe
         En este campo puede informarse:
         1 - B2B (operación entre contribuyentes / empresas)
         2 - B2C (operación con consumidor final)
         3 - B2G (operación entre un contribuyente y el gobierno)
         4 - B2F (operación entre un contribuyente y una entidad financiera)*/

        gDatRec.setiTiOpe(TiTiOpe.valueOf(json.get("setiTiOpe").toString()));

        // The receptor country is always PRY; the file has no key for it.
        gDatRec.setcPaisRec(PaisType.PRY);

        // Si el receptor es contribuyente
        if (gDatRec.getiNatRec() == TiNatRec.CONTRIBUYENTE) {

            // These three keys are read only when the receptor is a taxpayer; the verifier digit
            // must fit a short.
            gDatRec.setiTiContRec(TiTipCont.valueOf(json.get("setiTiContRec").toString()));
            gDatRec.setdRucRec(json.get("setdRucRec").toString());
            gDatRec.setdDVRec(Short.parseShort(json.get("setdDVRec").toString()));
        }
        // Si es un No contribuyente y la operación no es B2F
        if (gDatRec.getiNatRec() == TiNatRec.NO_CONTRIBUYENTE & gDatRec.getiTiOpe() != TiTiOpe.B2F) {

            // Read only for a non-taxpayer whose operation is not B2F. Taxpayers and B2F
            // non-taxpayers skip the identity document keys.
            gDatRec.setiTipIDRec(TiTipDocRec.valueOf(json.get("setiTipIDRec").toString()));
            gDatRec.setdNumIDRec(json.get("setdNumIDRec").toString());
        }

        // Name and email are read for every receptor kind, so both keys are always required.
        gDatRec.setdNomRec(json.get("setdNomRec").toString());
        gDatRec.setdEmailRec(json.get("setdEmailRec").toString());

        gDatGralOpe.setgDatRec(gDatRec);

        de.setgDatGralOpe(gDatGralOpe);


        // gDtipDE (campos del tipo de DE a generar - comunes a todos los DE)
        TgDtipDE gDtipDE = new TgDtipDE();
        // json is reassigned to TgDtipDE; the FE, credit-note, condition and item groups are all
        // read from it.
        json = (JSONObject) jsonObject.get("TgDtipDE");
        // Campos que componen la Factura Electrónica (obligatorio para documentos electrónicos FE)
        if (gTimb.getiTiDE() == TTiDE.FACTURA_ELECTRONICA) {
            // Only invoices get the presence indicator group; for other types gCamFE stays unset
            // and the TgCamFE key is never touched.
            TgCamFE gCamFE = new TgCamFE();
            JSONObject tFe = (JSONObject) json.get("TgCamFE");
            gCamFE.setiIndPres(TiIndPres.valueOf(tFe.get("setiIndPres").toString()));

            gDtipDE.setgCamFE(gCamFE);
        }
        if (gTimb.getiTiDE() == TTiDE.NOTA_DE_CREDITO_ELECTRONICA) {
            // Credit notes carry the issue reason in their own group instead of the FE group.
            TgCamNCDE gCamNCDE = new TgCamNCDE();
            JSONObject tNcde = (JSONObject) json.get("TgCamNCDE");
            gCamNCDE.setiMotEmi(TiMotEmi.valueOf(tNcde.get("setiMotEmi").toString()));

            gDtipDE.setgCamNCDE(gCamNCDE);
        }

        if (gTimb.getiTiDE() == TTiDE.FACTURA_ELECTRONICA || gTimb.getiTiDE() == TTiDE.AUTOFACTURA_ELECTRONICA) { //NCDE no utiliza este grupo
            // Campos que describen la condición de la operación
            TgCamCond gCamCond = new TgCamCond();
            // CONTADO fills the payment list and CREDITO fills the credit group. Any other
            // condition value leaves both unset.
            JSONObject jsonCond = (JSONObject) json.get("TgCamCond");

            gCamCond.setiCondOpe(TiCondOpe.valueOf(jsonCond.get("setiCondOpe").toString()));

            // Si es de contado
            if (gCamCond.getiCondOpe() == TiCondOpe.CONTADO) {
                // Campos que describen el pago contado o la entrega inicial
                List<TgPaConEIni> tPconeiniList = new ArrayList<TgPaConEIni>();

                // Each array entry becomes one payment line. These keys lack the set prefix used
                // elsewhere (dMonTiPag, cMoneTiPag).
                JSONArray pPconeiniArray = (JSONArray) jsonCond.get("gPaConEIni");
                for (Object pPconeini : pPconeiniArray) {
                    TgPaConEIni tPConeini = new TgPaConEIni();
                    JSONObject jsonTpconein = (JSONObject) pPconeini;
                    tPConeini.setiTiPago(TiTiPago.valueOf(jsonTpconein.get("setiTiPago").toString()));
                    tPConeini.setdMonTiPag(new BigDecimal(jsonTpconein.get("dMonTiPag").toString()));
                    tPConeini.setcMoneTiPag(CMondT.valueOf(jsonTpconein.get("cMoneTiPag").toString()));
                    tPconeiniList.add(tPConeini);
                }

                gCamCond.setgPaConEIniList(tPconeiniList);

            }
            if (gCamCond.getiCondOpe() == TiCondOpe.CREDITO) {
                // Campos que describen la operación a crédito
                TgPagCred tPagCred = new TgPagCred();

                // PLAZO reads a free-text term and CUOTA reads an instalment count; each key is
                // needed only for its own condition.
                JSONObject tPagCredObj = (JSONObject) jsonCond.get("TgPagCred");

                tPagCred.setiCondCred(TiCondCred.valueOf(tPagCredObj.get("setiCondCred").toString()));

                // si es a plazo se informa este campo
                if (tPagCred.getiCondCred() == TiCondCred.PLAZO) {
                    tPagCred.setdPlazoCre(tPagCredObj.get("setdPlazoCre").toString());
                }

                // si es a cuotas informar este campo
                if (tPagCred.getiCondCred() == TiCondCred.CUOTA) {
                    // Short.parseShort accepts -32768 to 32767, so a count such as 40000 throws
                    // NumberFormatException.
                    tPagCred.setdCuotas(Short.parseShort(tPagCredObj.get("setdCuotas").toString()));
                }

                gCamCond.setgPagCred(tPagCred);
            }

            gDtipDE.setgCamCond(gCamCond);
        }

        // campos que componen el ítem de la operación
        // arrayList para que pueda agregar la cantidad de ítems que necesite
        List<TgCamItem> tCamItemList = new ArrayList<TgCamItem>();

        // Items are read for every document type. TgCamItem must be an array; an empty array gives
        // an empty item list.
        JSONArray cItemArray = (JSONArray) json.get("TgCamItem");
        for (Object cItem : cItemArray) {

            TgCamItem tCamItem = new TgCamItem();

            JSONObject jsonTCamItem = (JSONObject) cItem;

            tCamItem.setdCodInt(jsonTCamItem.get("setdCodInt").toString());
            // The DNCP keys are read only for B2G operations; for other operations they are
            // ignored even if present.
            if (gDatRec.getiTiOpe() == TiTiOpe.B2G) {
                tCamItem.setdDncpG(jsonTCamItem.get("setdDncpG").toString());  // si tiene numero de expediente informar. Ejemplo: 1151432
                tCamItem.setdDncpE(jsonTCamItem.get("setdDncpE").toString()); // si tiene numero de expediente informar
            }
            tCamItem.setdDesProSer(jsonTCamItem.get("setdDesProSer").toString());
            tCamItem.setcUniMed(TcUniMed.valueOf(jsonTCamItem.get("setcUniMed").toString()));
            // Quantity and, below, unit price are built as BigDecimal from the JSON value's string
            // form.
            tCamItem.setdCantProSer(new BigDecimal(jsonTCamItem.get("setdCantProSer").toString()));
            // Valor de la operación por ítem
            TgValorItem gValorItem = new TgValorItem();

            JSONObject jsonGValorItem = (JSONObject) jsonTCamItem.get("gValorItem");

            gValorItem.setdPUniProSer(new BigDecimal(jsonGValorItem.get("setdPUniProSer").toString()));

            // Campos que describen el descuento particular aplicado al ítem
            TgValorRestaItem gValorRestaItem = new TgValorRestaItem();

            // gValorRestaItem sits inside gValorItem, and its dDescItem key must be present even
            // when the discount is zero, or toString throws.
            JSONObject jsonGValorRestaItem = (JSONObject) jsonGValorItem.get("gValorRestaItem");

            gValorRestaItem.setdDescItem(new BigDecimal(jsonGValorRestaItem.get("dDescItem").toString()));


            gValorItem.setgValorRestaItem(gValorRestaItem);

            tCamItem.setgValorItem(gValorItem);

            // Campos que describen el IVA afectado (por ítem) de la operación
            TgCamIVA gCamIVA = new TgCamIVA();
            // Only affectation, proportion and rate are set here; receiveDocLote also reads the
            // taxable base and item tax from the file.
            JSONObject jsonGCamiva = (JSONObject) jsonTCamItem.get("TgCamIVA");

            gCamIVA.setiAfecIVA(TiAfecIVA.valueOf(jsonGCamiva.get("setiAfecIVA").toString()));
            gCamIVA.setdPropIVA(new BigDecimal(jsonGCamiva.get("setdPropIVA").toString()));
            gCamIVA.setdTasaIVA(new BigDecimal(jsonGCamiva.get("setdTasaIVA").toString()));

            tCamItem.setgCamIVA(gCamIVA);


            tCamItemList.add(tCamItem);

        }


        gDtipDE.setgCamItemList(tCamItemList);




         de.setgDtipDE(gDtipDE);


        // g Subtotales y totales del DE
        TgTotSub gTotSub = new TgTotSub();
        // gTotSub is attached with no fields set from the file.
        de.setgTotSub(gTotSub);

        // g Campos que describen los documentos asociados
        if (gTimb.getiTiDE() == TTiDE.AUTOFACTURA_ELECTRONICA ||
                gTimb.getiTiDE() == TTiDE.NOTA_DE_CREDITO_ELECTRONICA ||
                gTimb.getiTiDE() == TTiDE.NOTA_DE_DEBITO_ELECTRONICA) {

            // Associated documents are read only for self-invoices and for credit and debit notes.
            // Their array sits at the root of the file, not under TgDtipDE.
            List<TgCamDEAsoc> tCamDEAsocList = new ArrayList<TgCamDEAsoc>();
            JSONArray tCamDEAsocArray = (JSONArray) jsonObject.get("TgCamDEAsoc");


            for (Object tAsoc : tCamDEAsocArray) {

                TgCamDEAsoc tCamDEAsoc = new TgCamDEAsoc();

                JSONObject jsonTCamDEAsoc = (JSONObject) tAsoc;

                // Agregar atributos - electrónico
                tCamDEAsoc.setiTipDocAso(TiTipDocAso.valueOf(jsonTCamDEAsoc.get("setiTipDocAso").toString()));

                // An electronic reference needs only the referenced CDC; the printed-document keys
                // are skipped.
                if (tCamDEAsoc.getiTipDocAso() == TiTipDocAso.ELECTRONICO) {
                    tCamDEAsoc.setdCdCDERef(jsonTCamDEAsoc.get("setdCdCDERef").toString());
                }

                // Agregar atributos - impreso
                if (tCamDEAsoc.getiTipDocAso() == TiTipDocAso.IMPRESO) {

                    // A printed reference needs its timbrado, establishment, point, number,
                    // document type and a dd/MM/yyyy date.
                    tCamDEAsoc.setdNTimDI(jsonTCamDEAsoc.get("setdNTimDI").toString());
                    tCamDEAsoc.setdEstDocAso(jsonTCamDEAsoc.get("setdEstDocAso").toString());
                    tCamDEAsoc.setdPExpDocAso(jsonTCamDEAsoc.get("setdPExpDocAso").toString());
                    tCamDEAsoc.setdNumDocAso(jsonTCamDEAsoc.get("setdNumDocAso").toString());
                    tCamDEAsoc.setiTipoDocAso(TiTIpoDoc.valueOf(jsonTCamDEAsoc.get("setiTipoDocAso").toString()));
                    tCamDEAsoc.setdFecEmiDI(LocalDate.parse(jsonTCamDEAsoc.get("setdFecEmiDI").toString(), dtfShort)); // si utiliza epoch crear una función para validar o crear una fecha aleatoria en el formato correcto


                }

                tCamDEAsocList.add(tCamDEAsoc);
            }

            de.setgCamDEAsocList(tCamDEAsocList);

        }
        // Logged before recepcionDE, so the CDC and QR link appear in the log even when sending
        // fails.
        logger.info("CDC del Documento Electrónico -> " + de.obtenerCDC());
        logger.info("QR del Documento Electrónico -> " + de.getEnlaceQR());

        RespuestaRecepcionDE respuesta = Sifen.recepcionDE(de);
        // The QR link follows the raw reply inside codeqr tags, so a caller splits on that tag to
        // get both parts.
        return respuesta.getRespuestaBruta()+"<codeqr>"+de.getEnlaceQR()+"</codeqr>";
    } catch (SifenException e) {
        logger.severe(e.getMessage());
        // Each handler returns the raw reply of a freshly constructed RespuestaRecepcionDE. All
        // three error kinds therefore look the same to the caller, and the cause is only in the
        // log.
        return new RespuestaRecepcionDE().getRespuestaBruta();        } catch (IOException e) {
        logger.severe(e.getMessage());
        return new RespuestaRecepcionDE().getRespuestaBruta();

    } catch (ParseException e){
        logger.severe(e.getMessage());
        return new RespuestaRecepcionDE().getRespuestaBruta();
    }

      }

    /**
     * Queries one document by its CDC and returns the raw reply. A status other than 200 becomes
     * an i100 SifenException, and any SifenException prints its message and returns the literal
     * Error.
     */
    public static String ConsultaDE(String cdc){
        try {
        SifenConfig sifenConfig = getConfig();

            Sifen.setSifenConfig(sifenConfig);
            RespuestaConsultaDE respuesta = Sifen.consultaDE(cdc);

            if (respuesta.getCodigoEstado() != 200) {
                throw new SifenException("i100",respuesta.getdMsgRes());
            }

            return respuesta.getRespuestaBruta();


        } catch (SifenException e) {
            System.out.println(e.getMessage());
            return "Error";


        }
    }

    /**
     * Sends a cancellation event for the document with this CDC, using a fixed reason text and the
     * current time as the signature time. Only SifenException is caught, returning Error;
     * otherwise the raw reply is returned without checking its status code.
     */
    public static String RecepcionEvento(String cdc){
        try {
            SifenConfig sifenConfig = getConfig();
            Sifen.setSifenConfig(sifenConfig);

            // The event signature time comes from the clock, whereas receiveDoc reads its document
            // signature time from the file.
            LocalDateTime dateTime = LocalDateTime.now();
            TrGeVeCan trGevCan = new TrGeVeCan();
            // The CDC passed in identifies the document to cancel and is used as the cancellation
            // group's id.
            trGevCan.setId(cdc);
            trGevCan.setmOtEve("cancelación de documento electrónico, por error en facturación");

            TgGroupTiEvt gGroupTiEvt = new TgGroupTiEvt();
            gGroupTiEvt.setrGeVeCan(trGevCan);
            TrGesEve rGesEve = new TrGesEve();
            // Every call uses the same event id, 1.
            rGesEve.setId("1");
            rGesEve.setdFecFirma(dateTime);
            rGesEve.setgGroupTiEvt(gGroupTiEvt);
            EventosDE rEve = new EventosDE();
            // The event list always has exactly one entry; singletonList makes it immutable.
            rEve.setrGesEveList(Collections.singletonList(rGesEve));
            return Sifen.recepcionEvento(rEve).getRespuestaBruta();


        } catch (SifenException e) {
            System.out.println(e.getMessage());
            return "Error";


        }
    }

    /**
     * Reads the same JSON layout as receiveDoc and sends the document as a one-element batch
     * through recepcionLoteDE. It differs in three ways: DNCP item fields are always set to fixed
     * values, TgCamFE is looked up for every type, and the IVA taxable base and item tax are also
     * read. Return values and error handling follow receiveDoc.
     */
    public static String receiveDocLote(String jsonFilePath){

        try {



            SifenConfig sifenConfig = getConfig();
            Sifen.setSifenConfig(sifenConfig);




            JSONParser parser = new JSONParser();
            JSONObject jsonObject;
            try (FileReader reader = new FileReader(jsonFilePath)) {
                jsonObject = (JSONObject) parser.parse(reader);
            }
            DateTimeFormatter dtf = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");
            DateTimeFormatter dtfShort = DateTimeFormatter.ofPattern("dd/MM/yyyy");
            LocalDateTime dateTime = LocalDateTime.now();

            DocumentoElectronico de = new DocumentoElectronico();

            de.setdFecFirma(LocalDateTime.parse(jsonObject.get("setdFecFirma").toString(), dtf));
            de.setdSisFact(Short.parseShort(jsonObject.get("setdSisFact").toString()));

            // g Campos que identifican la operación de Motor de Emisión del DE
            TgOpeDE gOpeDE = new TgOpeDE();
            JSONObject json = (JSONObject) jsonObject.get("TgOpeDE");
            gOpeDE.setiTipEmi(TTipEmi.valueOf(json.get("setiTipEmi").toString()));

            de.setgOpeDE(gOpeDE);

            // g Datos del Timbrado (obligatorio para emisión física y electrónica)
            TgTimb gTimb = new TgTimb();
            json = (JSONObject) jsonObject.get("TgTimb");
            gTimb.setiTiDE(TTiDE.valueOf(json.get("setiTiDE").toString()));
            gTimb.setdNumTim(Integer.parseInt(json.get("setdNumTim").toString()));
            gTimb.setdEst(json.get("setdEst").toString());
            gTimb.setdPunExp(json.get("setdPunExp").toString());
            gTimb.setdNumDoc(json.get("setdNumDoc").toString());
            gTimb.setdFeIniT(LocalDate.parse(json.get("setdFeIniT").toString(),dtfShort)); // caso que utilice el formato epoch para la fecha crear función para validar y parsear la fecha

            de.setgTimb(gTimb);

            // gDatGralOpe - Campos inherentes a la operación de comercial
            TdDatGralOpe gDatGralOpe = new TdDatGralOpe();
            json = (JSONObject) jsonObject.get("TdDatGralOpe");

            // As in receiveDoc, the emission time is five minutes before the run time.
            gDatGralOpe.setdFeEmiDE(dateTime.minusMinutes(5));

            // g Grupo de operación comercial (obligatorio para e-factura y e-autofactura)
            TgOpeCom gOpeCom = new TgOpeCom();
            JSONObject jsonTOperacion = (JSONObject) json.get("TgOpeCom");
            if (gTimb.getiTiDE() == TTiDE.FACTURA_ELECTRONICA || gTimb.getiTiDE() == TTiDE.AUTOFACTURA_ELECTRONICA) {
                gOpeCom.setiTipTra(TTipTra.valueOf(jsonTOperacion.get("setiTipTra").toString()));
            }
            gOpeCom.setiTImp(TTImp.valueOf(jsonTOperacion.get("setiTImp").toString()));
            gOpeCom.setcMoneOpe(CMondT.valueOf(jsonTOperacion.get("setcMoneOpe").toString()));

            gDatGralOpe.setgOpeCom(gOpeCom);

            // Datos del Emisor
            TgEmis gEmis = new TgEmis();
            json = (JSONObject) json.get("TgEmis");


            gEmis.setdRucEm(json.get("setdRucEm").toString());
            gEmis.setdDVEmi(json.get("setdDVEmi").toString());
            gEmis.setiTipCont(TiTipCont.valueOf(json.get("setiTipCont").toString()));
            gEmis.setdNomEmi(json.get("setdNomEmi").toString());
            gEmis.setdDirEmi(json.get("setdDirEmi").toString());
            gEmis.setdNumCas(json.get("setdNumCas").toString());
            gEmis.setcDepEmi(TDepartamento.valueOf(json.get("setcDepEmi").toString()));

            gEmis.setcCiuEmi(Integer.parseInt(json.get("setcCiuEmi").toString()));
            gEmis.setdDesCiuEmi(json.get("setdDesCiuEmi").toString());
            gEmis.setdTelEmi(json.get("setdTelEmi").toString());

            gEmis.setdEmailE(json.get("setdEmailE").toString());

            List<TgActEco> gActEcoList = new ArrayList<TgActEco>();
            JSONArray emisActEco = (JSONArray) json.get("TgActEco");
            for (Object emisActEcoObj : emisActEco) {

                TgActEco gActEco = new TgActEco();
                JSONObject jsonActEco = (JSONObject) emisActEcoObj;
                gActEco.setcActEco(jsonActEco.get("setcActEco").toString());
                gActEco.setdDesActEco(jsonActEco.get("setdDesActEco").toString());
                gActEcoList.add(gActEco);

            }


            gEmis.setgActEcoList(gActEcoList);

            gDatGralOpe.setgEmis(gEmis);


            // Datos del Receptor

            TgDatRec gDatRec = new TgDatRec();
            // Reloads TdDatGralOpe from the root because json now holds TgEmis.
            json = (JSONObject) ((JSONObject) jsonObject.get("TdDatGralOpe")).get("TgDatRec");

            gDatRec.setiNatRec(TiNatRec.valueOf(json.get("setiNatRec").toString()));


         /* iTiOpe
         En este campo puede informarse:
         1 - B2B (operación entre contribuyentes / empresas)
         2 - B2C (operación con consumidor final)
         3 - B2G (operación entre un contribuyente y el gobierno)
         4 - B2F (operación entre un contribuyente y una entidad financiera)*/

            gDatRec.setiTiOpe(TiTiOpe.valueOf(json.get("setiTiOpe").toString()));

            gDatRec.setcPaisRec(PaisType.PRY);

            // Si el receptor es contribuyente
            if (gDatRec.getiNatRec() == TiNatRec.CONTRIBUYENTE) {

                gDatRec.setiTiContRec(TiTipCont.valueOf(json.get("setiTiContRec").toString()));
                gDatRec.setdRucRec(json.get("setdRucRec").toString());
                gDatRec.setdDVRec(Short.parseShort(json.get("setdDVRec").toString()));
            }
            // Si es un No contribuyente y la operación no es B2F
            if (gDatRec.getiNatRec() == TiNatRec.NO_CONTRIBUYENTE & gDatRec.getiTiOpe() != TiTiOpe.B2F) {

                gDatRec.setiTipIDRec(TiTipDocRec.valueOf(json.get("setiTipIDRec").toString()));
                gDatRec.setdNumIDRec(json.get("setdNumIDRec").toString());
            }

            gDatRec.setdNomRec(json.get("setdNomRec").toString());
            gDatRec.setdEmailRec(json.get("setdEmailRec").toString());

            gDatGralOpe.setgDatRec(gDatRec);

            de.setgDatGralOpe(gDatGralOpe);


            // gDtipDE (campos del tipo de DE a generar - comunes a todos los DE)
            TgDtipDE gDtipDE = new TgDtipDE();
            json = (JSONObject) jsonObject.get("TgDtipDE");

            // TgCamFE is fetched for every type, but tFe is dereferenced only inside the invoice
            // branch. A missing key is therefore harmless for other types: the cast of null
            // succeeds.
            TgCamFE gCamFE = new TgCamFE();
            JSONObject tFe = (JSONObject) json.get("TgCamFE");

            // Campos que componen la Factura Electrónica (obligatorio para documentos electrónicos FE)
            if (gTimb.getiTiDE() == TTiDE.FACTURA_ELECTRONICA) {
                gCamFE.setiIndPres(TiIndPres.valueOf(tFe.get("setiIndPres").toString()));

                gDtipDE.setgCamFE(gCamFE);
            }
            if (gTimb.getiTiDE() == TTiDE.NOTA_DE_CREDITO_ELECTRONICA) {
                TgCamNCDE gCamNCDE = new TgCamNCDE();
                JSONObject tNcde = (JSONObject) json.get("TgCamNCDE");
                gCamNCDE.setiMotEmi(TiMotEmi.valueOf(tNcde.get("setiMotEmi").toString()));

                gDtipDE.setgCamNCDE(gCamNCDE);
            }

            if (gTimb.getiTiDE() == TTiDE.FACTURA_ELECTRONICA || gTimb.getiTiDE() == TTiDE.AUTOFACTURA_ELECTRONICA) { //NCDE no utiliza este grupo
                // Campos que describen la condición de la operación
                TgCamCond gCamCond = new TgCamCond();
                JSONObject jsonCond = (JSONObject) json.get("TgCamCond");

                gCamCond.setiCondOpe(TiCondOpe.valueOf(jsonCond.get("setiCondOpe").toString()));

                // Si es de contado
                if (gCamCond.getiCondOpe() == TiCondOpe.CONTADO) {
                    // Campos que describen el pago contado o la entrega inicial
                    List<TgPaConEIni> tPconeiniList = new ArrayList<TgPaConEIni>();

                    JSONArray pPconeiniArray = (JSONArray) jsonCond.get("gPaConEIni");
                    for (Object pPconeini : pPconeiniArray) {
                        TgPaConEIni tPConeini = new TgPaConEIni();
                        JSONObject jsonTpconein = (JSONObject) pPconeini;
                        tPConeini.setiTiPago(TiTiPago.valueOf(jsonTpconein.get("setiTiPago").toString()));
                        tPConeini.setdMonTiPag(new BigDecimal(jsonTpconein.get("dMonTiPag").toString()));
                        tPConeini.setcMoneTiPag(CMondT.valueOf(jsonTpconein.get("cMoneTiPag").toString()));
                        tPconeiniList.add(tPConeini);
                    }

                    gCamCond.setgPaConEIniList(tPconeiniList);

                }
                if (gCamCond.getiCondOpe() == TiCondOpe.CREDITO) {
                    // Campos que describen la operación a crédito
                    TgPagCred tPagCred = new TgPagCred();

                    JSONObject tPagCredObj = (JSONObject) jsonCond.get("TgPagCred");

                    tPagCred.setiCondCred(TiCondCred.valueOf(tPagCredObj.get("setiCondCred").toString()));

                    // si es a plazo se informa este campo
                    if (tPagCred.getiCondCred() == TiCondCred.PLAZO) {
                        tPagCred.setdPlazoCre(tPagCredObj.get("setdPlazoCre").toString());
                    }

                    // si es a cuotas informar este campo
                    if (tPagCred.getiCondCred() == TiCondCred.CUOTA) {
                        tPagCred.setdCuotas(Short.parseShort(tPagCredObj.get("setdCuotas").toString()));
                    }

                    gCamCond.setgPagCred(tPagCred);
                }

                gDtipDE.setgCamCond(gCamCond);
            }

            // campos que componen el ítem de la operación
            // arrayList para que pueda agregar la cantidad de ítems que necesite
            List<TgCamItem> tCamItemList = new ArrayList<TgCamItem>();

            JSONArray cItemArray = (JSONArray) json.get("TgCamItem");
            for (Object cItem : cItemArray) {

                TgCamItem tCamItem = new TgCamItem();

                JSONObject jsonTCamItem = (JSONObject) cItem;

                tCamItem.setdCodInt(jsonTCamItem.get("setdCodInt").toString());
                // DNCP fields get the same fixed values for every item, whatever the operation
                // type or file contents.
                tCamItem.setdDncpG("44103103");
                tCamItem.setdDncpE("001");
                tCamItem.setdDesProSer(jsonTCamItem.get("setdDesProSer").toString());
                tCamItem.setcUniMed(TcUniMed.valueOf(jsonTCamItem.get("setcUniMed").toString()));
                tCamItem.setdCantProSer(new BigDecimal(jsonTCamItem.get("setdCantProSer").toString()));
                // Valor de la operación por ítem
                TgValorItem gValorItem = new TgValorItem();

                JSONObject jsonGValorItem = (JSONObject) jsonTCamItem.get("gValorItem");

                gValorItem.setdPUniProSer(new BigDecimal(jsonGValorItem.get("setdPUniProSer").toString()));

                // Campos que describen el descuento particular aplicado al ítem
                TgValorRestaItem gValorRestaItem = new TgValorRestaItem();

                JSONObject jsonGValorRestaItem = (JSONObject) jsonGValorItem.get("gValorRestaItem");

                gValorRestaItem.setdDescItem(new BigDecimal(jsonGValorRestaItem.get("dDescItem").toString()));


                gValorItem.setgValorRestaItem(gValorRestaItem);

                tCamItem.setgValorItem(gValorItem);

                // Campos que describen el IVA afectado (por ítem) de la operación
                TgCamIVA gCamIVA = new TgCamIVA();
                JSONObject jsonGCamiva = (JSONObject) jsonTCamItem.get("TgCamIVA");

                gCamIVA.setiAfecIVA(TiAfecIVA.valueOf(jsonGCamiva.get("setiAfecIVA").toString()));
                gCamIVA.setdPropIVA(new BigDecimal(jsonGCamiva.get("setdPropIVA").toString()));
                gCamIVA.setdTasaIVA(new BigDecimal(jsonGCamiva.get("setdTasaIVA").toString()));
                // These keys drop the leading d that the setter names carry (setBasGravIVA,
                // setLiqIVAItem), and both must be present for every item.
                gCamIVA.setdBasGravIVA(new BigDecimal(jsonGCamiva.get("setBasGravIVA").toString()));
                gCamIVA.setdLiqIVAItem(new BigDecimal(jsonGCamiva.get("setLiqIVAItem").toString()));

                tCamItem.setgCamIVA(gCamIVA);


                tCamItemList.add(tCamItem);

            }


            gDtipDE.setgCamItemList(tCamItemList);




            de.setgDtipDE(gDtipDE);


            // g Subtotales y totales del DE
            TgTotSub gTotSub = new TgTotSub();
            // As in receiveDoc, the totals group is attached without values from the file.
            de.setgTotSub(gTotSub);

            // g Campos que describen los documentos asociados
            if (gTimb.getiTiDE() == TTiDE.AUTOFACTURA_ELECTRONICA ||
                    gTimb.getiTiDE() == TTiDE.NOTA_DE_CREDITO_ELECTRONICA ||
                    gTimb.getiTiDE() == TTiDE.NOTA_DE_DEBITO_ELECTRONICA) {

                List<TgCamDEAsoc> tCamDEAsocList = new ArrayList<TgCamDEAsoc>();
                JSONArray tCamDEAsocArray = (JSONArray) jsonObject.get("TgCamDEAsoc");


                for (Object tAsoc : tCamDEAsocArray) {

                    TgCamDEAsoc tCamDEAsoc = new TgCamDEAsoc();

                    JSONObject jsonTCamDEAsoc = (JSONObject) tAsoc;

                    // Agregar atributos - electrónico
                    tCamDEAsoc.setiTipDocAso(TiTipDocAso.valueOf(jsonTCamDEAsoc.get("setiTipDocAso").toString()));

                    if (tCamDEAsoc.getiTipDocAso() == TiTipDocAso.ELECTRONICO) {
                        tCamDEAsoc.setdCdCDERef(jsonTCamDEAsoc.get("setdCdCDERef").toString());
                    }

                    // Agregar atributos - impreso
                    if (tCamDEAsoc.getiTipDocAso() == TiTipDocAso.IMPRESO) {

                        tCamDEAsoc.setdNTimDI(jsonTCamDEAsoc.get("setdNTimDI").toString());
                        tCamDEAsoc.setdEstDocAso(jsonTCamDEAsoc.get("setdEstDocAso").toString());
                        tCamDEAsoc.setdPExpDocAso(jsonTCamDEAsoc.get("setdPExpDocAso").toString());
                        tCamDEAsoc.setdNumDocAso(jsonTCamDEAsoc.get("setdNumDocAso").toString());
                        tCamDEAsoc.setiTipoDocAso(TiTIpoDoc.valueOf(jsonTCamDEAsoc.get("setiTipoDocAso").toString()));
                        tCamDEAsoc.setdFecEmiDI(LocalDate.parse(jsonTCamDEAsoc.get("setdFecEmiDI").toString(),dtfShort)); // si utiliza epoch crear una función para validar o crear una fecha aleatoria en el formato correcto


                    }

                    tCamDEAsocList.add(tCamDEAsoc);
                }

                de.setgCamDEAsocList(tCamDEAsocList);

            }
            logger.info("CDC del Documento Electrónico -> " + de.obtenerCDC());
            logger.info("QR del Documento Electrónico -> " + de.getEnlaceQR());
            // The document is wrapped as a batch of one. The batch reply's raw text and the QR
            // link are joined with the same codeqr tags as in receiveDoc.
            return Sifen.recepcionLoteDE(Collections.singletonList(de)).getRespuestaBruta()+"<codeqr>"+de.getEnlaceQR()+"</codeqr>";
        } catch (SifenException e) {
            logger.severe(e.getMessage());
            // The fallback is the raw reply of an empty RespuestaRecepcionDE, the single-document
            // reply type, even though this path sends a batch.
            return new RespuestaRecepcionDE().getRespuestaBruta();        } catch (IOException e) {
            logger.severe(e.getMessage());
            return new RespuestaRecepcionDE().getRespuestaBruta();

        } catch (ParseException e){
            logger.severe(e.getMessage());
            return new RespuestaRecepcionDE().getRespuestaBruta();

        }

    }

    /**
     * Looks up a batch by its identifier and returns the raw reply. A status other than 200
     * becomes an i100 SifenException, and any SifenException prints its message and returns the
     * literal Error.
     */
    public static String ConsultaLote(String lote){
        try {

            SifenConfig sifenConfig = getConfig();
            Sifen.setSifenConfig(sifenConfig);
            RespuestaConsultaLoteDE respuesta = Sifen.consultaLoteDE(lote);

            if (respuesta.getCodigoEstado() != 200) {
                throw new SifenException("i100",respuesta.getdMsgRes());
            }

            return respuesta.getRespuestaBruta();


        } catch (SifenException e) {
            System.out.println(e.getMessage());
            return "Error";


        }
    }
}
