// Part of the stand-in for the XTTS application server (not the real server); see README.md.
// A plain stand-in for the server's web-service client classes: it generates no client classes.
package com.veldator.stubs.xtts;

import com.veldator.ws.StubClientDescriptor;
import com.veldator.ws.StubClientDirectory;
import com.veldator.ws.StubComplexParameterComponent;
import com.veldator.ws.StubComplexParameterDescriptor;
import com.veldator.ws.StubDescriptor;
import com.veldator.ws.StubOperation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Plain stand-in for com.veldator.server.ws.XTTGenerateWSClient and
 * com.veldator.server.ws.RunWebServiceClient.callWebService. It keeps a descriptor directory in
 * memory for the life of the server. createClientClasses reads the WSDL 1.1 document named in its
 * properties (a file, or an http URL on a loopback host) with the JDK's XML parser and records its
 * services, ports, operations and their parameters; no client classes are generated.
 * callWebService sends the operation as a plain SOAP 1.1 request to the port's soap:address (a
 * loopback host only) and returns the value of the answer.
 */
class WebServiceClients
{
	static final String GENERATOR = "com.veldator.server.ws.XTTGenerateWSClient";
	static final String RUNNER = "com.veldator.server.ws.RunWebServiceClient";
	static final String WSDL_NS = "http://schemas.xmlsoap.org/wsdl/";
	static final String SOAP_NS = "http://schemas.xmlsoap.org/wsdl/soap/";
	static final String XSD_NS = "http://www.w3.org/2001/XMLSchema";
	static final String ENVELOPE_NS = "http://schemas.xmlsoap.org/soap/envelope/";

	/** What a SOAP call needs about one operation of one port. */
	static class Call
	{
		String service;
		String port;
		String operation;
		String address;
		String soapAction = "";
		String elementNamespace;
		String elementName;
		boolean qualifiedParts;
		List<String> parts = new ArrayList<>();
		String returnClass;
		boolean returnArray;
	}

	/** A recorded descriptor with the calls of its WSDL. */
	static class Entry
	{
		StubDescriptor stub;
		List<Call> calls = new ArrayList<>();
	}

	private final StubClientDirectory directory = new StubClientDirectory();
	private final Map<String, Entry> entries = new HashMap<>();

	static void register(XttsServer server)
	{
		WebServiceClients ws = new WebServiceClients();
		server.remoteMethods.put(GENERATOR + ".getWebServiceDirectory", (request, params) -> ws.getWebServiceDirectory());
		server.remoteMethods.put(GENERATOR + ".getWebServiceDescriptor", (request, params) -> ws.getWebServiceDescriptor((String)params[0], (String)params[1]));
		server.remoteMethods.put(GENERATOR + ".deleteWebServiceDescriptor", (request, params) -> ws.deleteWebServiceDescriptor((String)params[0], (String)params[1]));
		server.remoteMethods.put(GENERATOR + ".getSuggestedNamesForWSDL", (request, params) -> ws.getSuggestedNamesForWSDL((String)params[0]));
		server.remoteMethods.put(GENERATOR + ".createClientClasses", (request, params) -> ws.createClientClasses((Properties)params[0]));
		server.remoteMethods.put(RUNNER + ".callWebService", (request, params) -> ws.callWebService((String)params[0], (String)params[1], (String)params[2], (String)params[3], (Object[])params[4]));
	}

	synchronized StubClientDirectory getWebServiceDirectory()
	{
		StubClientDirectory copy = new StubClientDirectory();
		for(StubClientDescriptor d : directory.getDescriptors())
			copy.addEntry(d);
		return copy;
	}

	synchronized StubDescriptor getWebServiceDescriptor(String packageName, String name)
	{
		Entry entry = entries.get(packageName + "\n" + name);
		return entry == null ? null : entry.stub;
	}

	synchronized String deleteWebServiceDescriptor(String packageName, String name)
	{
		entries.remove(packageName + "\n" + name);
		if(directory.removeEntry(packageName, name))
			return "The web service descriptor " + name + " in package " + packageName + " was removed.";
		return "ERROR: There is no web service descriptor " + name + " in package " + packageName + ".";
	}

	/**
	 * NAME = the first service of the WSDL; nothing for an empty location.
	 */
	Properties getSuggestedNamesForWSDL(String wsdl) throws Exception
	{
		Properties p = new Properties();
		if(wsdl == null || wsdl.trim().length() == 0)
			return p;
		Element definitions = readWsdl(wsdl.trim(), new Properties());
		for(Element service : children(definitions, WSDL_NS, "service"))
		{
			p.setProperty("NAME", service.getAttribute("name"));
			break;
		}
		p.setProperty("PACKAGE", defaultPackage(definitions.getAttribute("targetNamespace")));
		return p;
	}

