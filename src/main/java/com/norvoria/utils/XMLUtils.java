package com.norvoria.utils;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reads the tool's XML files: the root uc-export holds the object as its first child element, the
 * tag being the object type and the name attribute the object name. FOLDER entries give the
 * object's folder path, such as "/A/B".
 */
public class XMLUtils {

    private static Document read(File file)
            throws IOException, SAXException, ParserConfigurationException {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
    }

    private static Element getObjectElement(String file)
            throws IOException, SAXException, ParserConfigurationException {
        Node node = read(new File(file)).getDocumentElement().getFirstChild();
        while (node.getNodeType() != Node.ELEMENT_NODE) {
            node = node.getNextSibling();
        }
        return (Element) node;
    }

    /**
     * Gives the folder path of the first FOLDER entry, or "" when there is none.
     */
    public static String getFolderFromXMLFile(File file)
            throws IOException, SAXException, ParserConfigurationException {
        NodeList folders = read(file).getElementsByTagName("FOLDER");
        if (folders.getLength() == 0) {
            return "";
        }
        return folders.item(0).getTextContent().trim();
    }

    /**
     * Writes a temporary copy of the file without any FOLDER entry.
     */
    public static File stripFolderFromXmlFile(String file)
            throws IOException, SAXException, ParserConfigurationException, TransformerException {
        Document doc = read(new File(file));
        NodeList folders = doc.getElementsByTagName("FOLDER");
        while (folders.getLength() > 0) {
            folders.item(0).getParentNode().removeChild(folders.item(0));
        }
        File temp = File.createTempFile(new File(file).getName(), ".tmp");
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(temp));
        return temp;
    }

    public static String getObjectTypeFromXmlFile(String file)
            throws IOException, SAXException, ParserConfigurationException {
        return getObjectElement(file).getTagName();
    }

    public static String getObjectNameFromXmlFile(String file)
            throws IOException, SAXException, ParserConfigurationException {
        return getObjectElement(file).getAttribute("name");
    }
}
