package com.veldator.test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * A small SOAP 1.1 web service on a free loopback port, made for the web-service tests:
 * "CalculatorService", port "CalculatorPort", document/literal operation add(int a, int b) returning
 * a + b. GET ?wsdl serves its WSDL; b = 0 answers with a SOAP fault.
 */
public final class SoapEndpoint
{
	/**
	 * An element a or b, with any prefix, holding a signed decimal. The last match of each name
	 * wins, and a missing one stays 0. A value outside the int range makes parseInt throw.
	 */
	private static final Pattern VALUE = Pattern.compile("<(?:\\w+:)?(a|b)>(-?\\d+)</");
	private final HttpServer server;

	public SoapEndpoint() throws IOException
	{
		// Port 0 lets the system pick a free port, and a backlog of 0 uses the system default.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/calc", this::serve);
		server.start();
	}

	public String getAddress()
	{
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/calc";
	}

	public String getWsdlAddress()
	{
		return getAddress() + "?wsdl";
	}

	public void stop()
	{
		server.stop(0);
	}

	public String wsdl()
	{
		// soap:address is built from getAddress, so it names the port chosen at start. The Node
		// test replaces exact pieces of this text, so changing them breaks that test.
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<definitions xmlns=\"http://schemas.xmlsoap.org/wsdl/\" xmlns:soap=\"http://schemas.xmlsoap.org/wsdl/soap/\""
				+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:tns=\"http://example.com/calc\" targetNamespace=\"http://example.com/calc\">"
				+ "<types><xsd:schema targetNamespace=\"http://example.com/calc\" elementFormDefault=\"qualified\">"
				+ "<xsd:element name=\"add\"><xsd:complexType><xsd:sequence><xsd:element name=\"a\" type=\"xsd:int\"/><xsd:element name=\"b\" type=\"xsd:int\"/></xsd:sequence></xsd:complexType></xsd:element>"
				+ "<xsd:element name=\"addResponse\"><xsd:complexType><xsd:sequence><xsd:element name=\"return\" type=\"xsd:int\"/></xsd:sequence></xsd:complexType></xsd:element>"
				+ "</xsd:schema></types>"
				+ "<message name=\"addRequest\"><part name=\"parameters\" element=\"tns:add\"/></message>"
				+ "<message name=\"addResponse\"><part name=\"parameters\" element=\"tns:addResponse\"/></message>"
				+ "<portType name=\"Calculator\"><operation name=\"add\"><input message=\"tns:addRequest\"/><output message=\"tns:addResponse\"/></operation></portType>"
				+ "<binding name=\"CalculatorBinding\" type=\"tns:Calculator\"><soap:binding style=\"document\" transport=\"http://schemas.xmlsoap.org/soap/http\"/>"
				+ "<operation name=\"add\"><soap:operation soapAction=\"urn:add\"/><input><soap:body use=\"literal\"/></input><output><soap:body use=\"literal\"/></output></operation></binding>"
				+ "<service name=\"CalculatorService\"><port name=\"CalculatorPort\" binding=\"tns:CalculatorBinding\"><soap:address location=\"" + getAddress() + "\"/></port></service>"
				+ "</definitions>";
	}

	private void serve(HttpExchange exchange) throws IOException
	{
		String reply;
		int status = 200;
		// Every GET gets the WSDL, with or without ?wsdl. Any other method is treated as a call to
		// add.
		if (exchange.getRequestMethod().equals("GET"))
			reply = wsdl();
		else
		{
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (InputStream in = exchange.getRequestBody())
			{
				in.transferTo(body);
			}
			int a = 0, b = 0;
			Matcher m = VALUE.matcher(body.toString("UTF-8"));
			while (m.find())
			{
				if (m.group(1).equals("a"))
					a = Integer.parseInt(m.group(2));
				else
					b = Integer.parseInt(m.group(2));
			}
			// A call with b absent or 0 gives a fault with status 500. For example a=2, b=3 gives
			// return 5.
			String content = b == 0 ? "<soapenv:Fault><faultcode>soapenv:Client</faultcode><faultstring>b must not be 0</faultstring></soapenv:Fault>"
					: "<ns:addResponse xmlns:ns=\"http://example.com/calc\"><ns:return>" + (a + b) + "</ns:return></ns:addResponse>";
			if (b == 0)
				status = 500;
			reply = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>"
					+ content + "</soapenv:Body></soapenv:Envelope>";
		}
		byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		// The length is known up front, so the response is sent with a fixed length.
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(bytes);
		}
	}
}
