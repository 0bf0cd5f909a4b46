/*
 * Wraps a DOM Element so callers can parse XML, find children or descendants by tag name and
 * optional attribute, read text and attributes, and write the tree back out as a string. The
 * stream constructor parses with the standard DOM builder and keeps the document root, and the
 * string and byte constructors funnel into it. Each finder returns new wrappers around elements of
 * the same tree. Apart from findDescendant, the searches end in collectMatches and matchElement,
 * which apply the same null-means-ignore filtering. Serialization walks the tree recursively with
 * Android's XmlSerializer, trimming text nodes and adding whitespace back from the indent width.
 */
package com.dalvilix.wd.huawei;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;

public class XmlNode {

    /**
     * 文档对象
     */
    private Element element;

    public Element getElement() {
        return element;
    }

    public XmlNode(Element element) {
        this.element = element;
    }

    /**
     * 构造函数
     *
     * @param xml xml 字符串
     * @throws SAXException
     */
    public XmlNode(String xml) throws SAXException {
        // The string is encoded with the platform default charset before parsing, so the parser
        // sees bytes, not characters.
        this(xml.getBytes());
    }

    /**
     * 构造函数
     *
     * @param bytes xml 字符串转换的字节数据
     * @throws SAXException
     */
    public XmlNode(byte[] bytes) throws SAXException {
        this(new ByteArrayInputStream(bytes));
    }