	/**
	 * Properties: WSDL, WSDL_NAME, WSDL_DESCRIPTION, -p package, -O timeout in seconds, -U/-P
	 * credentials for the WSDL. A WSDL that cannot be read gives a descriptor with an error log.
	 */
	StubClientDescriptor createClientClasses(Properties p)
	{
		String wsdl = p.getProperty("WSDL", "").trim();
		String packageName = p.getProperty("-p", "").trim();
		StubClientDescriptor descriptor = new StubClientDescriptor(packageName, wsdl, p.getProperty("WSDL_NAME", ""), p.getProperty("WSDL_DESCRIPTION", ""), packageName.length() > 0);
		try
		{
			Element definitions = readWsdl(wsdl, p);
			if(packageName.length() == 0)
				descriptor.setPackageName(defaultPackage(definitions.getAttribute("targetNamespace")));
			Entry entry = describe(definitions, descriptor.getPackageName());
			synchronized(this)
			{
				entries.put(descriptor.getPackageName() + "\n" + descriptor.getName(), entry);
				directory.addEntry(descriptor);
			}
		}
		catch(Exception e)
		{
			descriptor.setErrorLog(e.getMessage() == null ? e.toString() : e.getMessage());
		}
		return descriptor;
	}

	/**
	 * Calls the operation of the recorded port; arrays in the parameters become repeated elements.
	 */
	Object callWebService(String packageName, String service, String port, String operation, Object[] params) throws Exception
	{
		Call call = null;
		synchronized(this)
		{
			for(Map.Entry<String, Entry> entry : entries.entrySet())
			{
				if(!entry.getKey().startsWith(packageName + "\n"))
					continue;
				for(Call c : entry.getValue().calls)
				{
					if(c.service.equals(service) && c.port.equals(port) && c.operation.equals(operation))
						call = c;
				}
			}
		}
		if(call == null)
			throw new XttsServer.XttsException("XTTS-006", "No web service operation " + service + ":" + port + ":" + operation + " in package " + packageName);
		if(call.address == null)
			throw new XttsServer.XttsException("XTTS-006", "Port " + port + " has no SOAP address");
		URL url = new URL(call.address);
		checkLoopback(url);

		StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><soapenv:Envelope xmlns:soapenv=\"").append(ENVELOPE_NS)
				.append("\"><soapenv:Body><ns:").append(call.elementName).append(" xmlns:ns=\"").append(XttsServer.escape(call.elementNamespace, true)).append("\">");
		for(int i = 0; i < call.parts.size(); i++)
		{
			Object value = params != null && i < params.length ? params[i] : null;
			int n = value != null && value.getClass().isArray() ? Array.getLength(value) : 1;
			for(int k = 0; k < n; k++)
			{
				Object item = value != null && value.getClass().isArray() ? Array.get(value, k) : value;
				String tag = (call.qualifiedParts ? "ns:" : "") + call.parts.get(i);
				if(item == null)
					b.append('<').append(tag).append(" xsi:nil=\"true\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"/>");
				else
					b.append('<').append(tag).append('>').append(XttsServer.escape(text(item), false)).append("</").append(tag).append('>');
			}
		}
		b.append("</ns:").append(call.elementName).append("></soapenv:Body></soapenv:Envelope>");

		HttpURLConnection connection = (HttpURLConnection)url.openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(60000);
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		connection.setRequestProperty("SOAPAction", "\"" + call.soapAction + "\"");
		try(OutputStream out = connection.getOutputStream())
		{
			out.write(b.toString().getBytes(StandardCharsets.UTF_8));
		}
		int status = connection.getResponseCode();
		InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
		if(in == null)
			throw new XttsServer.XttsException("XTTS-006", "The web service answered HTTP " + status);
		Document answer;
		try(InputStream stream = in)
		{
			answer = parse(stream);
		}
		Element body = first(answer.getDocumentElement(), ENVELOPE_NS, "Body");
		Element result = body == null ? null : first(body, null, null);
		if(result == null)
			throw new XttsServer.XttsException("XTTS-006", "The web service answered without a SOAP body (HTTP " + status + ")");
		if(ENVELOPE_NS.equals(result.getNamespaceURI()) && result.getLocalName().equals("Fault"))
		{
			Element fault = first(result, null, "faultstring");
			throw new XttsServer.XttsException("XTTS-006", "SOAP fault: " + (fault == null ? result.getTextContent() : fault.getTextContent()));
		}
		List<Element> values = children(result, null, null);
		if(call.returnClass == null)
			return null;
		if(values.isEmpty())
			return call.returnArray ? Array.newInstance(javaClass(call.returnClass), 0) : value(result, call.returnClass);
		if(!call.returnArray)
			return value(values.get(0), call.returnClass);
		String name = values.get(0).getLocalName();
		List<Element> items = new ArrayList<>();
		for(Element e : values)
		{
			if(e.getLocalName().equals(name))
				items.add(e);
		}
		Object array = Array.newInstance(javaClass(call.returnClass), items.size());
		for(int i = 0; i < items.size(); i++)
			Array.set(array, i, value(items.get(i), call.returnClass));
		return array;
	}

