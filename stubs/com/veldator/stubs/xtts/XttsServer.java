// Part of the stand-in for the XTTS application server (not the real server); see README.md.
package com.veldator.stubs.xtts;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.veldator.mvc.Utility;
import com.veldator.transport.Persister;
import com.veldator.util.TransportUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Stand-in for the XTTS application server, for development and tests. It serves one HTTP endpoint
 * on the loopback interface and answers the IDATA envelopes of the client library from a JDBC
 * database: the relational REC actions, pessimistic locks and the remote methods the tools call.
 * Every configured connection name reaches the same database. Raw resource requests of the
 * RemoteLoader are served from a class folder or jar.
 *
 * Usage: XttsServer [-port 8080] [-url jdbcUrl] [-user sa] [-password pw] [-connections MAIN,OTHER]
 *                   [-script startup.sql] [-classes folderOrJar]
 */
public class XttsServer
{
	public static final String VERSION = "5.6";
	static final String XTTS_UTIL = "com.veldator.server.XttsUtil";

	/**
	 * Handles one child element of the request IDATA and appends its reply to the request.
	 */
	public interface ElementHandler
	{
		void handle(Request request, Element element) throws Exception;
	}

	/**
	 * A remote method; a null result is sent back without RETVAL.
	 */
	public interface RemoteCall
	{
		Object call(Request request, Object[] params) throws Exception;
	}

	/**
	 * Handlers by request element tag (REC, STPROC, ...).
	 */
	final Map<String, ElementHandler> elementHandlers = new HashMap<>();
	/**
	 * Remote methods by "fully.qualified.Class.method".
	 */
	final Map<String, RemoteCall> remoteMethods = new HashMap<>();
	final LockRegistry locks = new LockRegistry();

	private final int requestedPort;
	private final String jdbcUrl;
	private final String jdbcUser;
	private final String jdbcPassword;
	private final String[] connectionNames;
	private final String scriptPath;
	private final String classesPath;
	private HttpServer httpServer;
	private ExecutorService executor;
	// kept open while the server runs, so that an in-memory database lives as long as the server
	private Connection keeper;

	public XttsServer(int port, String jdbcUrl, String user, String password, String[] connectionNames, String scriptPath, String classesPath)
	{
		this.requestedPort = port;
		this.jdbcUrl = jdbcUrl;
		this.jdbcUser = user;
		this.jdbcPassword = password;
		this.connectionNames = new String[connectionNames.length];
		for(int i = 0; i < connectionNames.length; i++)
			this.connectionNames[i] = connectionNames[i].trim().toUpperCase();
		this.scriptPath = scriptPath;
		this.classesPath = classesPath;

		RecordActions records = new RecordActions(this);
		elementHandlers.put("REC", records::handle);
		elementHandlers.put("STPROC", this::handleRemoteCall);
		elementHandlers.put("OBJ", new ObjectStore(classesPath)::handle);
		remoteMethods.put(XTTS_UTIL + ".getRecordConnectionNames", (request, params) -> this.connectionNames.clone());
		remoteMethods.put(XTTS_UTIL + ".getObjectConnectionNames", (request, params) -> new String[0]);
		// no RETVAL: the metadata cache is off
		remoteMethods.put(XTTS_UTIL + ".getMDCConnectionDescriptor", (request, params) -> null);
		WebServiceClients.register(this);
	}

	public static void main(String[] args) throws Exception
	{
		int port = 8080;
		String url = "jdbc:h2:mem:xtts";
		String user = "sa";
		String password = "";
		String connections = "MAIN";
		String script = null;
		String classes = null;
		for(int i = 0; i < args.length; i += 2)
		{
			String value = i + 1 < args.length ? args[i + 1] : null;
			if(value == null)
				port = -1;
			else if(args[i].equals("-port"))
				port = Integer.parseInt(value);
			else if(args[i].equals("-url"))
				url = value;
			else if(args[i].equals("-user"))
				user = value;
			else if(args[i].equals("-password"))
				password = value;
			else if(args[i].equals("-connections"))
				connections = value;
			else if(args[i].equals("-script"))
				script = value;
			else if(args[i].equals("-classes"))
				classes = value;
			else
				port = -1;
		}
		if(port < 0)
		{
			System.err.println("usage: XttsServer [-port 8080] [-url jdbcUrl] [-user sa] [-password pw] [-connections MAIN,OTHER] [-script startup.sql] [-classes folderOrJar]");
			System.exit(2);
		}
		XttsServer server = new XttsServer(port, url, user, password, connections.split(","), script, classes);
		server.start();
		System.out.println("XTTS stand-in serving " + server.getAddress() + " over " + url);
	}

	public void start() throws IOException, SQLException
	{
		keeper = DriverManager.getConnection(jdbcUrl, jdbcUser, jdbcPassword);
		if(scriptPath != null)
			runScript(new String(Files.readAllBytes(Paths.get(scriptPath)), StandardCharsets.UTF_8));
		httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
		httpServer.createContext("/", this::serve);
		executor = Executors.newCachedThreadPool();
		httpServer.setExecutor(executor);
		httpServer.start();
	}

