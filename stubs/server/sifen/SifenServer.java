// Stand-in for SIFEN, Paraguay's e-invoicing web services, which cannot be reached from here. It
// serves the six services on localhost, keeps what it receives in memory, and computes every
// answer from the request and what it holds.
package sifen;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import javax.xml.crypto.AlgorithmMethod;
import javax.xml.crypto.KeySelector;
import javax.xml.crypto.KeySelectorException;
import javax.xml.crypto.KeySelectorResult;
import javax.xml.crypto.XMLCryptoContext;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfo;
import javax.xml.crypto.dsig.keyinfo.X509Data;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.cert.X509Certificate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipInputStream;

public class SifenServer {
    private static final String NS = "http://ekuatia.set.gov.py/sifen/xsd";

    /** A received, approved document; evento is the cancellation once there is one. */
    private static class Documento {
        String xml;
        String protocolo;
        String evento;
    }

    /** RUC, name, state code, state description and whether it invoices electronically. */
    private final Map<String, String[]> contribuyentes = new HashMap<>();
    private final Map<String, Documento> documentos = new HashMap<>();
    private final Map<String, List<String[]>> lotes = new HashMap<>();
    private long numerador = System.currentTimeMillis() % 1_000_000_000L;

    /** Starts the server on localhost:puerto, with the taxpayers of contribuyentes.txt in the working directory. */
    public static HttpServer iniciar(int puerto) throws IOException {
        SifenServer sifen = new SifenServer();
        for (String linea : Files.readAllLines(Path.of("contribuyentes.txt"))) {
            String[] campos = linea.split(";");
            sifen.contribuyentes.put(campos[0], campos);
        }
        // Plain HTTP on localhost with no client authentication; SIFEN itself is reached only over
        // HTTPS with mutual TLS, presenting the taxpayer's certificate.
        HttpServer servidor = HttpServer.create(new InetSocketAddress("localhost", puerto), 0);
        servidor.createContext("/de/ws/", sifen::atender);
        servidor.start();
        return servidor;
    }

    public static void main(String[] args) throws IOException {
        iniciar(Integer.parseInt(args[0]));
        System.out.println("SIFEN stand-in on http://localhost:" + args[0]);
    }

    private synchronized void atender(HttpExchange intercambio) throws IOException {
        int estado = 200;
        String respuesta;
        try {
            Element pedido = leer(intercambio.getRequestBody()).getDocumentElement();
            String servicio = intercambio.getRequestURI().getPath().substring("/de/ws/".length());
            respuesta = switch (servicio) {
                case "consultas/consulta-ruc.wsdl" -> consultaRuc(valor(pedido, "dRUCCons"));
                case "sync/recibe.wsdl" -> g("rRetEnviDe", resultado("rProtDe", recibir(hijo(pedido, "rDE"))));
                case "async/recibe-lote.wsdl" -> recibirLote(valor(pedido, "xDE"));
                case "consultas/consulta-lote.wsdl" -> consultaLote(valor(pedido, "dProtConsLote"));
                case "consultas/consulta.wsdl" -> consultaDe(valor(pedido, "dCDC"));
                case "eventos/evento.wsdl" -> evento(pedido);
                default -> throw new IllegalArgumentException("Servicio desconocido: " + servicio);
            };
            // The namespace goes on the reply's root element.
            respuesta = respuesta.replaceFirst(">", " xmlns=\"" + NS + "\">");
        } catch (Exception e) {
            estado = 400;
            respuesta = g("rRetError", e("dCodRes", "0160"), e("dMsgRes", "Pedido ilegible: " + e));
        }
        byte[] cuerpo = ("<env:Envelope xmlns:env=\"http://www.w3.org/2003/05/soap-envelope\"><env:Body>"
                + respuesta + "</env:Body></env:Envelope>").getBytes(StandardCharsets.UTF_8);
        intercambio.getResponseHeaders().set("Content-Type", "application/soap+xml; charset=utf-8");
        intercambio.sendResponseHeaders(estado, cuerpo.length);
        try (OutputStream salida = intercambio.getResponseBody()) {
            salida.write(cuerpo);
        }
    }

    private String consultaRuc(String ruc) {
        // Answers come only from contribuyentes.txt, read once at start, not from SIFEN's taxpayer
        // registry.
        String[] c = contribuyentes.get(ruc);
        if (c == null) {
            return g("rResEnviConsRUC", e("dCodRes", "0500"), e("dMsgRes", "RUC inexistente"));
        }
        return g("rResEnviConsRUC", e("dCodRes", "0502"), e("dMsgRes", "RUC encontrado"),
                g("xContRUC", e("dRUCCons", c[0]), e("dRazCons", c[1]), e("dCodEstCons", c[2]), e("dDesEstCons", c[3]), e("dRUCFactElec", c[4])));
    }

