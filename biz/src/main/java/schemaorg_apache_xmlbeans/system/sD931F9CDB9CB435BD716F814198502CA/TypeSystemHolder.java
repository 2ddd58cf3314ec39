/*
 * Loads and holds the one schema type system object for its package, which Worker.type reaches by
 * naming this package. Class initialization runs loadTypeSystem, which builds SchemaTypeSystemImpl
 * reflectively with this class as the constructor argument.
 */
package schemaorg_apache_xmlbeans.system.sD931F9CDB9CB435BD716F814198502CA;

public class TypeSystemHolder
{
    private TypeSystemHolder() { }
    
    /** Returns the singleton typesystem object. */
    public static final org.apache.xmlbeans.SchemaTypeSystem typeSystem = loadTypeSystem();
    
    private static final org.apache.xmlbeans.SchemaTypeSystem loadTypeSystem() {
        // Loads the implementation through this class's own loader and initializes it, then calls
        // its constructor that takes a Class.
        try {
            return (org.apache.xmlbeans.SchemaTypeSystem)
                Class.forName("org.apache.xmlbeans.impl.schema.SchemaTypeSystemImpl", true,
                    (typeSystemHolderClass == null ? (typeSystemHolderClass = loadClass("schemaorg_apache_xmlbeans.system.sD931F9CDB9CB435BD716F814198502CA.TypeSystemHolder")) : typeSystemHolderClass).getClassLoader()
                    ).getConstructor(
                        new Class[]{classClass == null ? (classClass = loadClass("java.lang.Class")) : classClass}
                        ).newInstance(new Object[]{typeSystemHolderClass == null ? (typeSystemHolderClass = loadClass("schemaorg_apache_xmlbeans.system.sD931F9CDB9CB435BD716F814198502CA.TypeSystemHolder")) : typeSystemHolderClass}
                    );
        }
        catch (ClassNotFoundException e) {
            throw new RuntimeException("Cannot load org.apache.xmlbeans.impl.SchemaTypeSystemImpl: make sure xbean.jar is on the classpath.", e);
        }
        catch (Exception e) {
            // Covers any other reflective failure, such as a missing constructor or an exception
            // thrown inside it.
            throw new RuntimeException("Could not instantiate SchemaTypeSystemImpl (" + e.toString() + "): is the version of xbean.jar correct?", e);
        }
    }
    
    static Class loadClass(String name) {
        try { return Class.forName(name); }
        catch (ClassNotFoundException e) { throw (java.lang.NoClassDefFoundError) new java.lang.NoClassDefFoundError().initCause(e); }
    }
    
    /**
     * These fields have no initializer, so the values assigned while typeSystem is initialized
     * earlier are not reset to null.
     */
    static Class typeSystemHolderClass;
    static Class classClass;
}
