// Stand-in for rshk-jsifenlib, which the registry does not serve.
package com.roshka.sifen.core;

import com.roshka.sifen.core.exceptions.SifenException;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

/**
 * Settings read from a properties file: sifen.ambiente (DEV or PROD), sifen.url_base (overrides
 * the address that the environment picks), sifen.csc, sifen.csc.id and
 * sifen.certificado_cliente.archivo (the PKCS#12 file that signs).
 */
public class SifenConfig {
    private boolean produccion;
    private String urlBase;
    private String csc;
    private String idCsc;
    private String certificadoCliente;
    private String contrasenaCertificadoCliente;

    public static SifenConfig cargarConfiguracion(File archivo) throws SifenException {
        Properties propiedades = new Properties();
        try (Reader reader = new FileReader(archivo)) {
            propiedades.load(reader);
        } catch (IOException e) {
            throw new SifenException("CONFIG", "No se pudo leer la configuración " + archivo + ": " + e.getMessage());
        }
        SifenConfig config = new SifenConfig();
        config.produccion = "PROD".equals(propiedades.getProperty("sifen.ambiente"));
        config.urlBase = propiedades.getProperty("sifen.url_base",
                config.produccion ? "https://sifen.set.gov.py" : "https://sifen-test.set.gov.py");
        config.csc = propiedades.getProperty("sifen.csc");
        config.idCsc = String.format("%04d", Integer.parseInt(propiedades.getProperty("sifen.csc.id", "1")));
        // Only the file name is read; the password comes solely from
        // setContrasenaCertificadoCliente, whereas rshk-jsifenlib also reads it from
        // sifen.certificado_cliente.contrasena.
        config.certificadoCliente = propiedades.getProperty("sifen.certificado_cliente.archivo");
        return config;
    }

    public void setContrasenaCertificadoCliente(String contrasena) { this.contrasenaCertificadoCliente = contrasena; }
    public String getContrasenaCertificadoCliente() { return contrasenaCertificadoCliente; }
    public String getCertificadoCliente() { return certificadoCliente; }
    public String getUrlBase() { return urlBase; }
    public String getCsc() { return csc; }
    public String getIdCsc() { return idCsc; }

    public String getUrlConsultaQr() {
        return produccion ? "https://ekuatia.set.gov.py/consultas/qr?" : "https://ekuatia.set.gov.py/consultas-test/qr?";
    }
}