    /**
     * Checks one rDE: its signature, its CDC's check digit, that the CDC's fields are the
     * document's, and that it was not received before. Keeps it when approved. Returns CDC,
     * state, authorization number, code and message.
     */
    private String[] recibir(Element rDE) throws Exception {
        Element de = hijo(rDE, "DE");
        String cdc = de.getAttribute("Id");
        String codigo = "0260";
        String mensaje = "Autorización del DE satisfactoria";
        // These four checks are all that decide approval here; SIFEN also validates the XML schema
        // and many business rules, such as the timbrado and the emitter's RUC state, so a DE
        // approved here may still be rejected there.
        if (!firmaValida(rDE, de)) {
            codigo = "0141";
            mensaje = "Firma del DE inválida";
        } else if (!cdc.matches("\\d{44}") || digitoVerificador(cdc.substring(0, 43)) != cdc.charAt(43) - '0') {
            codigo = "1003";
            mensaje = "Dígito verificador del CDC inválido";
        } else if (!cdc.startsWith(camposCdc(de))) {
            codigo = "1000";
            mensaje = "CDC no corresponde con las informaciones del XML";
        } else if (documentos.containsKey(cdc)) {
            codigo = "1001";
            mensaje = "CDC duplicado";
        }
        String protocolo = "";
        if (codigo.equals("0260")) {
            Documento documento = new Documento();
            documento.xml = texto(rDE);
            documento.protocolo = protocolo = String.valueOf(++numerador);
            documentos.put(cdc, documento);
        }
        return new String[] {cdc, protocolo.isEmpty() ? "Rechazado" : "Aprobado", protocolo, codigo, mensaje};
    }

