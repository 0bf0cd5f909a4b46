/*
 * Exercises XmlNode, which wraps a parsed DOM element, on one fixed document with CDATA, a
 * comment, nested elements and mixed text. Parsing is checked from a String, from UTF-8 bytes and
 * from a stream. Lookups are checked both for direct children and for the whole subtree, with and
 * without an attribute filter. Text is checked for CDATA and for several text nodes, and output is
 * checked with and without indentation, including a round trip.
 */
package com.dalvilix.wd.huawei;

import com.dalvilix.wd.WdTestBase;

import org.junit.Test;
import org.xml.sax.SAXException;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

public class XmlNodeTest extends WdTestBase {
    /**
     * The ad elements sit at two depths: b1 and v1 are children of config, while b2 and x are
     * inside group. x has no kind attribute, and the null-filter case relies on that.
     */
    private static final String XML = "<config version=\"2\">\n"
            + "  <ad kind=\"banner\" id=\"b1\">横幅</ad>\n"
            + "  <ad kind=\"video\" id=\"v1\"><![CDATA[<raw> & ]]></ad>\n"
            + "  <!-- comment -->\n"
            + "  <group><ad kind=\"banner\" id=\"b2\"/><ad id=\"x\"/></group>\n"
            + "  <note> one <b>bold</b> two </note>\n"
            + "</config>";

    /**
     * Collects the id of each node in list order, so the assertions also check document order.
     */
    private static List<String> ids(List<XmlNode> nodes) {
        List<String> ids = new ArrayList<>();
        for (XmlNode node : nodes) ids.add(node.getAttribute("id"));
        return ids;
    }

    @Test
    public void parsesFromStringBytesAndStreamAndRejectsBadXml() throws Exception {
        byte[] bytes = XML.getBytes(StandardCharsets.UTF_8);
        // All three constructors must give the same root, and 横幅 also shows that the bytes are
        // read as UTF-8.
        for (XmlNode root : new XmlNode[]{new XmlNode(XML), new XmlNode(bytes), new XmlNode(new ByteArrayInputStream(bytes))}) {
            assertEquals("config", root.getElement().getTagName());
            assertEquals("横幅", root.getChildText("ad"));
        }
        try {
            // The closing tag does not match, so the constructor must throw SAXException rather
            // than return a partial tree.
            new XmlNode("<a><b></a>");
            fail();
        } catch (SAXException expected) {
        }
    }

    @Test
    public void findsChildrenAndDescendantsWithAndWithoutAnAttributeFilter() throws Exception {
        XmlNode root = new XmlNode(XML);
        // findChildren looks only one level down, so b2 and x inside group are not found.
        assertEquals(Arrays.asList("b1", "v1"), ids(root.findChildren("ad")));
        assertEquals(Arrays.asList("b1"), ids(root.filterChildren("ad", "kind", "banner")));
        assertEquals("v1", root.findFirstChildMatching("ad", "kind", "video").getAttribute("id"));
        // <b> exists only inside note, so findChild, which stays at the first level, gives null.
        assertNull(root.findChild("b"));
        assertNull(root.findFirstChildMatching("ad", "kind", "splash"));

        // Descendants come back depth-first, in document order.
        assertEquals(Arrays.asList("b1", "v1", "b2", "x"), ids(root.findDescendants("ad")));
        assertEquals(Arrays.asList("b1", "b2"), ids(root.filterDescendants("ad", "kind", "banner")));
        // A null value matches any node that has the attribute at all; x has no kind, so it is
        // left out.
        assertEquals(Arrays.asList("b1", "v1", "b2"), ids(root.filterDescendants("ad", "kind", null)));
        // Called on group, the search finds b2 and not b1, so the descendant search starts at the
        // node it is called on.
        assertEquals("b2", root.findChild("group").findFirstDescendant("ad", "kind", "banner").getAttribute("id"));
        assertNull(root.findFirstDescendant("ad", "kind", "splash"));
        assertEquals("bold", root.findDescendant("b").getText());
        assertNull(root.findDescendant("missing"));
    }

    @Test
    public void textOfOneOrSeveralChildNodes() throws Exception {
        XmlNode root = new XmlNode(XML);
        // CDATA content comes back as written, with < and & unescaped and the trailing space kept.
        assertEquals("<raw> & ", root.findFirstChildMatching("ad", "id", "v1").getText());
        // The direct text nodes of note are " one " and " two ". The result onetwo shows that each
        // is trimmed and the two are joined, while the text inside <b> is skipped.
        assertEquals("onetwo", root.getChildText("note"));
        assertNull(root.getChildText("missing"));
    }

    @Test
    public void writesXmlWithAndWithoutIndent() throws Exception {
        // The whitespace text between elements does not appear in the output, and the entities in
        // both the attribute and the text must be escaped again.
        XmlNode node = new XmlNode("<a x=\"1 &lt; 2\">\n <b>t &amp; u</b>\n <c/></a>");
        String head = "<?xml version='1.0' encoding='utf-8' ?>";
        // With indent 0 no newlines are written, and an empty element comes out as <c /> with a
        // space.
        assertEquals(head + "<a x=\"1 &lt; 2\"><b>t &amp; u</b><c /></a>", node.toXml(0));
        // An indent of 2 puts each element on its own line, two spaces per level of depth, and
        // also adds a newline after the declaration.
        assertEquals(head + "\n<a x=\"1 &lt; 2\">\n  <b>t &amp; u</b>\n  <c />\n</a>", node.toXml(2));
        // Reparsing the indented output and writing it flat gives the flat output again, so
        // indentation adds only whitespace that is dropped on reading.
        assertEquals(node.toXml(0), new XmlNode(node.toXml(2)).toXml(0));
        // toString on a child writes only that subtree, still headed by the XML declaration.
        assertEquals(head + "<b>t &amp; u</b>", node.findChild("b").toString());
    }
}
