package com.veldator.ws.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.veldator.mvc.DPanel;
import com.veldator.mvc.RemoteMethod;
import com.veldator.stubs.xtts.XttsServer;
import com.veldator.test.Gui;
import com.veldator.test.SoapEndpoint;
import com.veldator.test.Xtts;

/**
 * itgpWS.callWebService as a form calls it: the bean sits in a DPanel whose server is the XTTS
 * stand-in, with the properties the customizer sets for the loopback service's operation.
 */
public class itgpWSTest
{
	private XttsServer xtts;
	private SoapEndpoint endpoint;
	private itgpWS ws;

	@Before
	public void setUp() throws Exception
	{
		xtts = Xtts.start("");
		endpoint = new SoapEndpoint();
		Properties p = new Properties();
		p.setProperty("WSDL", endpoint.getWsdlAddress());
		p.setProperty("WSDL_NAME", "Calc");
		p.setProperty("-p", "calc");
		RemoteMethod rm = new RemoteMethod("com.veldator.server.ws.XTTGenerateWSClient", "createClientClasses");
		rm.addParam(p.getClass(), p);
		// This generates the classes for package calc and descriptor Calc, which the bean names
		// below.
		rm.call(xtts.getAddress());
		// The bean is built on the event thread, but callWebService is called from the test
		// thread.
		ws = Gui.onEdt(() -> {
			DPanel form = new DPanel();
			form.setServerAddress(xtts.getAddress());
			itgpWS bean = new itgpWS();
			form.add(bean);
			bean.setXttStubPackageName("calc");
			bean.setXttDescriptorName("Calc");
			bean.setXttServiceName("CalculatorService");
			bean.setXttPortName("CalculatorPort");
			bean.setXttOperationName("add");
			return bean;
		});
	}

	@After
	public void tearDown()
	{
		endpoint.stop();
		xtts.stop();
	}

	@Test
	public void callWebServiceReturnsTheEndpointsAnswer() throws Exception
	{
		// SoapEndpoint answers 2 + 3 with 5, which comes back as an Integer.
		assertEquals(Integer.valueOf(5), ws.callWebService(new Object[] { Integer.valueOf(2), Integer.valueOf(3) }));
	}

	@Test
	public void callWebServiceThrowsTheServiceFault() throws Exception
	{
		try
		{
			// b = 0 makes the endpoint answer with a fault and status 500. Its faultstring is
			// expected in the exception message.
			ws.callWebService(new Object[] { Integer.valueOf(2), Integer.valueOf(0) });
			fail("no exception");
		}
		catch (RuntimeException e)
		{
			assertTrue(e.getMessage(), e.getMessage().contains("b must not be 0"));
		}
	}
}
