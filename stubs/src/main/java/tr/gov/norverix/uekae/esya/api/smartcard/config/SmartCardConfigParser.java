// Stand-in for the e-signature library's reader of smartcard-config.xml:
// <smartcard-config><card-type name="..."><lib>...</lib></card-type>...</smartcard-config>
package tr.gov.norverix.uekae.esya.api.smartcard.config;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public class SmartCardConfigParser {

    public List<CardTypeConfig> readConfig(InputStream aConfig) throws ESYAException {
        try {
            NodeList cardTypes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(aConfig)
                    .getElementsByTagName("card-type");
            List<CardTypeConfig> configs = new ArrayList<>();
            for (int i = 0; i < cardTypes.getLength(); i++) {
                Element cardType = (Element) cardTypes.item(i);
                configs.add(new CardTypeConfig(cardType.getAttribute("name"),
                        cardType.getElementsByTagName("lib").item(0).getTextContent().trim()));
            }
            return configs;
        } catch (Exception e) {
            throw new ESYAException("Kart ayarlar\u0131 okunamad\u0131", e);
        }
    }
}