	/**
	 * The services, ports and operations of a WSDL 1.1 document as a StubDescriptor, with the
	 * SOAP calls of each operation.
	 */
	private Entry describe(Element definitions, String packageName) throws Exception
	{
		Entry entry = new Entry();
		entry.stub = new StubDescriptor();
		String tns = definitions.getAttribute("targetNamespace");
		Map<String, Element> messages = named(definitions, "message");
		Map<String, Element> portTypes = named(definitions, "portType");
		Map<String, Element> bindings = named(definitions, "binding");
		Map<String, Element> elements = new HashMap<>();
		Map<String, Element> types = new LinkedHashMap<>();
		Map<String, Boolean> qualified = new HashMap<>();
		for(Element typesElement : children(definitions, WSDL_NS, "types"))
		{
			for(Element schema : children(typesElement, XSD_NS, "schema"))
			{
				boolean q = "qualified".equals(schema.getAttribute("elementFormDefault"));
				for(Element e : children(schema, XSD_NS, "element"))
				{
					elements.put(e.getAttribute("name"), e);
					qualified.put(e.getAttribute("name"), q);
				}
				for(Element t : children(schema, XSD_NS, "complexType"))
					types.put(t.getAttribute("name"), t);
			}
		}
		for(Map.Entry<String, Element> t : types.entrySet())
		{
			StubComplexParameterDescriptor complex = new StubComplexParameterDescriptor(packageName + "." + t.getKey());
			for(Element field : sequence(t.getValue()))
				complex.addComponent(new StubComplexParameterComponent(javaType(field, packageName), field.getAttribute("name"), isArray(field)));
			entry.stub.addComplexType(complex.getClassName(), complex);
		}

		for(Element service : children(definitions, WSDL_NS, "service"))
		{
			for(Element port : children(service, WSDL_NS, "port"))
			{
				Element binding = bindings.get(local(port.getAttribute("binding")));
				if(binding == null)
					throw new Exception("Unknown binding " + port.getAttribute("binding") + " of port " + port.getAttribute("name"));
				Element address = first(port, SOAP_NS, "address");
				Element soapBinding = first(binding, SOAP_NS, "binding");
				String style = soapBinding == null || soapBinding.getAttribute("style").length() == 0 ? "document" : soapBinding.getAttribute("style");
				Element portType = portTypes.get(local(binding.getAttribute("type")));
				if(portType == null)
					throw new Exception("Unknown port type " + binding.getAttribute("type"));
				for(Element operation : children(portType, WSDL_NS, "operation"))
				{
					Call call = new Call();
					call.service = service.getAttribute("name");
					call.port = port.getAttribute("name");
					call.operation = operation.getAttribute("name");
					call.address = address == null ? null : address.getAttribute("location");
					String opStyle = style;
					String bodyNamespace = tns;
					for(Element bop : children(binding, WSDL_NS, "operation"))
					{
						if(!bop.getAttribute("name").equals(call.operation))
							continue;
						Element soapOperation = first(bop, SOAP_NS, "operation");
						if(soapOperation != null)
						{
							call.soapAction = soapOperation.getAttribute("soapAction");
							if(soapOperation.getAttribute("style").length() > 0)
								opStyle = soapOperation.getAttribute("style");
						}
						Element input = first(bop, WSDL_NS, "input");
						Element body = input == null ? null : first(input, SOAP_NS, "body");
						if(body != null && body.getAttribute("namespace").length() > 0)
							bodyNamespace = body.getAttribute("namespace");
					}

					StubOperation stubOperation = new StubOperation(call.service, call.port, call.operation, "", false);
					Element input = first(operation, WSDL_NS, "input");
					Element inMessage = input == null ? null : messages.get(local(input.getAttribute("message")));
					call.elementNamespace = opStyle.equals("rpc") ? bodyNamespace : tns;
					call.elementName = call.operation;
					for(Element part : inMessage == null ? new ArrayList<Element>() : children(inMessage, WSDL_NS, "part"))
					{
						Element element = part.hasAttribute("element") ? elements.get(local(part.getAttribute("element"))) : null;
						if(element != null)
						{
							// document style: the part's element wraps the parameters
							call.elementName = element.getAttribute("name");
							call.qualifiedParts = qualified.get(call.elementName);
							for(Element field : sequence(element))
							{
								call.parts.add(field.getAttribute("name"));
								stubOperation.addInputParameter(new StubComplexParameterComponent(javaType(field, packageName), field.getAttribute("name"), isArray(field)));
							}
						}
						else
						{
							call.parts.add(part.getAttribute("name"));
							stubOperation.addInputParameter(new StubComplexParameterComponent(javaType(part, packageName), part.getAttribute("name"), false));
						}
					}

					Element output = first(operation, WSDL_NS, "output");
					Element outMessage = output == null ? null : messages.get(local(output.getAttribute("message")));
					Element outPart = outMessage == null ? null : first(outMessage, WSDL_NS, "part");
					if(outPart != null)
					{
						Element element = outPart.hasAttribute("element") ? elements.get(local(outPart.getAttribute("element"))) : null;
						Element returned = element == null ? outPart : null;
						if(element != null)
						{
							List<Element> fields = sequence(element);
							returned = fields.isEmpty() ? (element.hasAttribute("type") ? element : null) : fields.get(0);
						}
						if(returned != null)
						{
							call.returnClass = javaType(returned, packageName);
							call.returnArray = isArray(returned);
							stubOperation.setReturnClass(call.returnClass);
							stubOperation.setReturnArray(call.returnArray);
						}
					}
					entry.stub.addOperation(stubOperation);
					entry.calls.add(call);
				}
			}
		}
		return entry;
	}

