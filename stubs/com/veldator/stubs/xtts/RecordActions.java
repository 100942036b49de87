// Part of the stand-in for the XTTS application server (not the real server); see README.md.
package com.veldator.stubs.xtts;

import com.veldator.stubs.xtts.XttsServer.Request;
import com.veldator.stubs.xtts.XttsServer.XttsException;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.temporal.TemporalAccessor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import org.w3c.dom.Element;

/**
 * The REC actions of the stand-in server, run over JDBC. Table and column names are looked up in
 * the database metadata before they go into SQL text; values are bound parameters. WHERE and
 * SORTBY texts are SQL written by the client and go in as they are.
 */
class RecordActions
{
	static final String METATABLES = "%METATABLES%";
	static final String LOCKLIST = "%PESSLOCKLIST%";
	static final String[] METATABLES_COLUMNS = {"TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "TABLE_TYPE", "REMARKS"};
	static final String[] LOCKLIST_COLUMNS = {"RECORDID", "TABLENAME", "PK", "LOCK_DATE", "USERNAME", "CONNECTION", "XTTSESSION", "SESSIONID", "STRINGPK"};
	private static final DateTimeFormatter ENGLISH_DATE = new DateTimeFormatterBuilder().parseCaseInsensitive()
		.appendPattern("d MMM yyyy[ HH:mm:ss]").toFormatter(Locale.ENGLISH);

	static class Column
	{
		String name;
		String typeName;
		int type;
		int size;
		int keySeq;
		boolean autoIncrement;
	}

	static class Table
	{
		String catalog;
		String schema;
		String name;
		final List<Column> columns = new ArrayList<>();
		final List<Column> keys = new ArrayList<>();

		/**
		 * Exact name first, then any case.
		 */
		Column column(String columnName)
		{
			Column found = null;
			for(Column c : columns)
			{
				if(c.name.equals(columnName))
					return c;
				if(found == null && c.name.equalsIgnoreCase(columnName))
					found = c;
			}
			return found;
		}
	}

	/**
	 * A COL of the request.
	 */
	static class Col
	{
		String name;
		String value;
		int pkPos;
		boolean isNull;
		Column column;
	}

	private final XttsServer server;

	RecordActions(XttsServer server)
	{
		this.server = server;
	}

	void handle(Request request, Element rec) throws Exception
	{
		String action = rec.getAttribute("ACTION");
		if(action.equals("PESSLOCKLIST"))
		{
			String con = rec.getAttribute("CON");
			lockList(request, con.length() == 0 ? null : request.connectionName(con));
			return;
		}
		String con = request.connectionName(rec.getAttribute("CON"));
		switch(action)
		{
			case "METATABLES":
				metaTables(request, rec);
				break;
			case "METACOLUMNS":
				metaColumns(request, rec);
				break;
			case "SELECT":
				select(request, rec, con);
				break;
			case "SELECT_CUSTOM":
				selectCustom(request, rec, con);
				break;
			case "INSERT":
				insert(request, rec);
				break;
			case "UPDATE":
			case "DELETE":
				updateOrDelete(request, rec, con, action);
				break;
			case "UNLOCK":
				unlock(request, rec, con);
				break;
			default:
				throw new XttsException("XTTS-004", "REC action " + action + " is not supported by this server");
		}
	}

	private void metaTables(Request request, Element rec) throws SQLException
	{
		Connection connection = request.getConnection();
		DatabaseMetaData md = connection.getMetaData();
		String type = rec.getAttribute("TABLETYPE");
		String[] types = null;
		if(type.equalsIgnoreCase("TABLE"))
		{
			List<String> names = new ArrayList<>();
			try(ResultSet rs = md.getTableTypes())
			{
				while(rs.next())
				{
					String name = rs.getString(1).trim();
					if(name.equalsIgnoreCase("TABLE") || name.equalsIgnoreCase("BASE TABLE"))
						names.add(name);
				}
			}
			types = names.isEmpty() ? new String[] {"TABLE"} : names.toArray(new String[0]);
		}
		else if(type.length() > 0)
			types = new String[] {type};
		StringBuilder b = request.reply;
		tableStart(b, METATABLES, null);
		dictionary(b, METATABLES_COLUMNS);
		try(ResultSet rs = md.getTables(null, connection.getSchema(), "%", types))
		{
			while(rs.next())
			{
				if("INFORMATION_SCHEMA".equalsIgnoreCase(rs.getString("TABLE_SCHEM")))
					continue;
				b.append("<REC>");
				col(b, rs.getString("TABLE_CAT"));
				col(b, rs.getString("TABLE_SCHEM"));
				col(b, rs.getString("TABLE_NAME"));
				col(b, type.length() > 0 ? type.toUpperCase() : rs.getString("TABLE_TYPE"));
				col(b, rs.getString("REMARKS"));
				b.append("</REC>");
			}
		}
		b.append("</TBL>");
	}

	private void metaColumns(Request request, Element rec) throws Exception
	{
		Table table = requireTable(request, rec.getAttribute("TABLENAME"));
		StringBuilder b = request.reply;
		tableStart(b, rec.getAttribute("TABLENAME"), rec.hasAttribute("RELATIONNAME") ? rec.getAttribute("RELATIONNAME") : null);
		b.append("<DICT>");
		for(int i = 0; i < table.columns.size(); i++)
		{
			Column c = table.columns.get(i);
			dcol(b, c.name, i + 1, c.typeName, c.type, c.size, c.keySeq, c.autoIncrement, true);
		}
		b.append("</DICT></TBL>");
	}

	private void select(Request request, Element rec, String con) throws Exception
	{
		String tableName = rec.getAttribute("TABLENAME");
		List<Table> from = new ArrayList<>();
		for(String part : tableName.split(","))
			from.add(requireTable(request, part.trim()));
		boolean single = from.size() == 1;

		StringBuilder projection = new StringBuilder();
		List<String> names = new ArrayList<>();
		List<Column> projected = new ArrayList<>();
		List<String> conditions = new ArrayList<>();
		List<Col> filters = new ArrayList<>();
		for(Col col : cols(rec))
		{
			Table owner = null;
			int dot = col.name.lastIndexOf('.');
			for(Table t : from)
			{
				if(dot < 0 || t.name.equalsIgnoreCase(col.name.substring(0, dot)))
				{
					col.column = t.column(col.name.substring(dot + 1));
					if(col.column != null)
					{
						owner = t;
						break;
					}
				}
			}
			if(owner == null)
				continue;
			String expression = single ? quote(request, col.column.name) : quote(request, owner.name) + "." + quote(request, col.column.name);
			if(projection.length() > 0)
				projection.append(", ");
			projection.append(expression);
			names.add(col.name);
			projected.add(col.column);
			if(col.pkPos > 0 && !col.isNull && col.value.length() > 0)
			{
				conditions.add(expression + " = ?");
				filters.add(col);
			}
		}
		String where = childText(rec, "WHERE");
		if(where.length() > 0)
			conditions.add(0, "(" + where + ")");
		StringBuilder sql = new StringBuilder("SELECT ").append(projection.length() > 0 ? projection.toString() : "*").append(" FROM ");
		for(int i = 0; i < from.size(); i++)
			sql.append(i > 0 ? ", " : "").append(quote(request, from.get(i).name));
		if(!conditions.isEmpty())
			sql.append(" WHERE ").append(String.join(" AND ", conditions));
		String sortBy = childText(rec, "SORTBY");
		if(sortBy.length() > 0)
			sql.append(" ORDER BY ").append(sortBy);

		rows(request, rec, con, sql.toString(), filters, tableName, single ? from.get(0) : null, names, projected);
	}

	/**
	 * SELECT_CUSTOM: the WHERE text is the whole SELECT. When TABLENAME names a table whose key
	 * columns are in the result, the rows carry PKPOS and can be locked.
	 */
	private void selectCustom(Request request, Element rec, String con) throws Exception
	{
		String tableName = rec.getAttribute("TABLENAME");
		rows(request, rec, con, childText(rec, "WHERE"), new ArrayList<>(), tableName, table(request, tableName), new ArrayList<>(), new ArrayList<>());
	}

	/**
	 * Runs the query and writes its TBL. With a table, result columns of that table get its PKPOS
	 * and LOCK="1" locks each row by its key.
	 */
	private void rows(Request request, Element rec, String con, String sql, List<Col> filters, String tableName, Table table,
		List<String> names, List<Column> projected) throws Exception
	{
		StringBuilder b = request.reply;
		try(PreparedStatement ps = request.getConnection().prepareStatement(sql))
		{
			for(int i = 0; i < filters.size(); i++)
				bind(ps, i + 1, filters.get(i).column, filters.get(i).value, false);
			try(ResultSet rs = ps.executeQuery())
			{
				ResultSetMetaData rsmd = rs.getMetaData();
				int count = rsmd.getColumnCount();
				int[] types = new int[count + 1];
				Column[] columns = new Column[count + 1];
				tableStart(b, tableName, rec.hasAttribute("RELATIONNAME") ? rec.getAttribute("RELATIONNAME") : null);
				b.append("<DICT>");
				for(int i = 1; i <= count; i++)
				{
					String name = projected.isEmpty() ? rsmd.getColumnLabel(i) : names.get(i - 1);
					columns[i] = projected.isEmpty() ? (table != null ? table.column(name) : null) : projected.get(i - 1);
					types[i] = rsmd.getColumnType(i);
					boolean autoIncrement = columns[i] != null ? columns[i].autoIncrement : rsmd.isAutoIncrement(i);
					dcol(b, name, i, rsmd.getColumnTypeName(i), types[i], rsmd.getPrecision(i), table != null && columns[i] != null ? columns[i].keySeq : 0, autoIncrement, false);
				}
				b.append("</DICT>");

				// result positions of the key columns, when the rows are to be locked
				int[] keyPositions = new int[table != null ? table.keys.size() : 0];
				boolean lock = table != null && rec.getAttribute("LOCK").equals("1") && keyPositions.length > 0;
				for(int k = 0; k < keyPositions.length; k++)
				{
					for(int i = 1; i <= count; i++)
					{
						if(columns[i] == table.keys.get(k))
							keyPositions[k] = i;
					}
					lock &= keyPositions[k] > 0;
				}
				while(rs.next())
				{
					String[] values = new String[count + 1];
					for(int i = 1; i <= count; i++)
						values[i] = format(rs, i, types[i]);
					boolean lockFailed = false;
					if(lock)
					{
						String[] key = new String[keyPositions.length];
						for(int k = 0; k < key.length; k++)
							key[k] = values[keyPositions[k]];
						if(!Arrays.asList(key).contains(null))
							lockFailed = !server.locks.lock(con, table.name, String.join("|", key), request.session, request.user, request.httpSession);
					}
					b.append(lockFailed ? "<REC NEW=\"0\" LOCKFAIL=\"1\">" : "<REC NEW=\"0\">");
					for(int i = 1; i <= count; i++)
						col(b, values[i]);
					b.append("</REC>");
				}
				b.append("</TBL>");
			}
		}
	}

	private void insert(Request request, Element rec) throws Exception
	{
		Table table = requireTable(request, rec.getAttribute("TABLENAME"));
		List<Col> cols = resolve(table, cols(rec));
		List<String> generated = new ArrayList<>();
		for(Column c : table.columns)
		{
			boolean sent = false;
			for(Col col : cols)
				sent |= col.column == c;
			if(c.autoIncrement && !sent)
				generated.add(c.name);
		}
		StringBuilder sql = new StringBuilder("INSERT INTO ").append(quote(request, table.name));
		if(cols.isEmpty())
			sql.append(" DEFAULT VALUES");
		else
		{
			StringBuilder marks = new StringBuilder();
			for(int i = 0; i < cols.size(); i++)
			{
				sql.append(i == 0 ? " (" : ", ").append(quote(request, cols.get(i).column.name));
				marks.append(i == 0 ? "?" : ", ?");
			}
			sql.append(") VALUES (").append(marks).append(")");
		}
		Connection connection = request.getConnection();
		try(PreparedStatement ps = generated.isEmpty() ? connection.prepareStatement(sql.toString())
				: connection.prepareStatement(sql.toString(), generated.toArray(new String[0])))
		{
			for(int i = 0; i < cols.size(); i++)
				bind(ps, i + 1, cols.get(i).column, cols.get(i).value, cols.get(i).isNull);
			ps.executeUpdate();
			String stamp = rec.getAttribute("STAMP");
			if(generated.isEmpty() || stamp.length() == 0)
				return;
			try(ResultSet rs = ps.getGeneratedKeys())
			{
				if(!rs.next())
					return;
				ResultSetMetaData rsmd = rs.getMetaData();
				String relation = rec.hasAttribute("RELATIONNAME") ? rec.getAttribute("RELATIONNAME") : rec.getAttribute("TABLENAME");
				for(int i = 1; i <= rsmd.getColumnCount(); i++)
				{
					Column c = table.column(rsmd.getColumnLabel(i));
					String value = format(rs, i, rsmd.getColumnType(i));
					if(c == null || value == null)
						continue;
					request.generatedKeys.append("<AUTOGENPK RSETNAME=\"").append(XttsServer.escape(relation, true))
						.append("\" AUTOCOLNAME=\"").append(XttsServer.escape(c.name, true))
						.append("\" AUTOGENVALUE=\"").append(XttsServer.escape(value, true))
						.append("\" UNIQUESTAMP=\"").append(XttsServer.escape(stamp, true)).append("\"></AUTOGENPK>");
				}
			}
		}
	}

	private void updateOrDelete(Request request, Element rec, String con, String action) throws Exception
	{
		Table table = requireTable(request, rec.getAttribute("TABLENAME"));
		List<Col> keys = new ArrayList<>();
		List<Col> values = new ArrayList<>();
		for(Col col : resolve(table, cols(rec)))
			(col.pkPos > 0 ? keys : values).add(col);
		if(keys.isEmpty())
			throw new XttsException("XTTS-006", action + " on " + table.name + " carries no key columns");
		keys.sort(Comparator.comparingInt(c -> c.pkPos));
		String pk = pkString(keys);
		if(server.locks.isLockedByOther(con, table.name, pk, request.session))
			throw new XttsException("XTTS-007", "Record " + pk + " of " + table.name + " is locked by another session");
		String session = request.session;
		request.afterCommit.add(() -> server.locks.release(con, table.name, pk, session));
		if(action.equals("UPDATE") && values.isEmpty())
			return;

		StringBuilder sql = new StringBuilder();
		List<Col> params = new ArrayList<>();
		if(action.equals("UPDATE"))
		{
			sql.append("UPDATE ").append(quote(request, table.name)).append(" SET ");
			for(int i = 0; i < values.size(); i++)
				sql.append(i > 0 ? ", " : "").append(quote(request, values.get(i).column.name)).append(" = ?");
			params.addAll(values);
		}
		else
			sql.append("DELETE FROM ").append(quote(request, table.name));
		for(int i = 0; i < keys.size(); i++)
			sql.append(i > 0 ? " AND " : " WHERE ").append(quote(request, keys.get(i).column.name)).append(" = ?");
		params.addAll(keys);
		try(PreparedStatement ps = request.getConnection().prepareStatement(sql.toString()))
		{
			for(int i = 0; i < params.size(); i++)
				bind(ps, i + 1, params.get(i).column, params.get(i).value, params.get(i).isNull);
			if(ps.executeUpdate() == 0)
				throw new XttsException("XTTS-008", "Record " + pk + " of " + table.name + " no longer exists or was changed by someone else");
		}
	}

	private void unlock(Request request, Element rec, String con) throws Exception
	{
		String tableName = rec.getAttribute("TABLENAME");
		Table table = table(request, tableName);
		List<Col> keys = new ArrayList<>();
		String pk = null;
		for(Col col : cols(rec))
		{
			if(col.name.equals("@ID"))
				pk = col.value;
			else if(col.pkPos > 0)
				keys.add(col);
		}
		if(pk == null)
		{
			keys.sort(Comparator.comparingInt(c -> c.pkPos));
			pk = pkString(keys);
		}
		server.locks.release(con, table != null ? table.name : tableName, pk, null);
	}

	private void lockList(Request request, String con)
	{
		StringBuilder b = request.reply;
		tableStart(b, LOCKLIST, null);
		dictionary(b, LOCKLIST_COLUMNS);
		for(LockRegistry.Lock lock : server.locks.list(con))
		{
			b.append("<REC>");
			col(b, Long.toString(lock.recordId));
			col(b, lock.table);
			col(b, lock.pk);
			col(b, lock.date.toString());
			col(b, lock.user);
			col(b, lock.connection);
			col(b, lock.session);
			col(b, lock.httpSession);
			col(b, "");
			b.append("</REC>");
		}
		b.append("</TBL>");
	}

	private static String pkString(List<Col> keys)
	{
		StringBuilder b = new StringBuilder();
		for(Col key : keys)
			b.append(b.length() > 0 ? "|" : "").append(key.value);
		return b.toString();
	}

	private static List<Col> cols(Element rec)
	{
		List<Col> cols = new ArrayList<>();
		for(Element e : XttsServer.children(rec, "COL"))
		{
			Col col = new Col();
			col.name = e.getAttribute("DCOL");
			col.value = e.getTextContent();
			col.isNull = e.getAttribute("NULL").equals("1");
			try
			{
				col.pkPos = Integer.parseInt(e.getAttribute("PKPOS"));
			}
			catch(NumberFormatException ex)
			{
				col.pkPos = 0;
			}
			cols.add(col);
		}
		return cols;
	}

	private static List<Col> resolve(Table table, List<Col> cols) throws XttsException
	{
		for(Col col : cols)
		{
			col.column = table.column(col.name);
			if(col.column == null)
				throw new XttsException("XTTS-003", "Unknown column " + col.name + " in " + table.name);
		}
		return cols;
	}

	private static String childText(Element rec, String tag)
	{
		List<Element> list = XttsServer.children(rec, tag);
		return list.isEmpty() ? "" : list.get(0).getTextContent().trim();
	}

	private Table requireTable(Request request, String name) throws Exception
	{
		Table table = table(request, name);
		if(table == null)
			throw new XttsException("XTTS-003", "Unknown table " + name);
		return table;
	}

	/**
	 * The table of the connection's current schema with this name (exact, then any case), or null.
	 */
	private Table table(Request request, String name) throws SQLException
	{
		Table table = request.tables.get(name);
		if(table != null || name.length() == 0)
			return table;
		Connection connection = request.getConnection();
		DatabaseMetaData md = connection.getMetaData();
		try(ResultSet rs = md.getTables(null, connection.getSchema(), "%", null))
		{
			while(rs.next())
			{
				String found = rs.getString("TABLE_NAME");
				if(found.equals(name) || (table == null && found.equalsIgnoreCase(name)))
				{
					table = new Table();
					table.catalog = rs.getString("TABLE_CAT");
					table.schema = rs.getString("TABLE_SCHEM");
					table.name = found;
					if(found.equals(name))
						break;
				}
			}
		}
		if(table == null)
			return null;
		String escape = md.getSearchStringEscape();
		String pattern = escape == null ? table.name : table.name.replace(escape, escape + escape).replace("_", escape + "_").replace("%", escape + "%");
		try(ResultSet rs = md.getColumns(table.catalog, table.schema, pattern, "%"))
		{
			while(rs.next())
			{
				if(!table.name.equals(rs.getString("TABLE_NAME")))
					continue;
				Column c = new Column();
				c.name = rs.getString("COLUMN_NAME");
				c.type = rs.getInt("DATA_TYPE");
				c.typeName = rs.getString("TYPE_NAME");
				c.size = rs.getInt("COLUMN_SIZE");
				c.autoIncrement = "YES".equalsIgnoreCase(rs.getString("IS_AUTOINCREMENT"));
				table.columns.add(c);
			}
		}
		try(ResultSet rs = md.getPrimaryKeys(table.catalog, table.schema, table.name))
		{
			while(rs.next())
			{
				Column c = table.column(rs.getString("COLUMN_NAME"));
				if(c != null)
				{
					c.keySeq = rs.getInt("KEY_SEQ");
					table.keys.add(c);
				}
			}
		}
		table.keys.sort(Comparator.comparingInt(c -> c.keySeq));
		request.tables.put(name, table);
		return table;
	}

	private static String quote(Request request, String identifier) throws SQLException
	{
		String q = request.getConnection().getMetaData().getIdentifierQuoteString().trim();
		return q.length() == 0 ? identifier : q + identifier.replace(q, q + q) + q;
	}

	private static void tableStart(StringBuilder b, String tableName, String relationName)
	{
		b.append("<TBL TABLENAME=\"").append(XttsServer.escape(tableName, true)).append("\"");
		if(relationName != null)
			b.append(" RELATIONNAME=\"").append(XttsServer.escape(relationName, true)).append("\"");
		b.append(">");
	}

	private static void dictionary(StringBuilder b, String[] names)
	{
		b.append("<DICT>");
		for(int i = 0; i < names.length; i++)
			b.append("<DCOL CNAME=\"").append(names[i]).append("\" POS=\"").append(i + 1).append("\" DTYPE=\"VARCHAR\" DNUM=\"").append(Types.VARCHAR).append("\"></DCOL>");
		b.append("</DICT>");
	}

	private static void dcol(StringBuilder b, String name, int pos, String typeName, int type, int size, int keySeq, boolean autoIncrement, boolean withCalc)
	{
		b.append("<DCOL CNAME=\"").append(XttsServer.escape(name, true)).append("\" POS=\"").append(pos)
			.append("\" DTYPE=\"").append(XttsServer.escape(typeName == null ? "" : typeName, true)).append("\" DNUM=\"").append(type)
			.append("\" SIZE=\"").append(size).append("\"");
		if(keySeq > 0)
			b.append(" PKPOS=\"").append(keySeq).append("\"");
		b.append(" AINC=\"").append(autoIncrement ? 1 : 0).append("\"");
		b.append(withCalc ? " CALC=\"0\"></DCOL>" : "></DCOL>");
	}

	private static void col(StringBuilder b, String value)
	{
		if(value == null)
			b.append("<COL NULL=\"1\"></COL>");
		else
			b.append("<COL>").append(XttsServer.escape(value, false)).append("</COL>");
	}

	/**
	 * A column value as the client reads it, or null for SQL NULL.
	 */
	private static String format(ResultSet rs, int i, int type) throws SQLException
	{
		switch(type)
		{
			case Types.DATE:
				Date date = rs.getDate(i);
				return date == null ? null : date.toString();
			case Types.TIME:
				Time time = rs.getTime(i);
				return time == null ? null : time.toString();
			case Types.TIMESTAMP:
				Timestamp timestamp = rs.getTimestamp(i);
				return timestamp == null ? null : timestamp.toString();
			case Types.DECIMAL:
			case Types.NUMERIC:
				BigDecimal decimal = rs.getBigDecimal(i);
				return decimal == null ? null : decimal.toPlainString();
			case Types.FLOAT:
			case Types.DOUBLE:
			case Types.REAL:
				double d = rs.getDouble(i);
				if(rs.wasNull())
					return null;
				if(Double.isNaN(d) || Double.isInfinite(d))
					return Double.toString(d);
				return (type == Types.REAL ? new BigDecimal(Float.toString((float)d)) : BigDecimal.valueOf(d)).toPlainString();
			case Types.BINARY:
			case Types.VARBINARY:
			case Types.LONGVARBINARY:
			case Types.BLOB:
				byte[] bytes = rs.getBytes(i);
				if(bytes == null)
					return null;
				StringBuilder hex = new StringBuilder();
				for(byte x : bytes)
					hex.append(Character.forDigit((x >> 4) & 15, 16)).append(Character.forDigit(x & 15, 16));
				return hex.toString();
			default:
				return rs.getString(i);
		}
	}

	private static boolean isCharacter(int type)
	{
		return type == Types.CHAR || type == Types.VARCHAR || type == Types.LONGVARCHAR || type == Types.NCHAR
			|| type == Types.NVARCHAR || type == Types.LONGNVARCHAR || type == Types.CLOB || type == Types.NCLOB;
	}

	/**
	 * Binds the client's text typed by the column: NULL="1", or an empty text for a
	 * non-character column, is SQL NULL.
	 */
	private static void bind(PreparedStatement ps, int index, Column column, String value, boolean isNull) throws SQLException, XttsException
	{
		int type = column.type;
		if(isNull || (value.length() == 0 && !isCharacter(type)))
		{
			ps.setNull(index, type);
			return;
		}
		try
		{
			switch(type)
			{
				case Types.TINYINT:
				case Types.SMALLINT:
				case Types.INTEGER:
				case Types.BIGINT:
					ps.setLong(index, number(value).longValueExact());
					break;
				case Types.DECIMAL:
				case Types.NUMERIC:
					ps.setBigDecimal(index, number(value));
					break;
				case Types.FLOAT:
				case Types.DOUBLE:
				case Types.REAL:
					ps.setDouble(index, number(value).doubleValue());
					break;
				case Types.DATE:
					ps.setDate(index, Date.valueOf(dateTime(value).toLocalDate()));
					break;
				case Types.TIMESTAMP:
					ps.setTimestamp(index, Timestamp.valueOf(dateTime(value)));
					break;
				case Types.TIME:
					String v = value.trim();
					ps.setTime(index, Time.valueOf(v.indexOf('-') > 0 ? dateTime(v).toLocalTime() : LocalTime.parse(v)));
					break;
				case Types.BIT:
				case Types.BOOLEAN:
					ps.setBoolean(index, bool(value));
					break;
				case Types.BINARY:
				case Types.VARBINARY:
				case Types.LONGVARBINARY:
				case Types.BLOB:
					byte[] bytes = new byte[value.length() / 2];
					for(int i = 0; i < bytes.length; i++)
						bytes[i] = (byte)Integer.parseInt(value.substring(2 * i, 2 * i + 2), 16);
					ps.setBytes(index, bytes);
					break;
				default:
					ps.setString(index, value);
			}
		}
		catch(RuntimeException e)
		{
			throw new XttsException("XTTS-009", "Value \"" + value + "\" does not fit column " + column.name + " (" + column.typeName + ")");
		}
	}

	private static BigDecimal number(String value)
	{
		return new BigDecimal(value.trim().replace(",", ""));
	}

	/**
	 * yyyy-MM-dd, yyyy-MM-dd HH:mm:ss[.f] or dd MMM yyyy[ HH:mm:ss] (English months).
	 */
	private static LocalDateTime dateTime(String value)
	{
		String v = value.trim();
		if(v.indexOf('-') == 4)
		{
			if(v.length() <= 10)
				return Date.valueOf(v).toLocalDate().atStartOfDay();
			return Timestamp.valueOf(v.replace('T', ' ')).toLocalDateTime();
		}
		TemporalAccessor parsed = ENGLISH_DATE.parseBest(v, LocalDateTime::from, LocalDate::from);
		return parsed instanceof LocalDate ? ((LocalDate)parsed).atStartOfDay() : (LocalDateTime)parsed;
	}

	private static boolean bool(String value)
	{
		String v = value.trim().toLowerCase();
		if(v.equals("1") || v.equals("true") || v.equals("t") || v.equals("y") || v.equals("yes"))
			return true;
		if(v.equals("0") || v.equals("false") || v.equals("f") || v.equals("n") || v.equals("no"))
			return false;
		throw new IllegalArgumentException(value);
	}
}
