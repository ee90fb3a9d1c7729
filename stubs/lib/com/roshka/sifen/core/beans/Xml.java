// Stand-in for rshk-jsifenlib, which the registry does not serve.
package com.roshka.sifen.core.beans;

import com.roshka.sifen.core.SifenConfig;
import com.roshka.sifen.core.exceptions.SifenException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import javax.xml.XMLConstants;
import javax.xml.crypto.MarshalException;
import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.SignatureMethod;
import javax.xml.crypto.dsig.XMLSignatureException;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfoFactory;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;
import javax.xml.crypto.dsig.spec.TransformParameterSpec;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.List;

/** Turns the beans into SIFEN XML, reads it back, and signs it with the client certificate. */
class Xml {
    static final String NS = "http://ekuatia.set.gov.py/sifen/xsd";
    private static final DateTimeFormatter FECHA_HORA = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    static Element raiz(String nombre) {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element raiz = doc.createElementNS(NS, nombre);
            raiz.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns", NS);
            doc.appendChild(raiz);
            return raiz;
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Appends the element nombre holding valor: an enum gives its code (or its name where it has
     * none), a list repeats the element, dates take ISO form, and a bean gives one child for each
     * field that is set, named as the field, in the order they are declared.
     */
    static Element escribir(Element padre, String nombre, Object valor) {
        Element elemento = padre.getOwnerDocument().createElementNS(NS, nombre);
        padre.appendChild(elemento);
        if (valor instanceof Enum) {
            try {
                valor = valor.getClass().getMethod("getVal").invoke(valor);
            } catch (ReflectiveOperationException e) {
                valor = ((Enum<?>) valor).name();
            }
        }
        if (valor instanceof LocalDateTime) {
            valor = FECHA_HORA.format((LocalDateTime) valor);
        }
        if (valor instanceof BigDecimal) {
            valor = ((BigDecimal) valor).toPlainString();
        }
        if (valor.getClass().getName().startsWith("java.")) {
            elemento.setTextContent(valor.toString());
            return elemento;
        }
        for (Field campo : valor.getClass().getDeclaredFields()) {
            if ((campo.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0) {
                continue;
            }
            campo.setAccessible(true);
            Object hijo;
            try {
                hijo = campo.get(valor);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            if (hijo instanceof List) {
                for (Object item : (List<?>) hijo) {
                    escribir(elemento, campo.getName().replace("List", ""), item);
                }
            } else if (hijo != null) {
                escribir(elemento, campo.getName(), hijo);
            }
        }
        return elemento;
    }

    static Element hijo(Element padre, String nombre) {
        return (Element) padre.getElementsByTagNameNS(NS, nombre).item(0);
    }

    /** The text of the first element of that name under padre, or null. */
    static String valor(Element padre, String nombre) {
        Element elemento = hijo(padre, nombre);
        return elemento == null ? null : elemento.getTextContent();
    }

    static String texto(Node nodo) {
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter salida = new StringWriter();
            transformer.transform(new DOMSource(nodo), new StreamResult(salida));
            return salida.toString();
        } catch (TransformerException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Signs the element firmado, whose Id attribute names it, with the key of the configured
     * PKCS#12 file, and appends the signature to padre. Returns the DigestValue.
     */
    static String firmar(Element firmado, Element padre, SifenConfig config) throws SifenException {
        String contrasena = config.getContrasenaCertificadoCliente();
        if (contrasena == null) {
            throw new SifenException("FIRMA", "Falta la contraseña del certificado");
        }
        try (InputStream in = new FileInputStream(config.getCertificadoCliente())) {
            KeyStore almacen = KeyStore.getInstance("PKCS12");
            almacen.load(in, contrasena.toCharArray());
            String alias = almacen.aliases().nextElement();
            PrivateKey clave = (PrivateKey) almacen.getKey(alias, contrasena.toCharArray());
            X509Certificate certificado = (X509Certificate) almacen.getCertificate(alias);

            XMLSignatureFactory fabrica = XMLSignatureFactory.getInstance("DOM");
            firmado.setIdAttribute("Id", true);
            Reference referencia = fabrica.newReference("#" + firmado.getAttribute("Id"),
                    fabrica.newDigestMethod(DigestMethod.SHA256, null),
                    List.of(fabrica.newTransform(CanonicalizationMethod.EXCLUSIVE, (TransformParameterSpec) null)), null, null);
            KeyInfoFactory claves = fabrica.getKeyInfoFactory();
            fabrica.newXMLSignature(
                    fabrica.newSignedInfo(
                            fabrica.newCanonicalizationMethod(CanonicalizationMethod.EXCLUSIVE, (C14NMethodParameterSpec) null),
                            fabrica.newSignatureMethod(SignatureMethod.RSA_SHA256, null), List.of(referencia)),
                    claves.newKeyInfo(List.of(claves.newX509Data(List.of(certificado)))))
                    .sign(new DOMSignContext(clave, padre));
            return Base64.getEncoder().encodeToString(referencia.getDigestValue());
        } catch (IOException | GeneralSecurityException | MarshalException | XMLSignatureException e) {
            throw new SifenException("FIRMA", "No se pudo firmar con el certificado " + config.getCertificadoCliente() + ": " + e.getMessage());
        }
    }
}