	/**
	 * The WSDL's definitions element, read from a file or a loopback http URL.
	 */
	private static Element readWsdl(String location, Properties p) throws Exception
	{
		if(location.length() == 0)
			throw new Exception("No WSDL given");
		URI uri = new URI(location.replace('\\', '/').replace(" ", "%20"));
		InputStream in;
		if(uri.getScheme() == null || uri.getScheme().length() == 1)
			in = new java.io.FileInputStream(new File(location));
		else
		{
			URL url = new URL(location);
			if(!url.getProtocol().equals("file"))
				checkLoopback(url);
			URLConnection connection = url.openConnection();
			int timeout = Integer.parseInt(p.getProperty("-O", "45").trim());
			connection.setConnectTimeout(timeout < 0 ? 0 : timeout * 1000);
			connection.setReadTimeout(timeout < 0 ? 0 : timeout * 1000);
			if(p.getProperty("-U") != null)
			{
				String credentials = p.getProperty("-U") + ":" + p.getProperty("-P", "");
				connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)));
			}
			in = connection.getInputStream();
		}
		Document document;
		try(InputStream stream = in)
		{
			document = parse(stream);
		}
		Element definitions = document.getDocumentElement();
		if(!WSDL_NS.equals(definitions.getNamespaceURI()) || !definitions.getLocalName().equals("definitions"))
			throw new Exception(location + " is not a WSDL 1.1 document");
		return definitions;
	}

	private static void checkLoopback(URL url) throws Exception
	{
		if(!url.getProtocol().startsWith("http") || !InetAddress.getByName(url.getHost()).isLoopbackAddress())
			throw new XttsServer.XttsException("XTTS-006", "This stand-in reaches web services on loopback hosts only: " + url);
	}

	private static Document parse(InputStream in) throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		in.transferTo(bytes);
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		return factory.newDocumentBuilder().parse(new java.io.ByteArrayInputStream(bytes.toByteArray()));
	}

	/** Package name from a target namespace: host parts reversed, then the path. */
	private static String defaultPackage(String namespace)
	{
		List<String> names = new ArrayList<>();
		try
		{
			URI uri = new URI(namespace);
			String rest = uri.getHost() != null ? uri.getPath() : uri.getSchemeSpecificPart();
			if(uri.getHost() != null)
			{
				String[] host = uri.getHost().split("\\.");
				for(int i = host.length - 1; i >= 0; i--)
				{
					if(!(i == 0 && host[i].equals("www")))
						names.add(host[i]);
				}
			}
			if(rest != null)
			{
				for(String s : rest.split("[/:]"))
					names.add(s);
			}
		}
		catch(Exception e)
		{
		}
		StringBuilder b = new StringBuilder();
		for(String name : names)
		{
			String id = name.toLowerCase().replaceAll("[^a-z0-9_]", "_");
			if(id.length() == 0)
				continue;
			if(b.length() > 0)
				b.append('.');
			b.append(Character.isDigit(id.charAt(0)) ? "_" + id : id);
		}
		return b.length() == 0 ? "ws" : b.toString();
	}

	/** The elements of an element's (or its complexType's) sequence or all. */
	private static List<Element> sequence(Element element)
	{
		Element type = element.getLocalName().equals("complexType") ? element : first(element, XSD_NS, "complexType");
		List<Element> fields = new ArrayList<>();
		if(type != null)
		{
			for(Element group : children(type, XSD_NS, null))
			{
				if(group.getLocalName().equals("sequence") || group.getLocalName().equals("all"))
					fields.addAll(children(group, XSD_NS, "element"));
			}
		}
		return fields;
	}

	private static boolean isArray(Element field)
	{
		String max = field.getAttribute("maxOccurs");
		return max.equals("unbounded") || (max.length() > 0 && !max.equals("0") && !max.equals("1"));
	}

	/** The Java class name for the type attribute of an element or part. */
	private static String javaType(Element typed, String packageName)
	{
		String type = typed.getAttribute("type");
		if(type.length() == 0)
			return "java.lang.Object";
		String prefix = type.indexOf(':') < 0 ? null : type.substring(0, type.indexOf(':'));
		String ns = typed.lookupNamespaceURI(prefix);
		String name = local(type);
		if(!XSD_NS.equals(ns))
			return packageName + "." + Character.toUpperCase(name.charAt(0)) + name.substring(1);
		switch(name)
		{
			case "string": case "anyURI": case "QName": case "normalizedString": case "token": return "java.lang.String";
			case "int": case "unsignedShort": return "int";
			case "long": case "unsignedInt": return "long";
			case "short": case "unsignedByte": return "short";
			case "byte": return "byte";
			case "boolean": return "boolean";
			case "float": return "float";
			case "double": return "double";
			case "decimal": return "java.math.BigDecimal";
			case "integer": case "nonNegativeInteger": case "positiveInteger": case "unsignedLong": return "java.math.BigInteger";
			case "dateTime": return "java.util.Calendar";
			case "date": return "java.util.Date";
			default: return "java.lang.Object";
		}
	}

	private static Class<?> javaClass(String javaType)
	{
		switch(javaType)
		{
			case "int": return Integer.class;
			case "long": return Long.class;
			case "short": return Short.class;
			case "byte": return Byte.class;
			case "boolean": return Boolean.class;
			case "float": return Float.class;
			case "double": return Double.class;
			case "java.math.BigDecimal": return java.math.BigDecimal.class;
			case "java.math.BigInteger": return java.math.BigInteger.class;
			default: return String.class;
		}
	}

	/** The element's text as the Java type; dates and complex types stay text. */
	private static Object value(Element e, String javaType)
	{
		String s = e.getTextContent().trim();
		switch(javaType)
		{
			case "int": return Integer.valueOf(s);
			case "long": return Long.valueOf(s);
			case "short": return Short.valueOf(s);
			case "byte": return Byte.valueOf(s);
			case "boolean": return Boolean.valueOf(s.equals("1") || s.equalsIgnoreCase("true"));
			case "float": return Float.valueOf(s);
			case "double": return Double.valueOf(s);
			case "java.math.BigDecimal": return new java.math.BigDecimal(s);
			case "java.math.BigInteger": return new java.math.BigInteger(s);
			default: return e.getTextContent();
		}
	}

	private static String text(Object value)
	{
		if(value instanceof java.util.Calendar)
			value = ((java.util.Calendar)value).getTime();
		if(value instanceof java.util.Date)
			return new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX").format((java.util.Date)value);
		return value.toString();
	}

	private static String local(String qname)
	{
		return qname.substring(qname.indexOf(':') + 1);
	}

	private static Map<String, Element> named(Element definitions, String tag)
	{
		Map<String, Element> map = new HashMap<>();
		for(Element e : children(definitions, WSDL_NS, tag))
			map.put(e.getAttribute("name"), e);
		return map;
	}

	/** Child elements in a namespace (any when null) with a local name (any when null). */
	private static List<Element> children(Element parent, String ns, String localName)
	{
		List<Element> list = new ArrayList<>();
		for(Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
		{
			if(n instanceof Element && (ns == null || ns.equals(n.getNamespaceURI())) && (localName == null || localName.equals(n.getLocalName())))
				list.add((Element)n);
		}
		return list;
	}

	private static Element first(Element parent, String ns, String localName)
	{
		List<Element> list = children(parent, ns, localName);
		return list.isEmpty() ? null : list.get(0);
	}
}
