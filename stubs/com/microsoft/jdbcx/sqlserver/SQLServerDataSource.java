/*
 * Stand-in, not the driver: the old SQL Server JDBC driver's XA data source, which no registry
 * serves. It keeps what dbJTASupport sets and refuses every connection, as no SQL Server is
 * reachable here. It compiles with the library and is left out of the jar, so that the real
 * driver takes its place.
 */
package com.microsoft.jdbcx.sqlserver;

import java.io.PrintWriter;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.logging.Logger;

import javax.sql.XAConnection;
import javax.sql.XADataSource;

public class SQLServerDataSource implements XADataSource
{
	private String dataSourceName;
	private String serverName;
	private String databaseName;
	private int portNumber;
	private String selectMethod;
	private PrintWriter logWriter;
	private int loginTimeout;

	public void setDataSourceName(String dataSourceName) { this.dataSourceName = dataSourceName; }
	public void setServerName(String serverName) { this.serverName = serverName; }
	public void setDatabaseName(String databaseName) { this.databaseName = databaseName; }
	public void setPortNumber(int portNumber) { this.portNumber = portNumber; }
	public void setSelectMethod(String selectMethod) { this.selectMethod = selectMethod; }

	public XAConnection getXAConnection() throws SQLException
	{
		throw new SQLException("no SQL Server is reachable (stand-in driver): data source " + dataSourceName
				+ ", " + serverName + ":" + portNumber + "/" + databaseName + ", select method " + selectMethod);
	}

	public XAConnection getXAConnection(String user, String password) throws SQLException
	{
		return getXAConnection();
	}

	public PrintWriter getLogWriter() { return logWriter; }
	public void setLogWriter(PrintWriter out) { logWriter = out; }
	public void setLoginTimeout(int seconds) { loginTimeout = seconds; }
	public int getLoginTimeout() { return loginTimeout; }

	public Logger getParentLogger() throws SQLFeatureNotSupportedException
	{
		throw new SQLFeatureNotSupportedException();
	}
}
