// Stand-in for rshk-jsifenlib, which the registry does not serve.
package com.roshka.sifen;

import com.roshka.sifen.core.SifenConfig;
import com.roshka.sifen.core.beans.DocumentoElectronico;
import com.roshka.sifen.core.beans.EventosDE;
import com.roshka.sifen.core.beans.response.RespuestaBase;
import com.roshka.sifen.core.beans.response.RespuestaConsultaDE;
import com.roshka.sifen.core.beans.response.RespuestaConsultaLoteDE;
import com.roshka.sifen.core.beans.response.RespuestaConsultaRUC;
import com.roshka.sifen.core.beans.response.RespuestaRecepcionDE;
import com.roshka.sifen.core.beans.response.RespuestaRecepcionEvento;
import com.roshka.sifen.core.beans.response.RespuestaRecepcionLoteDE;
import com.roshka.sifen.core.exceptions.SifenException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Sends each request to its SIFEN web service in a SOAP 1.2 envelope, with the configuration set last. */
public class Sifen {
    private static SifenConfig sifenConfig;
    private static long dId;

    public static void setSifenConfig(SifenConfig config) { sifenConfig = config; }

    public static SifenConfig getSifenConfig() throws SifenException {
        if (sifenConfig == null) {
            throw new SifenException("CONFIG", "No hay configuración de SIFEN");
        }
        return sifenConfig;
    }

    public static RespuestaConsultaRUC consultaRUC(String ruc) throws SifenException {
        return enviar("consultas/consulta-ruc.wsdl", "rEnviConsRUC", "<dRUCCons>" + ruc + "</dRUCCons>", new RespuestaConsultaRUC());
    }

    public static RespuestaRecepcionDE recepcionDE(DocumentoElectronico de) throws SifenException {
        return enviar("sync/recibe.wsdl", "rEnviDe", "<xDE>" + de.generarXml() + "</xDE>", new RespuestaRecepcionDE());
    }

    /** Sends the documents as one batch: a ZIP of the rLoteDE XML, in Base64. */
    public static RespuestaRecepcionLoteDE recepcionLoteDE(List<DocumentoElectronico> documentos) throws SifenException {
        StringBuilder lote = new StringBuilder("<rLoteDE>");
        for (DocumentoElectronico de : documentos) {
            lote.append(de.generarXml());
        }
        lote.append("</rLoteDE>");
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream salida = new ZipOutputStream(zip)) {
            salida.putNextEntry(new ZipEntry("lote.xml"));
            salida.write(lote.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new SifenException("LOTE", e.getMessage());
        }
        return enviar("async/recibe-lote.wsdl", "rEnvioLote",
                "<xDE>" + Base64.getEncoder().encodeToString(zip.toByteArray()) + "</xDE>", new RespuestaRecepcionLoteDE());
    }

    public static RespuestaConsultaDE consultaDE(String cdc) throws SifenException {
        return enviar("consultas/consulta.wsdl", "rEnviConsDeRequest", "<dCDC>" + cdc + "</dCDC>", new RespuestaConsultaDE());
    }

    public static RespuestaConsultaLoteDE consultaLoteDE(String lote) throws SifenException {
        return enviar("consultas/consulta-lote.wsdl", "rEnviConsLoteDe", "<dProtConsLote>" + lote + "</dProtConsLote>", new RespuestaConsultaLoteDE());
    }

    public static RespuestaRecepcionEvento recepcionEvento(EventosDE eventos) throws SifenException {
        return enviar("eventos/evento.wsdl", "rEnviEventoDe", "<dEvReg>" + eventos.generarXml() + "</dEvReg>", new RespuestaRecepcionEvento());
    }

    private static <T extends RespuestaBase> T enviar(String servicio, String elemento, String contenido, T respuesta) throws SifenException {
        String sobre = "<env:Envelope xmlns:env=\"http://www.w3.org/2003/05/soap-envelope\"><env:Body>"
                + "<" + elemento + " xmlns=\"http://ekuatia.set.gov.py/sifen/xsd\"><dId>" + (++dId) + "</dId>" + contenido
                + "</" + elemento + "></env:Body></env:Envelope>";
        HttpRequest pedido = HttpRequest.newBuilder(URI.create(getSifenConfig().getUrlBase() + "/de/ws/" + servicio))
                .header("Content-Type", "application/soap+xml; charset=utf-8")
                .POST(HttpRequest.BodyPublishers.ofString(sobre)).build();
        try {
            // Each call builds a plain HttpClient that presents no client certificate, whereas
            // rshk-jsifenlib sets up TLS with the configured PKCS#12 certificate, which the SIFEN
            // services require.
            HttpResponse<String> http = HttpClient.newHttpClient().send(pedido, HttpResponse.BodyHandlers.ofString());
            respuesta.procesar(http.statusCode(), http.body());
            return respuesta;
        } catch (IOException | InterruptedException e) {
            throw new SifenException("CONEXION", "No se pudo conectar con SIFEN: " + e);
        }
    }
}