	public void stop()
	{
		if(httpServer != null)
			httpServer.stop(0);
		if(executor != null)
			executor.shutdownNow();
		try
		{
			if(keeper != null)
				keeper.close();
		}
		catch(SQLException e)
		{
		}
		httpServer = null;
		executor = null;
		keeper = null;
	}

	public int getPort()
	{
		return httpServer.getAddress().getPort();
	}

	public String getAddress()
	{
		return "http://127.0.0.1:" + getPort() + "/XTTS/XTTS";
	}

	String[] getConnectionNames()
	{
		return connectionNames;
	}

	Connection openConnection() throws SQLException
	{
		return DriverManager.getConnection(jdbcUrl, jdbcUser, jdbcPassword);
	}

	/**
	 * Statements separated by ';' outside quotes and "--" comments.
	 */
	private void runScript(String script) throws SQLException
	{
		StringBuilder sql = new StringBuilder();
		char quote = 0;
		try(Statement st = keeper.createStatement())
		{
			for(int i = 0; i < script.length(); i++)
			{
				char c = script.charAt(i);
				if(quote != 0)
				{
					if(c == quote)
						quote = 0;
				}
				else if(c == '\'' || c == '"')
					quote = c;
				else if(c == '-' && script.startsWith("--", i))
				{
					while(i < script.length() && script.charAt(i) != '\n')
						i++;
					continue;
				}
				else if(c == ';')
				{
					if(sql.toString().trim().length() > 0)
						st.execute(sql.toString());
					sql.setLength(0);
					continue;
				}
				sql.append(c);
			}
			if(sql.toString().trim().length() > 0)
				st.execute(sql.toString());
		}
	}

