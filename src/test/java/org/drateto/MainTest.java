package org.drateto;

import com.sun.net.httpserver.HttpServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import sifen.SifenServer;

import java.io.FileReader;
import java.io.Reader;
import java.net.URI;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Each job of Main as Sigem calls it, from stubs/, against the stand-in SIFEN server. */
class MainTest {
    private static HttpServer sifen;

    @BeforeAll
    static void iniciarSifen() throws Exception {
        Properties config = new Properties();
        try (Reader reader = new FileReader("sifen.config")) {
            config.load(reader);
        }
        sifen = SifenServer.iniciar(URI.create(config.getProperty("sifen.url_base")).getPort());
    }

    @AfterAll
    static void detenerSifen() {
        sifen.stop(0);
    }

    private static String buscar(String patron, String texto) {
        Matcher matcher = Pattern.compile(patron).matcher(texto);
        assertTrue(matcher.find(), texto);
        return matcher.group(1);
    }

    @Test
    void verifyRucGivesTheNameOfAKnownRucAndNothingForAnUnknownOne() {
        assertEquals("COMERCIAL ASUNCION SRL", Main.verifyRUC("80012345"));
        assertEquals("", Main.verifyRUC("99999999"));
    }

    @Test
    void receiveDocGetsTheInvoiceAndTheCreditNoteApproved() {
        String factura = Main.receiveDoc("factura.json");
        String cdc = buscar("<Id>(\\d{44})</Id>", factura);
        assertTrue(factura.contains("<dCodRes>0260</dCodRes>"), factura);
        assertTrue(factura.matches("(?s).*<codeqr>https://\\S+[?&]Id=" + cdc + "&\\S+</codeqr>"), factura);

        String notaCredito = Main.receiveDoc("nota_credito.json");
        assertTrue(notaCredito.contains("<dEstRes>Aprobado</dEstRes>"), notaCredito);
    }

    @Test
    void receiveDocOfAMissingFileGivesTheEmptyReply() {
        assertEquals("", Main.receiveDoc("no_existe.json"));
    }

    @Test
    void consultaLoteGivesTheResultOfTheBatchThatReceiveDocLoteSent() {
        String lote = Main.receiveDocLote("lote.json");
        String cdc = buscar("[?&]Id=(\\d{44})", lote);
        String consulta = Main.ConsultaLote(buscar("<dProtConsLote>(\\d+)</dProtConsLote>", lote));
        assertTrue(consulta.contains("<dCodResLot>0362</dCodResLot>"), consulta);
        assertTrue(consulta.contains("<id>" + cdc + "</id><dEstRes>Aprobado</dEstRes>"), consulta);
    }

    @Test
    void consultaDeFindsASentDocumentAndNotAnUnknownOne() {
        String cdc = buscar("<Id>(\\d{44})</Id>", Main.receiveDoc("factura.json"));
        assertTrue(Main.ConsultaDE(cdc).contains("<dCodRes>0422</dCodRes>"));
        assertTrue(Main.ConsultaDE(cdc.replace('8', '9')).contains("<dCodRes>0420</dCodRes>"));
    }

    @Test
    void recepcionEventoCancelsASentDocumentOnlyOnce() {
        String cdc = buscar("<Id>(\\d{44})</Id>", Main.receiveDoc("factura.json"));
        assertTrue(Main.RecepcionEvento(cdc).contains("<dCodRes>0600</dCodRes>"));
        assertTrue(Main.ConsultaDE(cdc).contains("rGeVeCan"));
        assertTrue(Main.RecepcionEvento(cdc).contains("<dEstRes>Rechazado</dEstRes>"));
        assertTrue(Main.RecepcionEvento(cdc.replace('8', '9')).contains("<dCodRes>4002</dCodRes>"));
    }

    @Test
    void withSifenStoppedTheQueriesReturnError() throws Exception {
        sifen.stop(0);
        try {
            assertEquals("Error", Main.ConsultaDE("01800000017001001000000122026121518463169262"));
            assertEquals("Error", Main.ConsultaLote("1"));
            assertEquals("", Main.verifyRUC("80012345"));
        } finally {
            iniciarSifen();
        }
    }
}
