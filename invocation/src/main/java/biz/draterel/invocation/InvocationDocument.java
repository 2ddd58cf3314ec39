/*
 * Declares the typed document wrapper whose root child is an Invocation element, plus a static
 * Factory that creates, parses or validates such documents. The schema type constant is resolved
 * once, when the interface is initialized, through the class loader that loaded this interface.
 * Every factory method hands that constant to the context type loader so the loader knows which
 * type to build or check. Overloads come in pairs, and the one without options passes null, which
 * leaves XmlBeans on its default settings.
 */
package biz.draterel.invocation;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * An XML document type.
 */
public interface InvocationDocument extends XmlObject {
  /** The schema type of this element, as discovered from the Schema Type System. */
  SchemaType type = (SchemaType)
      XmlBeans.typeSystemForClassLoader(InvocationDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s793CC213E1187496AE9E5D1C5A21E77E").resolveHandle("invocation3473doctype");

  Invocation getInvocation();
  void setInvocation(Invocation invocation);
  /**
   * Creates a fresh, empty root invocation element that the caller then fills through the
   * Invocation setters.
   */
  Invocation addNewInvocation();

  /**
   * Static entry point for obtaining documents, since an interface cannot be constructed directly.
   */
  final class Factory {
    public static InvocationDocument newInstance() {
      // Builds an empty document of this schema type with no content yet; null options means
      // library defaults.
      return (InvocationDocument) XmlBeans.getContextTypeLoader().newInstance(type, null);
    }
    public static InvocationDocument newInstance(XmlOptions options) {
      return (InvocationDocument) XmlBeans.getContextTypeLoader().newInstance(type, options);
    }
    public static InvocationDocument parse(String xmlAsString) throws XmlException {
      // Parses the whole string as one document; malformed XML is reported as XmlException, not as
      // a null result.
      return (InvocationDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, type, null);
    }
    public static InvocationDocument parse(String xmlAsString, XmlOptions options) throws XmlException {
      return (InvocationDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, type, options);
    }
    public static InvocationDocument parse(File file) throws XmlException, IOException {
      // File and URL sources add IOException to the signature because their content has to be read
      // before it can be parsed.
      return (InvocationDocument) XmlBeans.getContextTypeLoader().parse(file, type, null);
    }
    public static InvocationDocument parse(File file, XmlOptions options) throws XmlException, IOException {
      return (InvocationDocument) XmlBeans.getContextTypeLoader().parse(file, type, options);
    }
    public static InvocationDocument parse(URL url) throws XmlException, IOException {
      return (InvocationDocument) XmlBeans.getContextTypeLoader().parse(url, type, null);
    }
    public static InvocationDocument parse(URL url, XmlOptions options) throws XmlException, IOException {
      return (InvocationDocument) XmlBeans.getContextTypeLoader().parse(url, type, options);
    }
    public static InvocationDocument parse(InputStream is) throws XmlException, IOException {
      // A byte stream lets the XML parser work out the character encoding itself, whereas the
      // Reader overload below receives characters that are already decoded.
      return (InvocationDocument) XmlBeans.getContextTypeLoader().parse(is, type, null);
    }
    public static InvocationDocument parse(InputStream is, XmlOptions options) throws XmlException, IOException {
      return (InvocationDocument) XmlBeans.getContextTypeLoader().parse(is, type, options);
    }
    public static InvocationDocument parse(Reader r) throws XmlException, IOException {
      return (InvocationDocument) XmlBeans.getContextTypeLoader().parse(r, type, null);
    }
    public static InvocationDocument parse(Reader r, XmlOptions options) throws XmlException, IOException {
      return (InvocationDocument) XmlBeans.getContextTypeLoader().parse(r, type, options);
    }
    public static InvocationDocument parse(XMLStreamReader sr) throws XmlException {
      // A StAX reader supplies its own events, so this overload declares no IOException.
      return (InvocationDocument) XmlBeans.getContextTypeLoader().parse(sr, type, null);
    }
    public static InvocationDocument parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
      return (InvocationDocument) XmlBeans.getContextTypeLoader().parse(sr, type, options);
    }
    public static InvocationDocument parse(Node node) throws XmlException {
      // Builds the typed document from an existing DOM node instead of from text.
      return (InvocationDocument) XmlBeans.getContextTypeLoader().parse(node, type, null);
    }
    public static InvocationDocument parse(Node node, XmlOptions options) throws XmlException {
      return (InvocationDocument) XmlBeans.getContextTypeLoader().parse(node, type, options);
    }

    public static InvocationDocument parse(XMLInputStream xis) throws XmlException, XMLStreamException {
      // This overload reads the XmlBeans XMLInputStream, which can also fail with that stream's
      // own XMLStreamException.
      return (InvocationDocument) XmlBeans.getContextTypeLoader().parse(xis, type, null);
    }
    public static InvocationDocument parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
      return (InvocationDocument) XmlBeans.getContextTypeLoader().parse(xis, type, options);
    }

    public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
      // Wraps the given stream so that events pulled through the wrapper are validated against
      // this document's schema type while they are read.
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, type, null);
    }
    public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, type, options);
    }

    private Factory() { } // No instance
  }
}
