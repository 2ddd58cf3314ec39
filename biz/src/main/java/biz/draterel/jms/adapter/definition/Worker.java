/*
 * Declares the typed XMLBeans view of a schema type that extends the named-object specification
 * and adds an optional boolean attribute called default. The type field ties the interface to its
 * schema type. Each Factory method passes that type and optional XmlOptions to the current
 * thread's context type loader, which builds an empty instance or parses one from a string, file,
 * URL, stream, reader, StAX reader, DOM node or XMLInputStream. Callers then work with the
 * attribute through the accessor pairs. The x-prefixed forms handle it as an XmlBoolean, and
 * isSetDefault and unsetDefault track whether it is present at all.
 */
package biz.draterel.jms.adapter.definition;

/**
 * Inherits the accessors of NamedObjectSpecification, so a Worker can be passed wherever that type
 * is expected.
 */
public interface Worker extends biz.draterel.jms.adapter.definition.NamedObjectSpecification
{
    /**
     * Resolved once, when the interface is initialized. The type system is looked up by its
     * package name through the class loader that defined Worker, and the handle picks this type
     * out of it. Every Factory method passes this value, so the loader knows which schema type to
     * create or check against.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(Worker.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sD931F9CDB9CB435BD716F814198502CA").resolveHandle("worker3b37type");
    
    /**
     * Gets the "default" attribute
     */
    boolean getDefault();
    
    /**
     * Gets (as xml) the "default" attribute
     */
    org.apache.xmlbeans.XmlBoolean xgetDefault();
    
    /**
     * True if has "default" attribute
     */
    boolean isSetDefault();
    
    /**
     * Sets the "default" attribute
     */
    void setDefault(boolean value);
    
    /**
     * Sets (as xml) the "default" attribute
     */
    void xsetDefault(org.apache.xmlbeans.XmlBoolean value);
    
    /**
     * Unsets the "default" attribute
     */
    void unsetDefault();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty instance that holds no parsed input; null options mean library
         * defaults. The loader is the current thread's context type loader, which can differ from
         * the loader used to resolve type above.
         */
        public static biz.draterel.jms.adapter.definition.Worker newInstance() {
          return (biz.draterel.jms.adapter.definition.Worker) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( biz.draterel.jms.adapter.definition.Worker.type, null );
        }
        
        /**
         * Forwards the given options to the loader unchanged; passing null gives the same result
         * as newInstance().
         */
        public static biz.draterel.jms.adapter.definition.Worker newInstance( org.apache.xmlbeans.XmlOptions options ) {
          return (biz.draterel.jms.adapter.definition.Worker) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( biz.draterel.jms.adapter.definition.Worker.type, options );
        }
        
        /**
         * Parses the whole string as an XML document of this type, and malformed XML surfaces as
         * XmlException. Each parse overload below follows this pattern: the source and Worker.type
         * go to the context type loader, and the result is cast back to Worker.
         */
        public static biz.draterel.jms.adapter.definition.Worker parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          return (biz.draterel.jms.adapter.definition.Worker) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, biz.draterel.jms.adapter.definition.Worker.type, null );
        }
        
        /**
         * Same as the string form, with the caller's options in place of null.
         */
        public static biz.draterel.jms.adapter.definition.Worker parse( java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (biz.draterel.jms.adapter.definition.Worker) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, biz.draterel.jms.adapter.definition.Worker.type, options );
        }
        
        /**
         * Reading the file can also fail with IOException, which is passed through unwrapped.
         */
        public static biz.draterel.jms.adapter.definition.Worker parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (biz.draterel.jms.adapter.definition.Worker) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, biz.draterel.jms.adapter.definition.Worker.type, null );
        }
        
        public static biz.draterel.jms.adapter.definition.Worker parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (biz.draterel.jms.adapter.definition.Worker) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, biz.draterel.jms.adapter.definition.Worker.type, options );
        }
        
        /**
         * The content is fetched through the URL, so resource or network errors surface as
         * IOException.
         */
        public static biz.draterel.jms.adapter.definition.Worker parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (biz.draterel.jms.adapter.definition.Worker) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, biz.draterel.jms.adapter.definition.Worker.type, null );
        }
        
        public static biz.draterel.jms.adapter.definition.Worker parse( java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (biz.draterel.jms.adapter.definition.Worker) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, biz.draterel.jms.adapter.definition.Worker.type, options );
        }
        
        /**
         * The stream is handed to the loader; this method itself does not close it.
         */
        public static biz.draterel.jms.adapter.definition.Worker parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (biz.draterel.jms.adapter.definition.Worker) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, biz.draterel.jms.adapter.definition.Worker.type, null );
        }
        
        public static biz.draterel.jms.adapter.definition.Worker parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (biz.draterel.jms.adapter.definition.Worker) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, biz.draterel.jms.adapter.definition.Worker.type, options );
        }
        
        /**
         * Character input, so the Reader has already decoded the text before the loader sees it.
         */
        public static biz.draterel.jms.adapter.definition.Worker parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (biz.draterel.jms.adapter.definition.Worker) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, biz.draterel.jms.adapter.definition.Worker.type, null );
        }
        
        public static biz.draterel.jms.adapter.definition.Worker parse( java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (biz.draterel.jms.adapter.definition.Worker) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, biz.draterel.jms.adapter.definition.Worker.type, options );
        }
        
        /**
         * Takes a StAX reader and, unlike the stream and file forms, declares only XmlException.
         */
        public static biz.draterel.jms.adapter.definition.Worker parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (biz.draterel.jms.adapter.definition.Worker) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, biz.draterel.jms.adapter.definition.Worker.type, null );
        }
        
        public static biz.draterel.jms.adapter.definition.Worker parse( javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (biz.draterel.jms.adapter.definition.Worker) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, biz.draterel.jms.adapter.definition.Worker.type, options );
        }
        
        /**
         * Builds the instance from an existing DOM node instead of text, so no IOException is
         * declared.
         */
        public static biz.draterel.jms.adapter.definition.Worker parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (biz.draterel.jms.adapter.definition.Worker) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, biz.draterel.jms.adapter.definition.Worker.type, null );
        }
        
        public static biz.draterel.jms.adapter.definition.Worker parse( org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (biz.draterel.jms.adapter.definition.Worker) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, biz.draterel.jms.adapter.definition.Worker.type, options );
        }
        
        /**
         * Uses the XMLBeans stream API, whose read errors arrive as XMLStreamException alongside
         * XmlException.
         */
        public static biz.draterel.jms.adapter.definition.Worker parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (biz.draterel.jms.adapter.definition.Worker) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, biz.draterel.jms.adapter.definition.Worker.type, null );
        }
        
        public static biz.draterel.jms.adapter.definition.Worker parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (biz.draterel.jms.adapter.definition.Worker) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, biz.draterel.jms.adapter.definition.Worker.type, options );
        }
        
        /**
         * Wraps the given stream so that its events are checked against Worker.type as they are
         * read. The caller reads from the returned stream instead of the original.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xmlInputStream) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xmlInputStream, biz.draterel.jms.adapter.definition.Worker.type, null );
        }
        
        /**
         * Same wrapping as above, with the caller's options forwarded to the loader.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xmlInputStream, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xmlInputStream, biz.draterel.jms.adapter.definition.Worker.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
}
