package standin.jdbc;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Stands in for the Oracle JDBC driver (DB_DRIVER): URLs "jdbc:gessora://host:port/db" are opened with MariaDB
 * Connector/J ("jdbc:mariadb://host:port/db", server in sql_mode=ORACLE), and every SQL text handed to the connection
 * or its statements first goes through {@link OraSql#translate(String)}.
 */
public class OraDriver implements Driver {
	public static final String PREFIX = "jdbc:gessora:";

	static {
		try {
			DriverManager.registerDriver(new OraDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url))
			return null;
		Connection c = new org.mariadb.jdbc.Driver().connect("jdbc:mariadb:" + url.substring(PREFIX.length()), info);
		// Only java.sql.Connection is implemented, so casts to the Oracle driver's own connection
		// classes fail here.
		return (Connection) wrap(c, Connection.class);
	}

	static Object wrap(final Object target, Class<?> type) {
		return Proxy.newProxyInstance(OraDriver.class.getClassLoader(), new Class<?>[] { type }, new InvocationHandler() {
			public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
				if (args != null && args.length > 0 && args[0] instanceof String
						&& (m.getName().startsWith("prepare") || m.getName().startsWith("execute")
								|| m.getName().equals("addBatch") || m.getName().equals("nativeSQL")))
					args[0] = OraSql.translate((String) args[0]);
				Object r;
				// Oracle names a column by its alias, MariaDB by the column under it
				if (target instanceof ResultSetMetaData && m.getName().equals("getColumnName"))
					m = ResultSetMetaData.class.getMethod("getColumnLabel", int.class);
				try {
					// Oracle also prepares plain SQL through prepareCall; MariaDB takes only a call there
					if (m.getName().equals("prepareCall") && !((String) args[0]).trim().matches("(?is)(\\{|call\\b).*"))
						return wrap(((Connection) target).prepareStatement((String) args[0]), CallableStatement.class);
					r = m.invoke(target, args);
				} catch (InvocationTargetException e) {
					Throwable t = e.getCause();
					// a unique key violation is ORA-00001 (error code 1) to the callers, 1062 in MariaDB
					if (t instanceof SQLException && ((SQLException) t).getErrorCode() == 1062)
						throw new SQLException(t.getMessage(), ((SQLException) t).getSQLState(), 1, t);
					throw t;
				}
				if (r instanceof CallableStatement)
					return wrap(r, CallableStatement.class);
				if (r instanceof PreparedStatement)
					return wrap(r, PreparedStatement.class);
				if (r instanceof Statement)
					return wrap(r, Statement.class);
				if (r instanceof ResultSet)
					return wrap(r, ResultSet.class);
				if (r instanceof ResultSetMetaData)
					return wrap(r, ResultSetMetaData.class);
				return r;
			}
		});
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIX);
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
