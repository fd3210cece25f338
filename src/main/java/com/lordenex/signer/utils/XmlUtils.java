/*
 * Converts XML between a byte array and a namespace-aware DOM Document, turning any failure of
 * factory setup, parsing or serialisation into an ESYAException so callers handle one checked
 * type.
 */
package com.lordenex.signer.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public class XmlUtils {

    private XmlUtils() {
    }

    public static Document toDocument(byte[] xml) throws ESYAException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            // external entities and DTDs are not resolved
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // This feature name is specific to Apache-based parsers; a factory that does not
            // recognise it makes setFeature throw, and the catch below reports that as an
            // ESYAException before any parsing happens.
            factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            return factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
        } catch (Exception e) {
            throw new ESYAException(e);
        }
    }

    public static byte[] toByteArray(Document document) throws ESYAException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // A transformer built without a stylesheet copies the DOM unchanged to the stream,
            // using default output settings.
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(out));
            return out.toByteArray();
        } catch (Exception e) {
            throw new ESYAException(e);
        }
    }
}
