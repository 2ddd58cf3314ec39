/*
 * Declares a typed XML element for one stack frame, with four single-valued children: file,
 * declaring class, method and line. Each child has a plain accessor pair that works with Java
 * values and an x-prefixed pair that works with the XmlBeans typed objects, XmlString or
 * XmlInteger, which expose the XML value itself. The schema type constant is resolved once from
 * this interface's class loader. The nested Factory passes that constant to the context type
 * loader for creation, parsing and stream validation, and overloads without options pass null.
 */
package biz.draterel.invocation;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigInteger;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlInteger;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * An XML stack-frame.
 */
public interface StackFrame extends XmlObject {
  /** The schema type of this element, as discovered from the Schema Type System. */
  SchemaType type = (SchemaType)
      XmlBeans.typeSystemForClassLoader(StackFrame.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s793CC213E1187496AE9E5D1C5A21E77E").resolveHandle("stackframe469dtype");

  /**
   * Plain string view of the file child, converted from the element's text.
   */
  String getFile();

  /**
   * The x-form returns the typed XmlString so callers can work with the XML value rather than a
   * converted Java string.
   */
  XmlString xgetFile();

  void setFile(String file);

  /**
   * Takes a typed XmlString so a value that is already an XML object can be stored without first
   * turning it into a Java string.
   */
  void xsetFile(XmlString file);

  String getDeclaringClass();

  XmlString xgetDeclaringClass();

  void setDeclaringClass(String declaringClass);

  void xsetDeclaringClass(XmlString declaringClass);

  String getMethod();

  XmlString xgetMethod();

  void setMethod(String method);

  void xsetMethod(XmlString method);

  /**
   * The line number is a BigInteger, matching the unbounded XML integer type, so values outside
   * the long range are not truncated.
   */
  BigInteger getLine();

  /**
   * Typed view of the line child, for callers that need the XML integer object instead of a
   * BigInteger.
   */
  XmlInteger xgetLine();

  void setLine(BigInteger line);

  /**
   * Sets the line from an XmlInteger, the typed counterpart of setLine.
   */
  void xsetLine(XmlInteger line);

  /**
   * Static creation and parsing entry point, needed because the stack frame is an interface.
   */
  final class Factory {
    public static StackFrame newInstance() {
      // Returns a new, empty stack frame whose four children are not set yet.
      return (StackFrame) XmlBeans.getContextTypeLoader().newInstance(type, null);
    }
    public static StackFrame newInstance(XmlOptions options) {
      return (StackFrame) XmlBeans.getContextTypeLoader().newInstance(type, options);
    }
    public static StackFrame parse(String xmlAsString) throws XmlException {
      // Parses a string whose root must fit the stack-frame type; parse failures surface as
      // XmlException.
      return (StackFrame) XmlBeans.getContextTypeLoader().parse(xmlAsString, type, null);
    }
    public static StackFrame parse(String xmlAsString, XmlOptions options) throws XmlException {
      return (StackFrame) XmlBeans.getContextTypeLoader().parse(xmlAsString, type, options);
    }
    public static StackFrame parse(File file) throws XmlException, IOException {
      // The File and URL variants also declare IOException because they must read their source
      // first.
      return (StackFrame) XmlBeans.getContextTypeLoader().parse(file, type, null);
    }
    public static StackFrame parse(File file, XmlOptions options) throws XmlException, IOException {
      return (StackFrame) XmlBeans.getContextTypeLoader().parse(file, type, options);
    }
    public static StackFrame parse(URL url) throws XmlException, IOException {
      return (StackFrame) XmlBeans.getContextTypeLoader().parse(url, type, null);
    }
    public static StackFrame parse(URL url, XmlOptions options) throws XmlException, IOException {
      return (StackFrame) XmlBeans.getContextTypeLoader().parse(url, type, options);
    }
    public static StackFrame parse(InputStream is) throws XmlException, IOException {
      // Byte input lets the parser detect the character encoding itself; the Reader variant takes
      // characters that are already decoded.
      return (StackFrame) XmlBeans.getContextTypeLoader().parse(is, type, null);
    }
    public static StackFrame parse(InputStream is, XmlOptions options) throws XmlException, IOException {
      return (StackFrame) XmlBeans.getContextTypeLoader().parse(is, type, options);
    }
    public static StackFrame parse(Reader r) throws XmlException, IOException {
      return (StackFrame) XmlBeans.getContextTypeLoader().parse(r, type, null);
    }
    public static StackFrame parse(Reader r, XmlOptions options) throws XmlException, IOException {
      return (StackFrame) XmlBeans.getContextTypeLoader().parse(r, type, options);
    }
    public static StackFrame parse(XMLStreamReader sr) throws XmlException {
      // Reads from a StAX reader that is already open; no IOException is declared here.
      return (StackFrame) XmlBeans.getContextTypeLoader().parse(sr, type, null);
    }
    public static StackFrame parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
      return (StackFrame) XmlBeans.getContextTypeLoader().parse(sr, type, options);
    }
    public static StackFrame parse(Node node) throws XmlException {
      // Converts an existing DOM node into the typed stack frame.
      return (StackFrame) XmlBeans.getContextTypeLoader().parse(node, type, null);
    }
    public static StackFrame parse(Node node, XmlOptions options) throws XmlException {
      return (StackFrame) XmlBeans.getContextTypeLoader().parse(node, type, options);
    }

    public static StackFrame parse(XMLInputStream xis) throws XmlException, XMLStreamException {
      // Accepts the XmlBeans XMLInputStream, which adds its own XMLStreamException.
      return (StackFrame) XmlBeans.getContextTypeLoader().parse(xis, type, null);
    }
    public static StackFrame parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
      return (StackFrame) XmlBeans.getContextTypeLoader().parse(xis, type, options);
    }

    public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
      // Returns a stream wrapper that checks events against the stack-frame schema type as they
      // pass through it.
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, type, null);
    }
    public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, type, options);
    }

    private Factory() { } // No instance
  }
}
