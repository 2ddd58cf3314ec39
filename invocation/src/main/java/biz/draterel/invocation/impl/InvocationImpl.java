/*
 * Backs the Invocation element with the XmlBeans store: each accessor locks the document monitor,
 * checks that the element is still attached, then finds, adds, inserts or removes child elements
 * keyed by one of five qualified names. The single-valued children declaring-class, method-name
 * and state are created the first time they are set, and they read as null while absent. The
 * repeated children parameter-type and arg are addressed by zero-based index, and an index lookup
 * that finds nothing throws IndexOutOfBoundsException. Plain accessors convert through Java
 * strings, while the x-prefixed ones return or copy the typed store objects. StateImpl and ArgImpl
 * are empty complex-content holders for the nested elements.
 */
package biz.draterel.invocation.impl;

import biz.draterel.invocation.Invocation;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class InvocationImpl extends XmlComplexContentImpl implements Invocation
{
	/**
	 * Forwards the schema type to XmlComplexContentImpl, which uses it to govern this element's
	 * content.
	 */
	public InvocationImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Every store lookup below is keyed by one of these qualified names, so each must match the
     * schema exactly; a mismatch makes the getters return null or empty arrays.
     */
    private static final javax.xml.namespace.QName DECLARINGCLASS$0 = 
        new javax.xml.namespace.QName("http://www.draterel.biz/invocation", "declaring-class");
    private static final javax.xml.namespace.QName METHODNAME$2 = 
        new javax.xml.namespace.QName("http://www.draterel.biz/invocation", "method-name");
    private static final javax.xml.namespace.QName PARAMETERTYPE$4 = 
        new javax.xml.namespace.QName("http://www.draterel.biz/invocation", "parameter-type");
    private static final javax.xml.namespace.QName STATE$6 = 
        new javax.xml.namespace.QName("http://www.draterel.biz/invocation", "state");
    private static final javax.xml.namespace.QName ARG$8 = 
        new javax.xml.namespace.QName("http://www.draterel.biz/invocation", "arg");
    
    
    /**
     * Gets the "declaring-class" element
     */
    public java.lang.String getDeclaringClass()
    {
        // The monitor is shared across the whole document, so concurrent access to any element of
        // the same document is serialized.
        synchronized (monitor())
        {
            // Fails fast if this element has been removed from its document, before the store is
            // touched.
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Index 0 selects the first declaring-class child. An absent element gives null, while
            // a present but empty element gives an empty string.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(DECLARINGCLASS$0, 0);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "declaring-class" element
     */
    public org.apache.xmlbeans.XmlString xgetDeclaringClass()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Returns the live XmlString held in the store, or null when absent, so changing the
            // returned object changes the document.
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(DECLARINGCLASS$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "declaring-class" element
     */
    public void setDeclaringClass(java.lang.String declaringClass)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(DECLARINGCLASS$0, 0);
            // The find-or-add step means the first call creates the element and later calls
            // overwrite that same element, so repeated sets never add a second declaring-class
            // child.
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(DECLARINGCLASS$0);
            }
            target.setStringValue(declaringClass);
        }
    }
    
    /**
     * Sets (as xml) the "declaring-class" element
     */
    public void xsetDeclaringClass(org.apache.xmlbeans.XmlString declaringClass)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(DECLARINGCLASS$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(DECLARINGCLASS$0);
            }
            // set copies the value of the argument into the stored element; the argument itself is
            // not attached to the document.
            target.set(declaringClass);
        }
    }
    
    /**
     * Gets the "method-name" element
     */
    public java.lang.String getMethodName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Same lookup as for declaring-class, on the method-name child: null when it is
            // absent.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(METHODNAME$2, 0);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "method-name" element
     */
    public org.apache.xmlbeans.XmlString xgetMethodName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(METHODNAME$2, 0);
            return target;
        }
    }
    
    /**
     * Sets the "method-name" element
     */
    public void setMethodName(java.lang.String methodName)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // As with declaring-class, the setter creates the method-name element only if none
            // exists yet.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(METHODNAME$2, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(METHODNAME$2);
            }
            target.setStringValue(methodName);
        }
    }
    
    /**
     * Sets (as xml) the "method-name" element
     */
    public void xsetMethodName(org.apache.xmlbeans.XmlString methodName)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(METHODNAME$2, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(METHODNAME$2);
            }
            target.set(methodName);
        }
    }
    
    /**
     * Gets array of all "parameter-type" elements
     */
    public java.lang.String[] getParameterTypeArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            java.util.List targetList = new java.util.ArrayList();
            // Collects every parameter-type child in document order; with none, the array below
            // has length zero rather than being null.
            get_store().find_all_element_users(PARAMETERTYPE$4, targetList);
            java.lang.String[] result = new java.lang.String[targetList.size()];
            for (int i = 0, len = targetList.size() ; i < len ; i++)
                result[i] = ((org.apache.xmlbeans.SimpleValue)targetList.get(i)).getStringValue();
            return result;
        }
    }
    
    /**
     * Gets ith "parameter-type" element
     */
    public java.lang.String getParameterTypeArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Zero-based lookup: with two parameter-type children, i = 2 finds nothing, and that
            // null is turned into IndexOutOfBoundsException instead of being returned.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(PARAMETERTYPE$4, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) array of all "parameter-type" elements
     */
    public org.apache.xmlbeans.XmlString[] xgetParameterTypeArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            java.util.List targetList = new java.util.ArrayList();
            get_store().find_all_element_users(PARAMETERTYPE$4, targetList);
            org.apache.xmlbeans.XmlString[] result = new org.apache.xmlbeans.XmlString[targetList.size()];
            // toArray fills the presized array with the live store objects, so edits to them write
            // through to the document.
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets (as xml) ith "parameter-type" element
     */
    public org.apache.xmlbeans.XmlString xgetParameterTypeArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(PARAMETERTYPE$4, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "parameter-type" element
     */
    public int sizeOfParameterTypeArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Counts only parameter-type children; arg and state children do not affect the
            // result.
            return get_store().count_elements(PARAMETERTYPE$4);
        }
    }
    
    /**
     * Sets array of all "parameter-type" element
     */
    public void setParameterTypeArray(java.lang.String[] parameterTypeArray)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // arraySetterHelper replaces the existing parameter-type children so their number and
            // order match the given array.
            arraySetterHelper(parameterTypeArray, PARAMETERTYPE$4);
        }
    }
    
    /**
     * Sets ith "parameter-type" element
     */
    public void setParameterTypeArray(int i, java.lang.String parameterType)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Setting by index never grows the list; use insertParameterType or addParameterType
            // to add an element.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(PARAMETERTYPE$4, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            target.setStringValue(parameterType);
        }
    }
    
    /**
     * Sets (as xml) array of all "parameter-type" element
     */
    public void xsetParameterTypeArray(org.apache.xmlbeans.XmlString[] parameterTypeArray)
    {
        synchronized (monitor())
        {
            check_orphaned();
            arraySetterHelper(parameterTypeArray, PARAMETERTYPE$4);
        }
    }
    
    /**
     * Sets (as xml) ith "parameter-type" element
     */
    public void xsetParameterTypeArray(int i, org.apache.xmlbeans.XmlString parameterType)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(PARAMETERTYPE$4, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            target.set(parameterType);
        }
    }
    
    /**
     * Inserts the value as the ith "parameter-type" element
     */
    public void insertParameterType(int i, java.lang.String parameterType)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // The new element goes in before the current ith parameter-type, shifting later ones
            // up by one: inserting at 0 into [a, b] gives [new, a, b].
            org.apache.xmlbeans.SimpleValue target = 
                (org.apache.xmlbeans.SimpleValue)get_store().insert_element_user(PARAMETERTYPE$4, i);
            target.setStringValue(parameterType);
        }
    }
    
    /**
     * Appends the value as the last "parameter-type" element
     */
    public void addParameterType(java.lang.String parameterType)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Appends after the last existing parameter-type child.
            target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(PARAMETERTYPE$4);
            target.setStringValue(parameterType);
        }
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "parameter-type" element
     */
    public org.apache.xmlbeans.XmlString insertNewParameterType(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // The returned XmlString is empty until the caller sets it, and the element already
            // sits in the document at index i.
            target = (org.apache.xmlbeans.XmlString)get_store().insert_element_user(PARAMETERTYPE$4, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "parameter-type" element
     */
    public org.apache.xmlbeans.XmlString addNewParameterType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(PARAMETERTYPE$4);
            return target;
        }
    }
    
    /**
     * Removes the ith "parameter-type" element
     */
    public void removeParameterType(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Later elements shift down by one: removing index 0 from [a, b, c] leaves [b, c],
            // with b now at index 0.
            get_store().remove_element(PARAMETERTYPE$4, i);
        }
    }
    
    /**
     * Gets the "state" element
     */
    public biz.draterel.invocation.Invocation.State getState()
    {
        synchronized (monitor())
        {
            check_orphaned();
            biz.draterel.invocation.Invocation.State target = null;
            // state is optional, so null here means absent, which is the same case in which
            // isSetState returns false.
            target = (biz.draterel.invocation.Invocation.State)get_store().find_element_user(STATE$6, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * True if has "state" element
     */
    public boolean isSetState()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Tests presence by counting, so calling it never creates a state element.
            return get_store().count_elements(STATE$6) != 0;
        }
    }
    
    /**
     * Sets the "state" element
     */
    public void setState(biz.draterel.invocation.Invocation.State state)
    {
        synchronized (monitor())
        {
            check_orphaned();
            biz.draterel.invocation.Invocation.State target = null;
            // Find-or-add keeps one state child, and set then copies the argument's content into
            // it instead of attaching the argument.
            target = (biz.draterel.invocation.Invocation.State)get_store().find_element_user(STATE$6, 0);
            if (target == null)
            {
                target = (biz.draterel.invocation.Invocation.State)get_store().add_element_user(STATE$6);
            }
            target.set(state);
        }
    }
    
    /**
     * Appends and returns a new empty "state" element
     */
    public biz.draterel.invocation.Invocation.State addNewState()
    {
        synchronized (monitor())
        {
            check_orphaned();
            biz.draterel.invocation.Invocation.State target = null;
            // Appends without checking for an existing state child, unlike setState; getState,
            // setState and unsetState all address only index 0.
            target = (biz.draterel.invocation.Invocation.State)get_store().add_element_user(STATE$6);
            return target;
        }
    }
    
    /**
     * Unsets the "state" element
     */
    public void unsetState()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes only the first state child.
            get_store().remove_element(STATE$6, 0);
        }
    }
    
    /**
     * Gets array of all "arg" elements
     */
    public biz.draterel.invocation.Invocation.Arg[] getArgArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            java.util.List targetList = new java.util.ArrayList();
            // Returns the live Arg objects in document order, or a zero-length array when there
            // are none.
            get_store().find_all_element_users(ARG$8, targetList);
            biz.draterel.invocation.Invocation.Arg[] result = new biz.draterel.invocation.Invocation.Arg[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets ith "arg" element
     */
    public biz.draterel.invocation.Invocation.Arg getArgArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            biz.draterel.invocation.Invocation.Arg target = null;
            // A missing index is reported by exception, so an in-range call never returns null.
            target = (biz.draterel.invocation.Invocation.Arg)get_store().find_element_user(ARG$8, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "arg" element
     */
    public int sizeOfArgArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Counts only arg children, for use as the upper bound of the indexed accessors.
            return get_store().count_elements(ARG$8);
        }
    }
    
    /**
     * Sets array of all "arg" element
     */
    public void setArgArray(biz.draterel.invocation.Invocation.Arg[] argArray)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Makes the arg children match the given array in length and order, taking each
            // child's content from the corresponding array element.
            arraySetterHelper(argArray, ARG$8);
        }
    }
    
    /**
     * Sets ith "arg" element
     */
    public void setArgArray(int i, biz.draterel.invocation.Invocation.Arg arg)
    {
        synchronized (monitor())
        {
            check_orphaned();
            biz.draterel.invocation.Invocation.Arg target = null;
            // Replaces an existing arg by copying the argument's content; an index with no element
            // throws instead of appending.
            target = (biz.draterel.invocation.Invocation.Arg)get_store().find_element_user(ARG$8, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            target.set(arg);
        }
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "arg" element
     */
    public biz.draterel.invocation.Invocation.Arg insertNewArg(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            biz.draterel.invocation.Invocation.Arg target = null;
            // Inserts an empty arg before the current ith one, and the caller fills the returned
            // element.
            target = (biz.draterel.invocation.Invocation.Arg)get_store().insert_element_user(ARG$8, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "arg" element
     */
    public biz.draterel.invocation.Invocation.Arg addNewArg()
    {
        synchronized (monitor())
        {
            check_orphaned();
            biz.draterel.invocation.Invocation.Arg target = null;
            // Appends an empty arg after the last one and returns it for the caller to fill.
            target = (biz.draterel.invocation.Invocation.Arg)get_store().add_element_user(ARG$8);
            return target;
        }
    }
    
    /**
     * Removes the ith "arg" element
     */
    public void removeArg(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Later args move down by one index after the removal.
            get_store().remove_element(ARG$8, i);
        }
    }
    /**
     * An XML state element.
     *
     * This is a complex type.
     */
    public static class StateImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements biz.draterel.invocation.Invocation.State
    {
        /**
         * Adds no accessors of its own, so state content is reached only through the XmlObject
         * methods it inherits.
         */
        public StateImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
    }
    /**
     * An XML arg element.
     *
     * This is a complex type.
     */
    public static class ArgImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements biz.draterel.invocation.Invocation.Arg
    {
        /**
         * Like StateImpl, it only forwards its schema type, so arg content is handled through the
         * inherited XmlObject methods.
         */
        public ArgImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
    }
}
