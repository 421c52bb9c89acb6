/*
 * Reads SMS XML documents with the DOM parser and turns each SMS element into a model object.
 * parseEntries builds SmsBackupEntry list entries from the FILENAME, KEY, SmsId and Total
 * attributes plus the text of the first CONTENT child, and keeps only entries with a positive
 * total. parseMessages builds SmsItem messages for one named file from SmsId, TITTLE and CONTENT,
 * and converts content that looks like HTML to plain text. The parser holds no state between
 * calls.
 */
package gardazo.mikemaina.com.gardazo.data;

import android.text.Html;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * class that will contain functionality of parsing xml files
 */
public class SmsXmlParser {

    public SmsXmlParser(){

    }

    /**
     * Each SMS element needs a CONTENT descendant, or contentElement is null and getTextContent
     * throws NullPointerException. A missing attribute comes back as an empty string, so a missing
     * Total makes parseInt throw NumberFormatException.
     */
    public ArrayList<SmsBackupEntry> parseEntries(InputStream inputStream) throws IOException,
            ParserConfigurationException, SAXException{
        SmsBackupEntry dataItem;


        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        DocumentBuilder db = dbf.newDocumentBuilder();
        Document doc = db.parse(inputStream);

        // normalize text representation
        Element rootElement = doc.getDocumentElement();
        rootElement.normalize();

        //pull all items by tagname
        NodeList nodes = rootElement.getElementsByTagName("SMS");

        ArrayList<SmsBackupEntry> dataItems = new ArrayList<SmsBackupEntry>();
        // getElementsByTagName searches every level below the root, so SMS elements nested at any
        // depth are included, in document order.
        for(int i = 0; i < nodes.getLength(); i++ ){
            Element element = (Element)nodes.item(i);
            // item(0) is the first CONTENT element in document order anywhere beneath this SMS
            // element, not only among its direct children.
            Element contentElement = (Element)element.getElementsByTagName("CONTENT").item(0);


            String fileName = element.getAttribute("FILENAME");
            String key = element.getAttribute("KEY");
            String smsId = element.getAttribute("SmsId");
            String total = element.getAttribute("Total");
            String content = contentElement.getTextContent();

            dataItem = new SmsBackupEntry();
            dataItem.setContent(content);
            dataItem.setFileName(fileName);
            dataItem.setSmsId(smsId);
            dataItem.setTotal(total);
            dataItem.setKey(key);

            // Entries whose total is zero or negative are dropped: Total="0" is excluded and
            // Total="4" is kept.
            if(Integer.parseInt(total) > 0)
                dataItems.add(dataItem);
        }


        return dataItems;
    }

    /**
     * Package-private, so it is callable only from this package. The fileName argument is stored
     * on every item to record which file it came from.
     */
    ArrayList<SmsItem> parseMessages(InputStream inputStream, String fileName)throws IOException, ParserConfigurationException, SAXException{
        SmsItem dataItem;

        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        DocumentBuilder db = dbf.newDocumentBuilder();
        Document doc = db.parse(inputStream);

        // normalize text representation
        Element rootElement = doc.getDocumentElement();
        rootElement.normalize();

        //pull all items by tagname
        NodeList nodes = rootElement.getElementsByTagName("SMS");

        ArrayList<SmsItem> dataItems = new ArrayList<SmsItem>();
        for(int i = 0; i < nodes.getLength(); i++ ){
            dataItem = new SmsItem();
            // The index is the element's position among all SMS elements found, counting from
            // zero.
            dataItem.setIndex(""+i);
            Element element = (Element)nodes.item(i);
            Element contentElement = (Element)element.getElementsByTagName("CONTENT").item(0);

            String smsId = element.getAttribute("SmsId");
            String title = element.getAttribute("TITTLE");
            String content = contentElement.getTextContent();

            // The checks run on lower-cased text, so "<BR>" matches too. Content containing a line
            // break tag, a closing tag or a self-closing tag is rendered through Html.fromHtml
            // back to plain text, so "Hi<br>there" becomes "Hi" and "there" on separate lines. Any
            // other content is kept unchanged, including entities such as "&amp;".
            if(content.toLowerCase().contains("<br>") || content.toLowerCase().contains("</") || content.toLowerCase().contains("/>")){
                content = Html.fromHtml(content).toString();
            }

            dataItem.setSmsId(smsId);
            dataItem.setFileName(fileName);
            dataItem.setContent(content);
            dataItem.setTitle(title);
            dataItem.setChecked(false);
            dataItems.add(dataItem);
        }

        return dataItems;
    }
}