    private String recibirLote(String xDE) throws Exception {
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(Base64.getMimeDecoder().decode(xDE)));
        zip.getNextEntry();
        NodeList rDEs = leer(zip).getElementsByTagNameNS(NS, "rDE");
        List<String[]> resultados = new ArrayList<>();
        for (int i = 0; i < rDEs.getLength(); i++) {
            resultados.add(recibir((Element) rDEs.item(i)));
        }
        // Each DE of the lot is already decided when the lot number is returned, so the first
        // consulta-lote gets final results; SIFEN processes lots asynchronously and can first
        // answer that the lot is still being processed.
        String lote = String.valueOf(++numerador);
        lotes.put(lote, resultados);
        return g("rResEnviLoteDe", e("dFecProc", LocalDateTime.now()), e("dCodRes", "0300"), e("dMsgRes", "Lote recibido con éxito"),
                e("dProtConsLote", lote), e("dTpoProces", 0));
    }

    private String consultaLote(String lote) {
        List<String[]> resultados = lotes.get(lote);
        if (resultados == null) {
            return g("rResEnviConsLoteDe", e("dFecProc", LocalDateTime.now()), e("dCodResLot", "0360"), e("dMsgResLot", "Lote inexistente"));
        }
        StringBuilder procesados = new StringBuilder();
        for (String[] r : resultados) {
            procesados.append(resultado("gResProcLote", r));
        }
        return g("rResEnviConsLoteDe", e("dFecProc", LocalDateTime.now()), e("dCodResLot", "0362"),
                e("dMsgResLot", "Procesamiento de lote concluido"), procesados.toString());
    }

    private String consultaDe(String cdc) {
        Documento documento = documentos.get(cdc);
        if (documento == null) {
            return g("rEnviConsDeResponse", e("dFecProc", LocalDateTime.now()), e("dCodRes", "0420"), e("dMsgRes", "CDC inexistente"));
        }
        String contenido = g("rContDe", documento.xml, e("dProtAut", documento.protocolo),
                "<xContEv>" + (documento.evento == null ? "" : documento.evento) + "</xContEv>");
        return g("rEnviConsDeResponse", e("dFecProc", LocalDateTime.now()), e("dCodRes", "0422"), e("dMsgRes", "CDC encontrado"),
                e("xContenDE", contenido));
    }

    /** Registers the cancellation (rGeVeCan) of each signed event whose CDC is kept and not yet cancelled. */
    private String evento(Element pedido) throws Exception {
        // Only cancellation events are handled here; SIFEN also takes other events, such as
        // inutilización or conformidad.
        StringBuilder procesados = new StringBuilder();
        NodeList eventos = pedido.getElementsByTagNameNS(NS, "rGesEve");
        for (int i = 0; i < eventos.getLength(); i++) {
            Element rGesEve = (Element) eventos.item(i);
            Element rEve = hijo(rGesEve, "rEve");
            Documento documento = documentos.get(valor(hijo(rEve, "rGeVeCan"), "Id"));
            String[] r = {rEve.getAttribute("Id"), "Rechazado", "", "0600", "Evento registrado correctamente"};
            if (!firmaValida(rGesEve, rEve)) {
                r[3] = "0141";
                r[4] = "Firma del evento inválida";
            } else if (documento == null) {
                r[3] = "4002";
                r[4] = "CDC no existente en el SIFEN";
            } else if (documento.evento != null) {
                r[3] = "4003";
                r[4] = "El DE ya fue cancelado";
            } else {
                documento.evento = texto(rEve);
                r[1] = "Aprobado";
                r[2] = String.valueOf(++numerador);
            }
            procesados.append(resultado("gResProcEVe", r));
        }
        return g("rRetEnviEventoDe", e("dFecProc", LocalDateTime.now()), procesados.toString());
    }

    /** rProtDe names the CDC Id; the batch and event results name it id. */
    private static String resultado(String elemento, String[] r) {
        return g(elemento, e(elemento.equals("rProtDe") ? "Id" : "id", r[0]), e("dEstRes", r[1]), e("dProtAut", r[2]), g("gResProc", e("dCodRes", r[3]), e("dMsgRes", r[4])));
    }

    /** Checks the signature inside padre against the certificate that it carries. */
    private static boolean firmaValida(Element padre, Element firmado) throws Exception {
        firmado.setIdAttribute("Id", true);
        Node firma = padre.getElementsByTagNameNS(XMLSignature.XMLNS, "Signature").item(0);
        if (firma == null) {
            return false;
        }
        // The key is taken from whatever X509 certificate the signature carries, with no check of
        // its issuer, expiry or holder; SIFEN also requires a valid certificate belonging to the
        // emitter.
        KeySelector certificado = new KeySelector() {
            @Override
            public KeySelectorResult select(KeyInfo keyInfo, Purpose purpose, AlgorithmMethod method, XMLCryptoContext context)
                    throws KeySelectorException {
                for (Object dato : keyInfo.getContent()) {
                    for (Object x509 : dato instanceof X509Data ? ((X509Data) dato).getContent() : List.of()) {
                        if (x509 instanceof X509Certificate) {
                            return () -> ((X509Certificate) x509).getPublicKey();
                        }
                    }
                }
                throw new KeySelectorException("La firma no trae certificado");
            }
        };
        DOMValidateContext contexto = new DOMValidateContext(certificado, firma);
        return XMLSignatureFactory.getInstance("DOM").unmarshalXMLSignature(contexto).validate(contexto);
    }

    /** The first 43 digits that the CDC of this DE must have. */
    private static String camposCdc(Element de) {
        return ceros(valor(de, "iTiDE"), 2) + ceros(valor(de, "dRucEm"), 8) + valor(de, "dDVEmi") + ceros(valor(de, "dEst"), 3)
                + ceros(valor(de, "dPunExp"), 3) + ceros(valor(de, "dNumDoc"), 7) + valor(de, "iTipCont")
                + valor(de, "dFeEmiDE").substring(0, 10).replace("-", "") + valor(de, "iTipEmi") + valor(de, "dCodSeg");
    }

    private static int digitoVerificador(String digitos) {
        int suma = 0;
        for (int i = digitos.length() - 1, peso = 2; i >= 0; i--, peso = peso == 11 ? 2 : peso + 1) {
            suma += (digitos.charAt(i) - '0') * peso;
        }
        return suma % 11 > 1 ? 11 - suma % 11 : 0;
    }

    private static String ceros(String valor, int largo) {
        return "0".repeat(Math.max(0, largo - valor.length())) + valor;
    }

    private static Document leer(InputStream entrada) throws Exception {
        DocumentBuilderFactory fabrica = DocumentBuilderFactory.newInstance();
        fabrica.setNamespaceAware(true);
        return fabrica.newDocumentBuilder().parse(entrada);
    }

    private static String texto(Node nodo) throws Exception {
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        StringWriter salida = new StringWriter();
        transformer.transform(new DOMSource(nodo), new StreamResult(salida));
        return salida.toString();
    }

    private static Element hijo(Element padre, String nombre) {
        return (Element) padre.getElementsByTagNameNS(NS, nombre).item(0);
    }

    private static String valor(Element padre, String nombre) {
        return hijo(padre, nombre).getTextContent();
    }

    /** An element holding escaped text. */
    private static String e(String nombre, Object texto) {
        return g(nombre, String.valueOf(texto).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
    }

    /** An element holding XML. */
    private static String g(String nombre, String... hijos) {
        return "<" + nombre + ">" + String.join("", hijos) + "</" + nombre + ">";
    }
}
