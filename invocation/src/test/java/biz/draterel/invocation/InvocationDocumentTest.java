/*
 * Builds invocation and stack-frame documents by hand, serializes them with xmlText and parses
 * them back to check that every field survives. The invocation test also exercises the generated
 * editing methods for the parameter type list and the optional state.
 */
package biz.draterel.invocation;

import static org.junit.Assert.*;

import java.math.BigInteger;

import org.apache.xmlbeans.XmlObject;
import org.junit.Test;

public class InvocationDocumentTest {
	@Test
	public void invocationDocumentRoundTrips() throws Exception {
		InvocationDocument document=InvocationDocument.Factory.newInstance();
		Invocation invocation=document.addNewInvocation();
		invocation.setDeclaringClass("a.Service");
		invocation.setMethodName("call");
		invocation.addParameterType("int");
		invocation.addParameterType("java.lang.String");
		// The state and argument contents are arbitrary XML here, not XMLEncoder output, so the
		// checks only look for their text.
		invocation.addNewState().set(XmlObject.Factory.parse("<user>joe</user>"));
		invocation.addNewArg().set(XmlObject.Factory.parse("<int>1</int>"));
		invocation.addNewArg().set(XmlObject.Factory.parse("<string>two</string>"));

		Invocation parsed=InvocationDocument.Factory.parse(document.xmlText()).getInvocation();
		assertEquals("a.Service", parsed.getDeclaringClass());
		assertEquals("call", parsed.getMethodName());
		assertArrayEquals(new String[] {"int", "java.lang.String"}, parsed.getParameterTypeArray());
		assertTrue(parsed.isSetState());
		assertTrue(parsed.getState().xmlText().contains("joe"));
		assertEquals(2, parsed.sizeOfArgArray());
		assertTrue(parsed.getArgArray(1).xmlText().contains("two"));

		// Inserting at index 1 shifts "java.lang.String" from index 1 to 2.
		parsed.insertParameterType(1, "long");
		assertArrayEquals(new String[] {"int", "long", "java.lang.String"}, parsed.getParameterTypeArray());
		// Removing index 0 drops "int", which leaves the two remaining names in order.
		parsed.removeParameterType(0);
		assertArrayEquals(new String[] {"long", "java.lang.String"}, parsed.getParameterTypeArray());
		parsed.unsetState();
		assertFalse(parsed.isSetState());
	}

	@Test
	public void stackFrameRoundTrips() throws Exception {
		StackFrame frame=StackFrame.Factory.newInstance();
		frame.setFile("Service.java");
		frame.setDeclaringClass("a.Service");
		frame.setMethod("call");
		// The line number is a BigInteger, and the check compares it by value after the round
		// trip.
		frame.setLine(BigInteger.valueOf(42));

		StackFrame parsed=StackFrame.Factory.parse(frame.xmlText());
		assertEquals("Service.java", parsed.getFile());
		assertEquals("a.Service", parsed.getDeclaringClass());
		assertEquals("call", parsed.getMethod());
		assertEquals(BigInteger.valueOf(42), parsed.getLine());
	}
}