	private void serve(HttpExchange exchange) throws IOException
	{
		try
		{
			byte[] body = readAll(exchange.getRequestBody());
			String query = exchange.getRequestURI().getRawQuery();
			String text = new String(body, StandardCharsets.UTF_8).trim();
			if(exchange.getRequestMethod().equals("GET"))
			{
				if(query == null)
					sendStatus(exchange, 404);
				else
					sendResource(exchange, URLDecoder.decode(query, "UTF-8"));
			}
			else if(text.startsWith("<"))
				sendResource(exchange, text);
			else
			{
				Request request = new Request(exchange);
				request.process(text.length() == 0 ? "" : URLDecoder.decode(text, "UTF-8"));
				byte[] reply = request.reply.toString().getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
				exchange.sendResponseHeaders(200, reply.length);
				try(OutputStream out = exchange.getResponseBody())
				{
					out.write(reply);
				}
			}
		}
		catch(Throwable t)
		{
			t.printStackTrace();
			sendStatus(exchange, 500);
		}
		finally
		{
			exchange.close();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for(int n; (n = in.read(buffer)) > 0; )
			out.write(buffer, 0, n);
		return out.toByteArray();
	}

	private static void sendStatus(HttpExchange exchange, int status) throws IOException
	{
		exchange.sendResponseHeaders(status, -1);
	}

	/**
	 * RemoteLoader request: the resource named by the first NAME attribute, else the element text;
	 * raw bytes or 404.
	 */
	private void sendResource(HttpExchange exchange, String xml) throws IOException
	{
		byte[] bytes = null;
		try
		{
			Element root = parse(xml).getDocumentElement();
			String name = root.hasAttribute("NAME") ? root.getAttribute("NAME") : root.getTextContent();
			bytes = readResource(name.startsWith("/") ? name.substring(1) : name);
		}
		catch(Exception e)
		{
		}
		if(bytes == null)
		{
			sendStatus(exchange, 404);
			return;
		}
		exchange.sendResponseHeaders(200, bytes.length);
		try(OutputStream out = exchange.getResponseBody())
		{
			out.write(bytes);
		}
	}

	private byte[] readResource(String name) throws IOException
	{
		if(classesPath == null || name.length() == 0)
			return null;
		File root = new File(classesPath);
		if(root.isDirectory())
		{
			Path base = root.toPath().toAbsolutePath().normalize();
			Path file = base.resolve(name).normalize();
			return file.startsWith(base) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
		}
		try(JarFile jar = new JarFile(root))
		{
			ZipEntry entry = jar.getEntry(name);
			if(entry == null || entry.isDirectory())
				return null;
			try(InputStream in = jar.getInputStream(entry))
			{
				return readAll(in);
			}
		}
	}

	static Document parse(String xml) throws Exception
	{
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
	}

	private void handleRemoteCall(Request request, Element element) throws Exception
	{
		String className = element.getAttribute("PROCNAME");
		String methodName = element.getAttribute("PROCMETHOD");
		String key = methodName.length() > 0 ? className + "." + methodName : className;
		RemoteCall call = remoteMethods.get(key);
		if(call == null)
			throw new XttsException("XTTS-004", "Remote method " + key + " is not available on this server");
		List<Object> params = new ArrayList<>();
		for(Element param : children(element, "PARAM"))
		{
			Object value = Utility.decodeObject(param.getTextContent());
			params.add(value instanceof Persister ? Utility.fromPersister((Persister)value) : value);
		}
		Object result = call.call(request, params.toArray());
		StringBuilder b = request.reply;
		b.append("<STPROC PROCNAME=\"").append(escape(element.getAttribute("NICKNAME"), true)).append("\">");
		if(result != null)
			b.append("<RETVAL>").append(Utility.encodeObject(new Persister(result.getClass(), (Serializable)result, null, TransportUtil.ENC_SERIALIZABLE))).append("</RETVAL>");
		b.append("</STPROC>");
	}

	static List<Element> children(Element parent, String tag)
	{
		List<Element> list = new ArrayList<>();
		for(Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
		{
			if(n instanceof Element && (tag == null || n.getNodeName().equals(tag)))
				list.add((Element)n);
		}
		return list;
	}

	/**
	 * XML text: &amp; &lt; &gt; &quot; escaped, CR as &#13; (and LF, TAB in attributes), other
	 * control characters dropped.
	 */
	static String escape(String value, boolean attribute)
	{
		StringBuilder b = new StringBuilder(value.length() + 16);
		for(int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			if(c == '&')
				b.append("&amp;");
			else if(c == '<')
				b.append("&lt;");
			else if(c == '>')
				b.append("&gt;");
			else if(c == '"')
				b.append("&quot;");
			else if(c == '\r')
				b.append("&#13;");
			else if((c == '\n' || c == '\t') && attribute)
				b.append("&#").append((int)c).append(';');
			else if(c >= ' ' || c == '\n' || c == '\t')
				b.append(c);
		}
		return b.toString();
	}

	/**
	 * An error that goes back to the client as &lt;ERROR ID MSG&gt;.
	 */
	static class XttsException extends Exception
	{
		final String id;

		XttsException(String id, String message)
		{
			super(message);
			this.id = id;
		}
	}

	/**
	 * One envelope: session, database connection, reply text and the lock releases that wait for
	 * the commit.
	 */
	public class Request
	{
		final StringBuilder reply = new StringBuilder();
		// AUTOGENPK items, sent only when the envelope commits
		final StringBuilder generatedKeys = new StringBuilder();
		final List<Runnable> afterCommit = new ArrayList<>();
		final Map<String, RecordActions.Table> tables = new HashMap<>();
		String session = "";
		String user = "";
		String httpSession = "";
		private Connection connection;

		Request(HttpExchange exchange)
		{
			String cookie = exchange.getRequestHeaders().getFirst("Cookie");
			if(cookie != null)
			{
				int end = cookie.indexOf(';');
				httpSession = end < 0 ? cookie : cookie.substring(0, end);
				httpSession = httpSession.substring(httpSession.indexOf('=') + 1);
			}
		}

		XttsServer getServer()
		{
			return XttsServer.this;
		}

		Connection getConnection() throws SQLException
		{
			if(connection == null)
			{
				connection = openConnection();
				connection.setAutoCommit(false);
			}
			return connection;
		}

		/**
		 * The configured name matching CON (any case), or the default one when CON is empty.
		 */
		String connectionName(String con) throws XttsException
		{
			if(con == null || con.length() == 0)
				return connectionNames[0];
			for(String name : connectionNames)
			{
				if(name.equalsIgnoreCase(con))
					return name;
			}
			throw new XttsException("XTTS-005", "Unknown connection " + con);
		}

		void process(String xml)
		{
			Element root = null;
			String error = null;
			String errorId = "XTTS-001";
			try
			{
				if(xml.length() > 0)
				{
					root = parse(xml).getDocumentElement();
					session = root.getAttribute("XTTSESSION");
					user = root.getAttribute("XMLUSER");
				}
			}
			catch(Exception e)
			{
				error = "Malformed request: " + e.getMessage();
			}
			if(session.length() == 0)
				session = UUID.randomUUID().toString();
			reply.append("<IDATA XTTSESSION=\"").append(escape(session, true)).append("\" XTTSVER=\"").append(VERSION).append("\">");
			if(root != null)
			{
				try
				{
					for(Element element : children(root, null))
					{
						ElementHandler handler = elementHandlers.get(element.getNodeName());
						if(handler == null)
							throw new XttsException("XTTS-004", "<" + element.getNodeName() + "> requests are not supported by this server");
						handler.handle(this, element);
					}
					if(connection != null)
						connection.commit();
					for(Runnable r : afterCommit)
						r.run();
					reply.append(generatedKeys);
				}
				catch(Exception e)
				{
					if(e instanceof XttsException)
						errorId = ((XttsException)e).id;
					else if(e instanceof SQLException)
						errorId = "XTTS-002";
					else
						e.printStackTrace();
					error = e.getMessage() == null ? e.toString() : e.getMessage();
					try
					{
						if(connection != null)
							connection.rollback();
					}
					catch(SQLException ignored)
					{
					}
				}
				finally
				{
					try
					{
						if(connection != null)
							connection.close();
					}
					catch(SQLException ignored)
					{
					}
				}
			}
			if(error != null)
				reply.append("<ERROR ID=\"").append(errorId).append("\" MSG=\"").append(escape(error.length() == 0 ? errorId : error, true)).append("\"></ERROR>");
			reply.append("</IDATA>");
		}
	}
}
