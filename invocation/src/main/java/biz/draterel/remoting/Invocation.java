package biz.draterel.remoting;

import biz.draterel.invocation.InvocationDocument;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * A method call in transit: the method, its arguments and the caller's state. It travels as an
 * invocation document, with the arguments and the state encoded by java.beans.XMLEncoder.
 */
public class Invocation {
	/**
	 * Class.forName cannot load primitive names such as "int", so these are looked up here by
	 * their getName value.
	 */
	private static final Map PRIMITIVES=new HashMap();
	static {
		Class[] primitives={Boolean.TYPE, Byte.TYPE, Character.TYPE, Short.TYPE, Integer.TYPE, Long.TYPE, Float.TYPE, Double.TYPE};
		for (int i=0; i<primitives.length; i++) {
			PRIMITIVES.put(primitives[i].getName(), primitives[i]);
		}
	}

	private String declaringClass;
	private String methodName;
	private String[] parameterTypes;
	private Object[] args;
	private Object state;

	public Invocation(java.lang.reflect.Method method, Object[] args, Object state) {
		declaringClass=method.getDeclaringClass().getName();
		methodName=method.getName();
		Class[] types=method.getParameterTypes();
		parameterTypes=new String[types.length];
		for (int i=0; i<types.length; i++) {
			parameterTypes[i]=types[i].getName();
		}
		this.args=args==null ? new Object[0] : args;
		this.state=state;
	}

	public Invocation(InvocationDocument document) throws XmlException {
		biz.draterel.invocation.Invocation invocation=document.getInvocation();
		declaringClass=invocation.getDeclaringClass();
		methodName=invocation.getMethodName();
		parameterTypes=invocation.getParameterTypeArray();
		args=new Object[invocation.sizeOfArgArray()];
		for (int i=0; i<args.length; i++) {
			args[i]=decode(invocation.getArgArray(i));
		}
		if (invocation.isSetState()) {
			state=decode(invocation.getState());
		}
	}

	public InvocationDocument toDocument() throws XmlException {
		InvocationDocument ret=InvocationDocument.Factory.newInstance();
		biz.draterel.invocation.Invocation invocation=ret.addNewInvocation();
		invocation.setDeclaringClass(declaringClass);
		invocation.setMethodName(methodName);
		invocation.setParameterTypeArray(parameterTypes);
		// A null state writes no state element; the document constructor then leaves state null
		// through its isSetState check.
		if (state!=null) {
			invocation.addNewState().set(encode(state));
		}
		for (int i=0; i<args.length; i++) {
			invocation.addNewArg().set(encode(args[i]));
		}
		return ret;
	}

	private static XmlObject encode(Object obj) throws XmlException {
		ByteArrayOutputStream out=new ByteArrayOutputStream();
		XMLEncoder encoder=new XMLEncoder(out);
		encoder.writeObject(obj);
		// Closing the encoder writes the end of its document; the bytes are incomplete before this
		// call.
		encoder.close();
		// XMLEncoder writes UTF-8 by default, so the bytes are decoded with the same charset.
		return XmlObject.Factory.parse(new String(out.toByteArray(), StandardCharsets.UTF_8));
	}

	private static Object decode(XmlObject holder) {
		XmlCursor cursor=holder.newCursor();
		try {
			// Moves from the holder element to the encoder's root element inside it.
			cursor.toFirstChild();
			// The namespaces declared around the holder stay out of the encoder's document.
			Map namespaces=new HashMap();
			cursor.getAllNamespaces(namespaces);
			// setSaveOuter keeps the root element itself in the text, not only its contents.
			String xml=cursor.getObject().xmlText(new XmlOptions().setSaveOuter().setSaveImplicitNamespaces(namespaces));
			XMLDecoder decoder=new XMLDecoder(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
			try {
				return decoder.readObject();
			} finally {
				decoder.close();
			}
		} finally {
			cursor.dispose();
		}
	}

	public Object getState() {
		return state;
	}

	/**
	 * Calls the method on the target, found through the target's class loader, and rethrows what
	 * the method threw.
	 */
	public Object invoke(Object target) throws Exception {
		ClassLoader loader=target.getClass().getClassLoader();
		Class[] types=new Class[parameterTypes.length];
		for (int i=0; i<types.length; i++) {
			// Array types travel as descriptor names such as "[I" or "[Ljava.lang.String;", which
			// Class.forName resolves directly. Classes load without being initialized.
			types[i]=PRIMITIVES.containsKey(parameterTypes[i]) ? (Class) PRIMITIVES.get(parameterTypes[i]) : Class.forName(parameterTypes[i], false, loader);
		}
		// getMethod finds only public methods, inherited ones included.
		java.lang.reflect.Method method=Class.forName(declaringClass, false, loader).getMethod(methodName, types);
		try {
			return method.invoke(target, args);
		} catch (InvocationTargetException e) {
			if (e.getTargetException() instanceof Exception) {
				// The method's own exception is rethrown unwrapped, so callers see it as if the
				// call were local.
				throw (Exception) e.getTargetException();
			}
			throw (Error) e.getTargetException();
		}
	}
}
