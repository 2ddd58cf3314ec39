/*
 * Writes definition XML to a temporary file and parses it with the generated AdapterDocument
 * factory. The tests check that worker, context, connection and listener values read back,
 * including how absent attributes read, and that a malformed document fails to parse.
 */
package biz.draterel.jms.adapter.definition;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.apache.xmlbeans.XmlException;
import org.junit.Test;

public class DefinitionTest {
	/**
	 * The file is deleted when the JVM exits. The text is written as UTF-8 bytes, and the XML
	 * carries no declaration naming any other encoding.
	 */
	private static File write(String xml) throws Exception {
		File ret=File.createTempFile("definition", ".xml");
		ret.deleteOnExit();
		Files.write(ret.toPath(), xml.getBytes("UTF-8"));
		return ret;
	}

	@Test
	public void readsBackADefinitionFile() throws Exception {
		File file=write("<adapter xmlns='http://www.draterel.biz/jms/adapter/definition'>"
				+"<worker name='main' class='biz.draterel.util.ThreadPoolWorker' default='true'><property name='threads'>4</property></worker>"
				+"<worker name='slow' class='W' default='false'/><worker name='other' class='W'/>"
				+"<bind-type name='xml' class='C'/>"
				+"<context name='jms' root='r'><property name='java.naming.provider.url'>vm://x</property>"
				+"<connection name='c' connection-factory='ConnectionFactory'>"
				+"<listener destination='in' bind-type='xml' pooled='true' reply-time-to-live='5'><property name='p'>v</property><processor class='P'/></listener>"
				+"</connection></context></adapter>");
		// Parsing checks only that the XML is well formed, so the placeholder class names such as
		// W, C and P are accepted.
		AdapterDocument.Adapter adapter=AdapterDocument.Factory.parse(file).getAdapter();

		Worker[] workers=adapter.getWorkerArray();
		assertEquals(3, workers.length);
		assertEquals("main", workers[0].getName());
		assertEquals("biz.draterel.util.ThreadPoolWorker", workers[0].getClass1());
		assertEquals("threads", workers[0].getPropertyArray(0).getName());
		assertEquals("4", workers[0].getPropertyArray(0).getStringValue());
		// Three cases are covered: default set to true, set to false, and absent.
		assertTrue(workers[0].isSetDefault() && workers[0].getDefault());
		assertTrue(workers[1].isSetDefault() && !workers[1].getDefault());
		// When the attribute is absent, isSetDefault is false and getDefault reads as false.
		assertFalse(workers[2].isSetDefault() || workers[2].getDefault());

		Context context=adapter.getContextArray(0);
		assertEquals("r", context.getRoot());
		assertEquals("vm://x", context.getPropertyArray(0).getStringValue());
		Listener listener=context.getConnectionArray(0).getListenerArray(0);
		assertEquals("ConnectionFactory", context.getConnectionArray(0).getConnectionFactory());
		assertEquals("P", listener.getProcessor().getClass1());
		assertTrue(listener.getPooled());
		// The listener element has no no-local attribute, so getNoLocal reads false, and getWorker
		// is null because no worker attribute is given.
		assertFalse(listener.getNoLocal());
		assertNull(listener.getWorker());
		assertEquals(5, listener.getReplyTimeToLive());
	}

	@Test(expected=XmlException.class)
	public void malformedDocumentFails() throws Exception {
		// The worker and adapter elements are never closed, so parsing raises XmlException.
		AdapterDocument.Factory.parse(write("<adapter xmlns='http://www.draterel.biz/jms/adapter/definition'><worker>"));
	}
}