    /**
     * 构造函数
     *
     * @param ins xml 的输入流
     * @throws SAXException 当读取数据出错或者 XML 格式无效时抛出此异常
     */
    public XmlNode(InputStream ins) throws SAXException {
        // Each instance builds its own factory, so the feature settings below affect only this
        // parse.
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            // 不加载外部实体
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException e) {
            // 解析器不支持这些特性时沿用默认设置
        }
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.parse(ins);
            // Only the root element is kept; the Document itself stays reachable through the
            // element's owner document.
            this.element = document.getDocumentElement();
        } catch (ParserConfigurationException e) {
            // 不太可能
        } catch (IOException e) {
            throw new SAXException(e);
        }
    }

    /**
     * 查找子节点，任意层次
     *
     * @param nodeName 子节点名称
     * @return 第一个符合条件的子节点
     */
    public XmlNode findDescendant(String nodeName) {
        // getElementsByTagName searches every descendant in document order, excluding this element
        // itself, so item(0) is the first match in a depth-first, pre-order walk; for
        // <a><b><c/></b><c/></a>, findDescendant("c") returns the c nested inside b.
        NodeList nodeList = this.element.getElementsByTagName(nodeName);
        if (nodeList == null || nodeList.getLength() <= 0) {
            return null;
        }
        return new XmlNode((Element) nodeList.item(0));
    }

    /**
     * 查找后代节点，任意层次
     *
     * @param nodeName  子节点名
     * @param attrName  属性名，为 null 忽略
     * @param attrValue 属性值
     * @return 第一个符合条件的后代节点
     */
    public XmlNode findFirstDescendant(String nodeName, String attrName, String attrValue) {
        List<XmlNode> list = this.filterDescendants(nodeName, attrName, attrValue);
        // An empty result gives null rather than throwing, the same convention
        // findFirstChildMatching uses.
        if (list.size() == 0) {
            return null;
        }
        return list.get(0);
    }

    /**
     * 查找后代节点，任意层次
     *
     * @param nodeName 子节点名
     * @return 返回后代节点列表
     */
    public List<XmlNode> findDescendants(String nodeName) {
        return this.filterDescendants(nodeName, null, null);
    }

    /**
     * 查找子节点
     *
     * @param nodeName 子节点名
     * @return 第一个符合条件的子节点
     */
    public XmlNode findChild(String nodeName) {
        return this.findFirstChildMatching(nodeName, null, null);
    }

    /**
     * 查找子节点
     *
     * @param nodeName  子节点名
     * @param attrName  属性名，为 null 忽略
     * @param attrValue 属性值,
     * @return 第一个符合条件的子节点
     */
    public XmlNode findFirstChildMatching(String nodeName, String attrName,
                                          String attrValue) {
        List<XmlNode> list = this.filterChildren(nodeName, attrName, attrValue);
        if (list.size() == 0) {
            return null;
        }
        return list.get(0);
    }

    /**
     * 查找子节点列表
     *
     * @param nodeName 子节点名
     * @return 子节点列表
     */
    public List<XmlNode> findChildren(String nodeName) {
        return this.filterChildren(nodeName, null, null);
    }

    /**
     * 筛选子节点
     *
     * @param nodeName  子节点名称
     * @param attrName  属性名,为 null 忽略
     * @param attrValue 属性值
     * @return 返回筛选出来的子节点列表
     */
    public List<XmlNode> filterChildren(String nodeName, String attrName,
                                        String attrValue) {
        // getChildNodes covers only direct children and includes text, comment and other
        // non-element nodes; matchElement drops those.
        NodeList childNodes = this.element.getChildNodes();

        return collectMatches(childNodes, nodeName, attrName, attrValue);
    }

    /**
     * 筛选后代节点
     *
     * @param nodeName  节点名称
     * @param attrName  属性名,为 null 忽略
     * @param attrValue 属性值
     * @return 返回筛选出来的后代节点列表
     */
    public List<XmlNode> filterDescendants(String nodeName, String attrName,
                                           String attrValue) {
        // The tag name is already enforced by the DOM query, so null is passed as nodeName to skip
        // a second comparison; under DOM rules a tag of "*" would match all descendants.
        NodeList descendantNodes = this.element.getElementsByTagName(nodeName);
        return collectMatches(descendantNodes, null, attrName, attrValue);
    }

    /**
     * 从节点集合中筛选节点
     */
    private static List<XmlNode> collectMatches(NodeList nodes, String nodeName, String attrName, String attrValue) {
        // Results keep the order of the source NodeList; an empty NodeList yields an empty list,
        // never null.
        List<XmlNode> list = new ArrayList<>();

        for (int i = 0; i < nodes.getLength(); ++i) {
            Node node = nodes.item(i);
            XmlNode match = matchElement(node, nodeName, attrName, attrValue);
            if (match != null) {
                list.add(match);
            }
        }

        return list;
    }

    /**
     * 判断节点是否匹配
     */
    private static XmlNode matchElement(Node node, String nodeName, String attrName, String attrValue) {
        // Text, comment and other non-element nodes never match, whatever the filters are.
        if (node.getNodeType() != Node.ELEMENT_NODE) {
            return null;
        }

        Element childElement = (Element) node;
        // Each filter that is null is skipped. Example: nodeName "item", attrName "id", attrValue
        // "3" matches <item id="3"/> but not <item id="4"/>, <item/> or <other id="3"/>; with
        // attrValue null, any <item> carrying an id attribute matches.
        boolean matches = (nodeName == null || nodeName.equals(childElement.getTagName()))
                && (attrName == null || childElement.hasAttribute(attrName))
                && (attrValue == null || attrValue.equals(childElement.getAttribute(attrName)));

        if (!matches) {
            return null;
        }

        return new XmlNode(childElement);
    }

    /**
     * 获取指定名称子节点的文本
     */
    public String getChildText(String nodeName) {
        XmlNode childNode = this.findChild(nodeName);
        // Returns null when no direct child has that name, which separates a missing child from an
        // empty one; an empty child yields "".
        return childNode == null ? null : childNode.getText();
    }

    /**
     * 获取属性
     */
    public String getAttribute(String attrName) {
        // DOM returns an empty string, not null, when the attribute is absent.
        return this.element.getAttribute(attrName);
    }

    @Override
    public String toString() {
        // No indentation is used, so the output is the declaration followed by the markup with no
        // added line breaks.
        return this.toXml(0);
    }

    /**
     * Returns the XML document that this node represents. If indent is
     * greater than 0 the XML elements are indented by that many spaces,
     * otherwise no indentation is written.
     */
    public String toXml(int indent) {
        return serialize(this.element, indent);
    }

    private String serialize(Element element, int indent) {
        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);

            // Writes the XML declaration with utf-8 encoding and no standalone attribute; the
            // StringWriter holds characters, so the encoding is only declared.
            serializer.startDocument("utf-8", null);

            String indentString = null;
            // Builds one indent unit, so indent 2 gives two spaces; zero or a negative value
            // leaves it null, which turns off all newlines in writeIndent.
            if (indent > 0) {
                char[] indentChars = new char[indent];
                Arrays.fill(indentChars, ' ');
                indentString = new String(indentChars);
            }

            writeElement(this.element, serializer, 0, indentString);
            serializer.endDocument();

            return writer.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Any serializer failure is printed and reported as a null result rather than thrown.
            return null;
        }
    }

    private void writeIndent(XmlSerializer serializer, int level, String indentString) throws Exception {
        // Example: with a two-space unit at level 3, this writes a newline and then six spaces;
        // level 0 writes just the newline, which puts the root on its own line after the
        // declaration.
        if (indentString != null) {
            serializer.text("\n");
            for (int i = 0; i < level; i++) {
                serializer.text(indentString);
            }
        }
    }

    /**
     * 获取节点的文本
     */
    public String getText() {
        NodeList childNodes = this.element.getChildNodes();
        // With exactly one child, that child's raw node value is returned untrimmed. Otherwise
        // text pieces are trimmed, CDATA is kept as is, and the pieces are joined without
        // separators, so "a <!-- x --> b" yields "ab".
        if (childNodes.getLength() == 1) {
            return childNodes.item(0).getNodeValue();
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < childNodes.getLength(); i++) {
            Node node = childNodes.item(i);
            builder.append(getNodeText(node));
        }
        return builder.toString();
    }

    private String getNodeText(Node node) {
        String text = null;
        // Only text and CDATA contribute; elements, comments and other types yield "", so they
        // vanish from the joined text.
        switch (node.getNodeType()) {
            case Node.TEXT_NODE:
                text = node.getNodeValue();
                if (text != null) {
                    // Trimming removes the whitespace the source used for layout, so re-indented
                    // output does not pile up extra blank space.
                    text = text.trim();
                }
                break;
            case Node.CDATA_SECTION_NODE:
                text = node.getNodeValue();
                break;
        }
        if (text == null)
            text = "";
        return text;
    }

    private void writeElement(Element element, XmlSerializer serializer,
                              int level, String indentString) throws Exception {
        String elementName = element.getTagName();
        writeIndent(serializer, level, indentString);
        // Tags and attributes are written with an empty namespace, using the names as they appear
        // in the DOM.
        serializer.startTag("", elementName);
        if (element.hasAttributes()) {
            NamedNodeMap attributes = element.getAttributes();
            for (int i = 0; i < attributes.getLength(); i++) {
                Attr attribute = (Attr) attributes.item(i);
                serializer.attribute("", attribute.getName(),
                        attribute.getValue());
            }
        }

        // elementCount decides whether the closing tag goes on its own indented line; elements
        // with only text stay on one line, such as <name>x</name>.
        int elementCount = 0;
        if (element.hasChildNodes()) {
            NodeList childNodes = element.getChildNodes();
            for (int j = 0; j < childNodes.getLength(); j++) {
                Node node = childNodes.item(j);
                // Comments, processing instructions and other node types match no case here, so
                // they are left out of the output.
                switch (node.getNodeType()) {
                    case Node.ELEMENT_NODE:
                        elementCount++;
                        writeElement((Element) node, serializer, level + 1,
                                indentString);
                        break;
                    case Node.TEXT_NODE:
                        serializer.text(this.getNodeText(node));
                        break;
                    case Node.CDATA_SECTION_NODE:
                        serializer.cdsect(this.getNodeText(node));
                        break;
                }
            }

            if (elementCount > 0) {
                writeIndent(serializer, level, indentString);
            }
        }

        serializer.endTag("", elementName);
    }
}
