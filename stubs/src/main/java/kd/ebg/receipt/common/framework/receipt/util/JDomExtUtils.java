/* Stand-in for the host framework that loads this connector: JDOM helpers for the bank's XML. */
package kd.ebg.receipt.common.framework.receipt.util;

import java.io.IOException;
import java.io.StringReader;

import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

public class JDomExtUtils {
    public static Element createRoot(String name) {
        return new Element(name);
    }

    public static String doc2StrGBK(Document doc) {
        return new XMLOutputter(Format.getRawFormat().setEncoding("GBK")).outputString(doc);
    }

    public static String doc2StrGB2312(Document doc) {
        return new XMLOutputter(Format.getRawFormat().setEncoding("GB2312")).outputString(doc);
    }

    public static Document str2DocGBK(String xml) {
        try {
            return new SAXBuilder().build(new StringReader(xml));
        } catch (JDOMException | IOException e) {
            throw new ReceiptException("XML: " + e.getMessage());
        }
    }

    public static Element getChildElement(Element parent, String name) {
        return parent.getChild(name);
    }

    public static String getChildText(Element parent, String name) {
        return parent.getChildText(name);
    }
}
