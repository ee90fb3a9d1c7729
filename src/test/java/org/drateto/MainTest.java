/*
 * Runs each public static job of Main the way a caller does, from the stubs/ directory so that
 * sifen.config and the JSON files resolve. All tests share one local HTTP server that SifenServer
 * starts on the port of sifen.url_base. A test that stops that server must call iniciarSifen again
 * in a finally block, since otherwise later tests find nothing listening. Values pulled from one
 * reply by regex, such as the 44-digit CDC, feed the next call.
 */
package org.drateto;

import com.sun.net.httpserver.HttpServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import sifen.SifenServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Each job of Main as Sigem calls it, from stubs/, against the stand-in SIFEN server. */
class MainTest {
    /**
     * Reassigned by every iniciarSifen call, so after a restart it names the new server, not the
     * stopped one.
     */
    private static HttpServer sifen;

    @BeforeAll
    static void iniciarSifen() throws Exception {
        Properties config = new Properties();
        try (Reader reader = new FileReader("sifen.config")) {
            config.load(reader);
        }
        // Only the port is taken from the URL, so the server listens where Main, reading the same
        // file, will send its requests.
        sifen = SifenServer.iniciar(URI.create(config.getProperty("sifen.url_base")).getPort());
    }

    @AfterAll
    static void detenerSifen() {
        sifen.stop(0);
    }

    private static String buscar(String patron, String texto) {
        Matcher matcher = Pattern.compile(patron).matcher(texto);
        // The reply text is the failure message, so a missing match shows what Main returned; the
        // pattern needs a capturing group.
        assertTrue(matcher.find(), texto);
        return matcher.group(1);
    }

    /** Whether this process still holds the file open, from the links in /proc/self/fd. */
    private static boolean abierto(String archivo) throws IOException {
        Path ruta = Path.of(archivo).toAbsolutePath();
        // On Linux, /proc/self/fd holds one symbolic link per open descriptor, each pointing at
        // the file it has open.
        try (Stream<Path> descriptores = Files.list(Path.of("/proc/self/fd"))) {
            return descriptores.anyMatch(fd -> {
                try {
                    return Files.readSymbolicLink(fd).equals(ruta);
                } catch (IOException e) {
                    // A link that cannot be read, such as one closed between the listing and the
                    // read, counts as not this file.
                    return false;
                }
            });
        }
    }

    @Test
    void verifyRucGivesTheNameOfAKnownRucAndNothingForAnUnknownOneOrADeniedQuery() throws Exception {
        assertEquals("COMERCIAL ASUNCION SRL", Main.verifyRUC("80012345"));
        assertEquals("", Main.verifyRUC("99999999"));

        // SIFEN answers 0501, with no taxpayer, when the emitter may not query RUCs.
        InetSocketAddress direccion = sifen.getAddress();
        sifen.stop(0);
        // Bound to the address just released, so Main, still configured with that port, reaches
        // this server instead.
        HttpServer sinPermiso = HttpServer.create(direccion, 0);
        sinPermiso.createContext("/", intercambio -> {
            byte[] cuerpo = ("<env:Envelope xmlns:env=\"http://www.w3.org/2003/05/soap-envelope\"><env:Body>"
                    + "<rResEnviConsRUC xmlns=\"http://ekuatia.set.gov.py/sifen/xsd\"><dCodRes>0501</dCodRes>"
                    + "<dMsgRes>RUC sin permiso consulta WS</dMsgRes></rResEnviConsRUC></env:Body></env:Envelope>")
                    .getBytes(StandardCharsets.UTF_8);
            intercambio.sendResponseHeaders(200, cuerpo.length);
            intercambio.getResponseBody().write(cuerpo);
            intercambio.close();
        });
        sinPermiso.start();
        try {
            assertEquals("", Main.verifyRUC("80012345"));
        } finally {
            sinPermiso.stop(0);
            // Restarts the shared server for the tests that run after this one.
            iniciarSifen();
        }
    }

    @Test
    void receiveDocGetsTheInvoiceAndTheCreditNoteApprovedAndClosesTheirFiles() throws Exception {
        String factura = Main.receiveDoc("factura.json");
        assertFalse(abierto("factura.json"));
        String cdc = buscar("<Id>(\\d{44})</Id>", factura);
        assertTrue(factura.contains("<dCodRes>0260</dCodRes>"), factura);
        // (?s) lets .* cross line breaks; the link must carry Id= with the same CDC, followed by
        // further parameters.
        assertTrue(factura.matches("(?s).*<codeqr>https://\\S+[?&]Id=" + cdc + "&\\S+</codeqr>"), factura);

        String notaCredito = Main.receiveDoc("nota_credito.json");
        assertTrue(notaCredito.contains("<dEstRes>Aprobado</dEstRes>"), notaCredito);
    }

    @Test
    void receiveDocOfAMissingFileGivesTheEmptyReply() {
        assertEquals("", Main.receiveDoc("no_existe.json"));
    }

    @Test
    void consultaLoteGivesTheResultOfTheBatchThatReceiveDocLoteSent() throws Exception {
        String lote = Main.receiveDocLote("lote.json");
        assertFalse(abierto("lote.json"));
        String cdc = buscar("[?&]Id=(\\d{44})", lote);
        // The protocol number from the batch reply is the key for querying its result.
        String consulta = Main.ConsultaLote(buscar("<dProtConsLote>(\\d+)</dProtConsLote>", lote));
        assertTrue(consulta.contains("<dCodResLot>0362</dCodResLot>"), consulta);
        assertTrue(consulta.contains("<id>" + cdc + "</id><dEstRes>Aprobado</dEstRes>"), consulta);
    }

    @Test
    void consultaDeFindsASentDocumentAndNotAnUnknownOne() {
        String cdc = buscar("<Id>(\\d{44})</Id>", Main.receiveDoc("factura.json"));
        assertTrue(Main.ConsultaDE(cdc).contains("<dCodRes>0422</dCodRes>"));
        // Swapping each 8 for a 9 gives a CDC the server never saw, assuming the CDC contains an
        // 8.
        assertTrue(Main.ConsultaDE(cdc.replace('8', '9')).contains("<dCodRes>0420</dCodRes>"));
    }

    @Test
    void recepcionEventoCancelsASentDocumentOnlyOnce() {
        String cdc = buscar("<Id>(\\d{44})</Id>", Main.receiveDoc("factura.json"));
        assertTrue(Main.RecepcionEvento(cdc).contains("<dCodRes>0600</dCodRes>"));
        assertTrue(Main.ConsultaDE(cdc).contains("rGeVeCan"));
        // A second cancellation of the same CDC is rejected, and cancelling an unsent CDC gets
        // code 4002.
        assertTrue(Main.RecepcionEvento(cdc).contains("<dEstRes>Rechazado</dEstRes>"));
        assertTrue(Main.RecepcionEvento(cdc.replace('8', '9')).contains("<dCodRes>4002</dCodRes>"));
    }

    @Test
    void withSifenStoppedTheQueriesReturnError() throws Exception {
        sifen.stop(0);
        try {
            assertEquals("Error", Main.ConsultaDE("01800000017001001000000122026121518463169262"));
            assertEquals("Error", Main.ConsultaLote("1"));
            // A failed connection gives Error from the queries but the empty string from
            // verifyRUC, the same as for an unknown RUC.
            assertEquals("", Main.verifyRUC("80012345"));
        } finally {
            iniciarSifen();
        }
    }
}
