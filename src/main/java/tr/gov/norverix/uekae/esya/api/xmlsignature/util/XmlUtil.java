/*
 * Static helpers for building, searching, reading and serialising W3C DOM trees used in XML
 * signature handling. A static initializer fills three constant tables: messages and XML names,
 * the identifier attribute names, and the preamble bytes. Search helpers walk siblings or recurse
 * into descendants. Text helpers read or replace an element's direct text children, including as
 * Base64. Serialisation helpers run a Canonicalizer over a subtree or an XPath node set. Date
 * helpers convert between Calendar, element text and XMLGregorianCalendar through DatatypeFactory.
 * Most failures are rethrown as XMLSignatureException with a message taken from the table.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.util;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.util.Base64;
import tr.gov.norverix.uekae.esya.api.xmlsignature.C14nMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.c14n.Canonicalizer;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.Constants;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.xml.NodeListImpl;

public class XmlUtil {
    /**
     * Constant table with indices 0 to 27, filled once by the static initializer. Methods below
     * read fixed indices for exception messages, element and attribute names, namespace URIs and
     * escape replacements.
     */
    private static final String[] strings;

    static {
        // The initializer is a state machine. state starts at -1, so the default branch runs first
        // and stores index 0. Each later state stores the decoded text at stringIdx and sets the
        // next index. State 26 completes the 28-entry table and starts a 3-entry table. State 29
        // completes that table, builds the preamble bytes and leaves the loop.
        String[] decoded = new String[28];
        String[] decodedStrings = null;
        String[] decodedIds = null;
        byte[] decodedPreamble = null;
        int stringIdx = 0;
        String str = "";
        int state = -1;
        main_loop:
        for (;;) {
            int operation = state;
            char[] chars = str.toCharArray();
            int loopIndex = 0;
            // Each character is XORed with one of five key values, chosen by its position modulo
            // 5. Positions 0, 5, 10 and so on therefore share the same key value.
            for (boolean first = false; first || loopIndex < chars.length; first = false) {
                char decodedChar;
                switch(loopIndex % 5) {
                    case 0:
                        decodedChar = 2;
                        break;
                    case 1:
                        decodedChar = 9;
                        break;
                    case 2:
                        decodedChar = 73;
                        break;
                    case 3:
                        decodedChar = 88;
                        break;
                    default:
                        decodedChar = 4;
                        break;
                }
                chars[loopIndex] = (char)(chars[loopIndex] ^ decodedChar);
                loopIndex++;
            }
            // The decoded text is interned, so equal strings share one instance.
            String decodedStr = new String(chars).intern();
            switch (operation) {
            case 0:
                decoded[stringIdx] = decodedStr;
                state = 1;
                stringIdx = 2;
                str = "";
                continue main_loop;
            case 1:
                decoded[stringIdx] = decodedStr;
                state = 2;
                stringIdx = 3;
                str = "";
                continue main_loop;
            case 2:
                decoded[stringIdx] = decodedStr;
                state = 3;
                stringIdx = 4;
                str = "";
                continue main_loop;
            case 3:
                decoded[stringIdx] = decodedStr;
                state = 4;
                stringIdx = 5;
                str = "";
                continue main_loop;
            case 4:
                decoded[stringIdx] = decodedStr;
                state = 5;
                stringIdx = 6;
                str = "";
                continue main_loop;
            case 5:
                decoded[stringIdx] = decodedStr;
                state = 6;
                stringIdx = 7;
                str = "";
                continue main_loop;
            case 6:
                decoded[stringIdx] = decodedStr;
                state = 7;
                stringIdx = 8;
                str = "";
                continue main_loop;
            case 7:
                decoded[stringIdx] = decodedStr;
                state = 8;
                stringIdx = 9;
                str = "";
                continue main_loop;
            case 8:
                decoded[stringIdx] = decodedStr;
                state = 9;
                stringIdx = 10;
                str = "";
                continue main_loop;
            case 9:
                decoded[stringIdx] = decodedStr;
                state = 10;
                stringIdx = 11;
                str = "";
                continue main_loop;
            case 10:
                decoded[stringIdx] = decodedStr;
                state = 11;
                stringIdx = 12;
                str = "";
                continue main_loop;
            case 11:
                decoded[stringIdx] = decodedStr;
                state = 12;
                stringIdx = 13;
                str = "";
                continue main_loop;
            case 12:
                decoded[stringIdx] = decodedStr;
                state = 13;
                stringIdx = 14;
                str = "";
                continue main_loop;
            case 13:
                decoded[stringIdx] = decodedStr;
                state = 14;
                stringIdx = 15;
                str = "";
                continue main_loop;
            case 14:
                decoded[stringIdx] = decodedStr;
                state = 15;
                stringIdx = 16;
                str = "";
                continue main_loop;
            case 15:
                decoded[stringIdx] = decodedStr;
                state = 16;
                stringIdx = 17;
                str = "";
                continue main_loop;
            case 16:
                decoded[stringIdx] = decodedStr;
                state = 17;
                stringIdx = 18;
                str = "";
                continue main_loop;
            case 17:
                decoded[stringIdx] = decodedStr;
                state = 18;
                stringIdx = 19;
                str = "";
                continue main_loop;
            case 18:
                decoded[stringIdx] = decodedStr;
                state = 19;
                stringIdx = 20;
                str = "";
                continue main_loop;
            case 19:
                decoded[stringIdx] = decodedStr;
                state = 20;
                stringIdx = 21;
                str = "";
                continue main_loop;
            case 20:
                decoded[stringIdx] = decodedStr;
                state = 21;
                stringIdx = 22;
                str = "";
                continue main_loop;
            case 21:
                decoded[stringIdx] = decodedStr;
                state = 22;
                stringIdx = 23;
                str = "";
                continue main_loop;
            case 22:
                decoded[stringIdx] = decodedStr;
                state = 23;
                stringIdx = 24;
                str = "";
                continue main_loop;
            case 23:
                decoded[stringIdx] = decodedStr;
                state = 24;
                stringIdx = 25;
                str = "";
                continue main_loop;
            case 24:
                decoded[stringIdx] = decodedStr;
                state = 25;
                stringIdx = 26;
                str = "";
                continue main_loop;
            case 25:
                decoded[stringIdx] = decodedStr;
                state = 26;
                stringIdx = 27;
                str = "";
                continue main_loop;
            // Hands the finished 28-entry array to decodedStrings and reuses the local for the
            // three identifier attribute names filled by states 27 to 29.
            case 26:
                decoded[stringIdx] = decodedStr;
                decodedStrings = decoded;
                decoded = new String[3];
                state = 27;
                stringIdx = 0;
                str = "";
                continue main_loop;
            case 27:
                decoded[stringIdx] = decodedStr;
                state = 28;
                stringIdx = 1;
                str = "";
                continue main_loop;
            case 28:
                decoded[stringIdx] = decodedStr;
                state = 29;
                stringIdx = 2;
                str = "";
                continue main_loop;
            case 29:
                decoded[stringIdx] = decodedStr;
                decodedIds = decoded;
                char[] chars2 = "".toCharArray();
                int index = 0;
                for (boolean flag = false; flag || index < chars2.length; flag = false) {
                    char _char;
                    switch (index % 5) {
                    case 0:
                        _char = 2;
                        break;
                    case 1:
                        _char = 9;
                        break;
                    case 2:
                        _char = 73;
                        break;
                    case 3:
                        _char = 88;
                        break;
                    default:
                        _char = 4;
                        break;
                    }
                    chars2[index] = (char) (chars2[index] ^ _char);
                    index++;
                }
                String decodedStr2 = new String(chars2).intern();
                // getBytes() with no argument encodes using the platform default charset, so the
                // preamble bytes depend on the running JVM.
                decodedPreamble = decodedStr2.getBytes();
                break main_loop;
            default:
                decoded[stringIdx] = decodedStr;
                state = 0;
                stringIdx = 1;
                str = "";
                continue main_loop;
            }
        }
        // Final fields can be assigned only once, so the locals built in the loop are copied here
        // after main_loop exits.
        strings = decodedStrings;
        idAttributeNames = decodedIds;
        preamble = decodedPreamble;
    }

    /**
     * Attribute names tried in array order by findByAnyIdAttr when the single default identifier
     * attribute gives no match.
     */
    private static final String[] idAttributeNames;

    /**
     * Returns el itself when it is already an element. Otherwise it returns the first following
     * sibling that is an element, or null if none follows.
     */
    public static Element getNextElement(Node el) {

        while (el != null && el.getNodeType() != Node.ELEMENT_NODE) {
            el = el.getNextSibling();
        }
        return (Element) el;
    }

    public static void removeChildren(Element aElement) {
        Node child;
        // Removing the current first child each time avoids index shifting in a live NodeList. The
        // loop stops once the element has no children.
        while ((child = aElement.getFirstChild()) != null) {
            aElement.removeChild(child);
        }
    }

    public static void addLineBreak(Element aElement) {
        Document doc = aElement.getOwnerDocument();
        Text text = doc.createTextNode("\n");
        aElement.appendChild(text);
    }

    /**
     * Builds an element with no namespace that carries a single namespace declaration binding the
     * trimmed prefix to the given URI. A null or blank prefix is rejected before any node is
     * created. A prefix of " ds " is declared as "ds".
     */
    public static Element createDSctx(Document doc, String prefix,
            String namespace) {
        if (prefix == null || prefix.trim().length() == 0) {
            throw new IllegalArgumentException(strings[3]);
        }
        Element ctx = doc.createElementNS(null, strings[4]);
        ctx.setAttributeNS(strings[5], strings[2]
                + prefix.trim(), namespace);

        return ctx;
    }

    /**
     * aPrefix is trimmed with no null check, so a null prefix raises NullPointerException. The
     * attribute name is the table prefix string followed by the trimmed prefix.
     */
    public static void addNSAttribute(Element aElement, String aPrefix,
            String aNamespace) {
        aElement.setAttributeNS(strings[11], strings[12]
                + aPrefix.trim(), aNamespace);
    }

    /**
     * Walks the string character by character and replaces each of the five characters <, >, ", '
     * and & with a replacement from the table. All other characters are copied unchanged. An empty
     * string gives an empty result. A null argument fails in the StringCharacterIterator
     * constructor.
     */
    public static String escapeXMLData(String aText) {
        StringBuilder result = new StringBuilder();
        StringCharacterIterator iterator = new StringCharacterIterator(aText);
        char character = iterator.current();
        while (character != CharacterIterator.DONE) {
            if (character == '<') {
                result.append(strings[27]);
            } else if (character == '>') {
                result.append(strings[25]);
            } else if (character == '\"') {
                result.append(strings[23]);
            } else if (character == '\'') {
                result.append(strings[24]);
            } else if (character == '&') {
                result.append(strings[26]);
            } else {
                result.append(character);
            }
            character = iterator.next();
        }
        return result.toString();
    }

    /**
     * Runs two full passes. The first looks for the single default identifier attribute anywhere
     * under aRoot. Only if that finds nothing does the second pass try each name in
     * idAttributeNames.
     */
    public static Element findByIdAttr(Element aRoot, String aAttributeValue) {
        Element result = findByDefaultIdAttr(aRoot, aAttributeValue);
        if (result == null) {
            result = findByAnyIdAttr(aRoot, aAttributeValue);
        }
        return result;
    }

    private static Element findByDefaultIdAttr(Element aRoot, String aAttributeValue) {
        // getAttribute returns an empty string, not null, for a missing attribute. An empty
        // aAttributeValue can therefore match elements that have no such attribute.
        String attr = aRoot.getAttribute(strings[19]);

        if (attr != null && attr.equals(aAttributeValue)) {
            return aRoot;
        }

        Element result = null;
        NodeList children = aRoot.getElementsByTagName("");
        for (int i = 0; i < children.getLength(); i++) {
            // Recursion goes back through findByIdAttr, not this method. Each descendant is tried
            // with the default name and then, if needed, the full name list. The first non-null
            // result ends the loop.
            result = findByIdAttr((Element) children.item(i), aAttributeValue);
            if (result != null) {
                break;
            }
        }
        return result;
    }

    private static Element findByAnyIdAttr(Element aRoot, String aAttributeValue) {
        // Checks the names on aRoot itself before searching descendants, so an ancestor is
        // preferred over any match below it.
        for (int i = 0; i < idAttributeNames.length; i++) {
            String attr = aRoot.getAttribute(idAttributeNames[i]);
            if (attr != null && attr.equals(aAttributeValue)) {
                return aRoot;
            }
        }

        Element result = null;
        NodeList children = aRoot.getElementsByTagName("");
        for (int i = 0; i < children.getLength(); i++) {
            result = findByAnyIdAttr((Element) children.item(i), aAttributeValue);
            if (result != null) {
                break;
            }
        }
        return result;
    }

    /**
     * Joins the data of the list's TEXT_NODE items in list order. CDATA sections, comments and
     * elements are skipped because their node types differ.
     */
    public static String getText(NodeList aList) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < aList.getLength(); i++) {
            Node node = aList.item(i);
            if (node.getNodeType() == Node.TEXT_NODE) {
                sb.append(((Text) node).getData());
            }
        }
        return sb.toString();
    }

    /**
     * Joins only the element's direct text children. Text inside nested elements and CDATA
     * sections is not included. An element with no text children gives "".
     */
    public static String getText(Element aElement) {
        Node child = aElement.getFirstChild();
        StringBuffer sb = new StringBuffer();
        while (child != null) {
            if (child.getNodeType() == Node.TEXT_NODE) {
                sb.append(((Text) child).getData());
            }
            child = child.getNextSibling();
        }
        return sb.toString();
    }

    /**
     * Decodes the concatenated direct text of the element. Any exception from Base64.decode is
     * wrapped with a table message, so callers see only XMLSignatureException.
     */
    public static byte[] getBase64DecodedText(Element aElement) throws XMLSignatureException {
        byte[] result;
        final String text = getText(aElement);
        try {
            result = Base64.decode(text);
        } catch (Exception ex) {
            throw new XMLSignatureException(ex, strings[1]);
        }
        return result;
    }

    public static void setBase64EncodedText(Element aElement, byte[] aValue) {
        // next is read before removal, because a removed node no longer has a sibling to follow.
        Node child = aElement.getFirstChild();
        while (child != null) {
            Node next = child.getNextSibling();
            aElement.removeChild(child);
            child = next;
        }
        // A null value leaves the element with no children, which clears its content.
        if (aValue == null) {
            return;
        }
        String base64Str = Base64.encode(aValue);
        aElement.appendChild(aElement.getOwnerDocument().createTextNode(base64Str));
    }

    /**
     * Flattens a subtree in document order into a list suitable for canonicalisation. The order is
     * each element, then its attributes, then its children. Comments are included only when
     * withComments is true.
     */
    public static NodeList getNodeSet(Node rootNode, boolean withComments) {
        List<Node> result = new ArrayList<Node>();
        collectNodeSet(rootNode, result, withComments);
        return new NodeListImpl(result);
    }

    private static void collectNodeSet(Node node, List<Node> result,
            boolean withComments) {
        switch (node.getNodeType()) {
        case Node.ELEMENT_NODE:
            result.add(node);
            if (((Element) node).hasAttributes()) {
                NamedNodeMap map = node.getAttributes();
                for (int i = 0; i < map.getLength(); i++) {
                    result.add(map.item(i));
                }
            }
            break;
        // A document node is not added itself, but the switch falls through to the child loop so
        // its content is still collected.
        case Node.DOCUMENT_NODE:
            break;
        // Document type nodes and everything under them are left out.
        case Node.DOCUMENT_TYPE_NODE:
            return;
        case Node.COMMENT_NODE:
            if (withComments) {
                result.add(node);
            }
            return;
        default:
            result.add(node);
            return;
        }

        for (Node child = node.getFirstChild(); child != null; child = child
                .getNextSibling()) {

            // Only the first node of a run of adjacent text nodes is added, and the remaining ones
            // are skipped. For children "a", "b", <x/>, only "a" and <x/> are collected.
            if (child.getNodeType() == Node.TEXT_NODE) {

                result.add(child);

                while (child != null && child.getNodeType() == Node.TEXT_NODE) {
                    child = child.getNextSibling();
                }
                // A run of text nodes at the end of the children leaves nothing to recurse into,
                // so collection for this node ends.
                if (child == null) {
                    return;
                }
            }
            collectNodeSet(child, result, withComments);
        }
    }

    /**
     * Returns direct element children only, in document order. An element with none gives an empty
     * list.
     */
    public static List<Element> selectChildElements(Element aElement) {
        List<Element> result = new ArrayList<Element>();
        NodeList children = aElement.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node childNode = children.item(i);
            if (childNode.getNodeType() == Node.ELEMENT_NODE) {
                result.add((Element) childNode);
            }
        }
        return result;
    }
    /**
     * Scans aSibling and its following siblings, not children. The buffer starts at 20 slots and
     * is multiplied by four whenever it fills: the 20th match grows it to 80, the 80th to 320. The
     * result is trimmed to the exact match count.
     */
    public static Element[] selectNodes(Node aSibling, String aNamespace, String aNodeName) {
        int segmentSize = 20;
        Element[] array = new Element[segmentSize];
        int i = 0;
        while (aSibling != null) {
            if (isNamespaceElement(aSibling, aNodeName, aNamespace)) {
                array[i++] = (Element) aSibling;
                if (segmentSize <= i) {
                    int newSegmentSize = segmentSize << 2;
                    Element[] newArray = new Element[newSegmentSize];
                    System.arraycopy(array, 0, newArray, 0, segmentSize);
                    array = newArray;
                    segmentSize = newSegmentSize;
                }
            }
            aSibling = aSibling.getNextSibling();
        }
        Element[] result = new Element[i];
        System.arraycopy(array, 0, result, 0, i);
        return result;
    }

    /**
     * Like selectNodes but returns the first match in sibling order, or null when none of the
     * siblings matches.
     */
    public static Element selectFirstElement(Node aSibling, String aNamespace, String aNodeName) {
        while (aSibling != null) {
            if (isNamespaceElement(aSibling, aNodeName, aNamespace)) {
                return (Element) aSibling;
            }
            aSibling = aSibling.getNextSibling();
        }
        return null;
    }

    /**
     * Compares the local name only, so the element may be in any namespace. Nodes created without
     * namespace support have a null local name and never match.
     */
    public static Element selectFirstElementNoNS(Node aSibling, String aNodeName) {
        while (aSibling != null) {
            if (aSibling.getLocalName() != null && aSibling.getLocalName().equals(aNodeName)) {
                return (Element) aSibling;
            }
            aSibling = aSibling.getNextSibling();
        }
        return null;
    }

    /**
     * The namespace test is a prefix match on the URI, not an equality test. Nodes with no
     * namespace URI are rejected before getLocalName is called.
     */
    public static boolean isNamespaceElement(Node el, String type, String ns) {
        if (el == null || el.getNamespaceURI() == null) {
            return false;
        }
        if (!el.getNamespaceURI().startsWith(ns)) {
            return false;
        }
        if (!el.getLocalName().equals(type)) {
            return false;
        }
        return true;
    }

    /**
     * Climbs from descendantOrSelf towards the root, comparing each ancestor with ctx by identity.
     * It returns false once the top is passed.
     */
    public static boolean isDescendantOrSelf(Node ctx, Node descendantOrSelf) {
        if (ctx == descendantOrSelf) {
            return true;
        }
        Node parent = descendantOrSelf;
        while (true) {
            if (parent == null) {
                return false;
            }
            if (parent == ctx) {
                return true;
            }
            // An attribute's getParentNode is null in DOM, so the climb continues from its owner
            // element instead. This lets an attribute count as a descendant of its element.
            if (parent.getNodeType() == Node.ATTRIBUTE_NODE) {

                parent = ((Attr) parent).getOwnerElement();
            } else {

                parent = parent.getParentNode();
            }
        }
    }
    public static boolean skipLoops = false;

    /**
     * Canonicalises an arbitrary node set, for example one returned by getNodeSet or extract. A
     * null method falls back to Constants.DEFAULT_REFERENCE_C14N. Any failure, including an
     * unknown algorithm URL, is wrapped with two table messages.
     */
    public static byte[] outputDOM(NodeList aNodeList, C14nMethod aC14nMethod) throws XMLSignatureException {
        byte[] c14nValue = null;
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        C14nMethod c14nMethod = aC14nMethod == null ? Constants.DEFAULT_REFERENCE_C14N
                : aC14nMethod;
        try {
            Canonicalizer c14n = Canonicalizer.getInstance(c14nMethod.getURL());
            c14nValue = c14n.canonicalizeXPathNodeSet(aNodeList);
            os.write(c14nValue);
        } catch (Exception ex) {
            throw new XMLSignatureException(ex, strings[7],
                    strings[6]);
        }
        return os.toByteArray();
    }

    /**
     * Delegates to the stream variant without a preamble and returns the collected bytes.
     */
    public static byte[] outputDOM(Node aNode, C14nMethod aC14nMethod) throws XMLSignatureException {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        C14nMethod c14nMethod = aC14nMethod == null ? Constants.DEFAULT_REFERENCE_C14N
                : aC14nMethod;
        outputDOM(aNode, c14nMethod, os, false);
        return os.toByteArray();
    }

    public static void outputDOM(Node aNode, C14nMethod aC14nMethod,
            OutputStream os, boolean addPreamble) throws XMLSignatureException {
        C14nMethod c14nMethod = aC14nMethod == null ? Constants.DEFAULT_REFERENCE_C14N
                : aC14nMethod;
        try {
            // The preamble is written before canonicalisation starts. If canonicalisation then
            // fails, os already holds the preamble bytes.
            if (addPreamble) {
                os.write(preamble);
            }
            Canonicalizer c14n = Canonicalizer.getInstance(c14nMethod.getURL());
            byte[] c14nValue = c14n.canonicalizeSubtree(aNode);
            os.write(c14nValue);
        } catch (Exception ex) {
            // The exception carries aNode so the failing subtree can be reported.
            throw new XMLSignatureException(ex, strings[0], aNode);
        }
    }
    /**
     * Bytes built by the static initializer and written ahead of canonical output when addPreamble
     * is true.
     */
    private static final byte[] preamble;

    /**
     * Captures the current time in the default time zone. A missing DatatypeFactory implementation
     * is reported as ESYAException.
     */
    public static XMLGregorianCalendar createDate() throws ESYAException {
        try {
            return DatatypeFactory.newInstance().newXMLGregorianCalendar(new GregorianCalendar());
        } catch (DatatypeConfigurationException e) {
            throw new ESYAException(strings[13], e);
        }
    }

    /**
     * Only the instant is copied into a new GregorianCalendar, so the result uses the default time
     * zone rather than aDate's zone. Factory configuration errors become an unchecked Error
     * instead of a checked exception.
     */
    public static XMLGregorianCalendar createDate(Calendar aDate) {
        try {
            GregorianCalendar cal = new GregorianCalendar();
            cal.setTime(aDate.getTime());
            return DatatypeFactory.newInstance().newXMLGregorianCalendar(cal);
        } catch (DatatypeConfigurationException e) {
            throw new Error(e);
        }
    }

    /**
     * Parses the element's direct text as an XML Schema date/time lexical value. Any Throwable,
     * including a malformed value, is wrapped with the offending text appended to the message.
     */
    public static XMLGregorianCalendar getDate(Element aElement) throws XMLSignatureException {
        final String value = getText(aElement);
        try {
            return DatatypeFactory.newInstance().newXMLGregorianCalendar(value);
        } catch (Throwable ex) {
            throw new XMLSignatureException(ex, strings[14] + value);
        }
    }

    /**
     * Ensures the document element has the attribute looked up by namespace and local name, adding
     * an empty-valued one when absent. It then runs the propagation walk over the whole document.
     */
    public static void circumventBug2650(Document aDocument) {

        Element documentElement = aDocument.getDocumentElement();
        Attr attr = documentElement
                .getAttributeNodeNS(strings[16], strings[18]);
        if (attr == null) {
            documentElement
                    .setAttributeNS(strings[15], strings[17],
                            "");
        }
        circumventBug2650internal(aDocument);
    }

    public static void circumventBug2650internal(Node aNode) {
        // iterative depth-first walk; parent tracks the last node descended into
        Node parent = null;
        Node next = null;
        for (;;) {
            descend:
            {
                switch (aNode.getNodeType()) {
                    case Node.ELEMENT_NODE:
                        Element el = (Element) aNode;
                        // An element with no children has nowhere to copy attributes to. It is
                        // treated like a leaf and not descended into.
                        if (!el.hasChildNodes()) {
                            break descend;
                        }
                        if (el.hasAttributes()) {
                            NamedNodeMap attrs = el.getAttributes();
                            int attrsLength = attrs.getLength();

                            for (Node child = el.getFirstChild(); child != null; child = child
                                    .getNextSibling()) {
                                if (child.getNodeType() != Node.ELEMENT_NODE) {
                                    continue;
                                }
                                Element childElement = (Element) child;
                                // Copies each attribute in the namespace from strings[22] onto
                                // every element child that lacks an attribute of that local name.
                                // Because parents are visited before children, attributes copied
                                // here are seen again when the child is processed and so reach all
                                // deeper levels.
                                for (int i = 0; i < attrsLength; i++) {
                                    Attr attr = (Attr) attrs.item(i);
                                    if (!strings[22].equals(attr
                                            .getNamespaceURI())) {
                                        continue;
                                    }
                                    if (!childElement.hasAttributeNS(
                                            strings[21], attr.getLocalName())) {
                                        childElement.setAttributeNS(
                                                strings[20], attr.getName(),
                                                attr.getNodeValue());
                                    }
                                }
                            }
                        }
                        break;
                    // Entity references and the document node are descended into without any
                    // copying.
                    case Node.ENTITY_REFERENCE_NODE:
                    case Node.DOCUMENT_NODE:
                        break;
                    default:
                        break descend;
                }
                parent = aNode;
                next = aNode.getFirstChild();
            }
            // With no next sibling available, the walk climbs: it takes the sibling of the last
            // node descended into and moves parent up one level. At the top of a document, parent
            // becomes null and the walk ends.
            while (next == null && parent != null) {
                next = parent.getNextSibling();
                parent = parent.getParentNode();
            }
            if (next == null) {
                return;
            }
            aNode = next;
            // The sibling is read before the node is processed. A leaf reached through break
            // descend then continues straight to its sibling.
            next = aNode.getNextSibling();
        }
    }

    /**
     * A new XPath object is created and the expression is compiled on every call. The expression
     * is evaluated from aRootNode as a node set. Any failure is wrapped with the root node's
     * string form inside the message.
     */
    public static NodeList extract(Node aRootNode) throws XMLSignatureException {
        NodeList nodes;
        try {
            XPathFactory xpathfactory = XPathFactory.newInstance();
            XPath xpath = xpathfactory.newXPath();
            nodes = (NodeList) xpath.compile(strings[8]).evaluate(
                    aRootNode, XPathConstants.NODESET);
        } catch (Exception ex) {
            throw new XMLSignatureException(ex, strings[10]
                    + aRootNode + strings[9]);
        }
        return nodes;
    }

    /**
     * Returns the owning document of the first item that has one. A document node is its own
     * owner, and an attribute is resolved through its owner element. An empty list, or one where
     * no item has a document, gives null.
     */
    public static Document getOwnerDocument(NodeList aNodeList) {
        for (int i = 0; i < aNodeList.getLength(); i++) {
            Node node = aNodeList.item(i);
            final short nodeType = node.getNodeType();
            Document document;
            if (nodeType == Node.DOCUMENT_NODE) {
                document = (Document) node;
            } else if (nodeType == Node.ATTRIBUTE_NODE) {
                document = ((Attr) node).getOwnerElement().getOwnerDocument();
            } else {
                document = node.getOwnerDocument();
            }
            if (document != null) {
                return document;
            }
        }
        return null;
    }
}
