// Part of the stand-in for the XTTS application server (not the real server); see README.md.
package com.veldator.stubs.xtts;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Pessimistic record locks of the stand-in server, kept in memory: one per (connection, table,
 * primary key), owned by an XTTSESSION. A lock expires after 30 minutes; its owner may lock again.
 */
class LockRegistry
{
	static final long EXPIRY_MILLIS = 30L * 60L * 1000L;

	static class Lock
	{
		long recordId;
		String connection;
		String table;
		String pk;
		String session;
		String user;
		String httpSession;
		Timestamp date;
	}

	private final List<Lock> locks = new ArrayList<>();
	private long nextId = 1;

	/**
	 * @return false when another session holds the lock
	 */
	synchronized boolean lock(String connection, String table, String pk, String session, String user, String httpSession)
	{
		Lock lock = find(connection, table, pk);
		if(lock != null && !lock.session.equals(session))
			return false;
		if(lock == null)
		{
			lock = new Lock();
			lock.recordId = nextId++;
			lock.connection = connection;
			lock.table = table;
			lock.pk = pk;
			locks.add(lock);
		}
		lock.session = session;
		lock.user = user;
		lock.httpSession = httpSession;
		lock.date = new Timestamp(System.currentTimeMillis());
		return true;
	}

	synchronized boolean isLockedByOther(String connection, String table, String pk, String session)
	{
		Lock lock = find(connection, table, pk);
		return lock != null && !lock.session.equals(session);
	}

	/**
	 * Removes the lock on the record; with a session, only when that session owns it.
	 */
	synchronized void release(String connection, String table, String pk, String session)
	{
		Lock lock = find(connection, table, pk);
		if(lock != null && (session == null || lock.session.equals(session)))
			locks.remove(lock);
	}

	/**
	 * @param connection null for all connections
	 */
	synchronized List<Lock> list(String connection)
	{
		expire();
		List<Lock> result = new ArrayList<>();
		for(Lock lock : locks)
		{
			if(connection == null || lock.connection.equals(connection))
				result.add(lock);
		}
		return result;
	}

	private Lock find(String connection, String table, String pk)
	{
		expire();
		for(Lock lock : locks)
		{
			if(lock.connection.equals(connection) && lock.table.equals(table) && lock.pk.equals(pk))
				return lock;
		}
		return null;
	}

	private void expire()
	{
		long limit = System.currentTimeMillis() - EXPIRY_MILLIS;
		for(Iterator<Lock> i = locks.iterator(); i.hasNext(); )
		{
			if(i.next().date.getTime() < limit)
				i.remove();
		}
	}
}
