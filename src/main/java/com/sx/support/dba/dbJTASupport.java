/*
 * Builds an XADataSource from a data source name, server, database and port using the SQL Server
 * JDBC data source with the cursor select method; any exception during setup is printed and null
 * returned.
 */
package com.sx.support.dba;

import com.microsoft.jdbcx.sqlserver.SQLServerDataSource;

import javax.sql.XADataSource;

class dbJTASupport
{
	static XADataSource getDataSource(String dsn,String serverName,String dbName,int port)
	{
		SQLServerDataSource xaDS=null ;
		try
		{
			xaDS=new SQLServerDataSource() ;
			xaDS.setDataSourceName(dsn) ;
			xaDS.setServerName(serverName) ;
			xaDS.setDatabaseName(dbName) ;
			xaDS.setPortNumber(port) ;		
			xaDS.setSelectMethod("cursor") ;
		}
		catch (Exception e)
		{
			e.printStackTrace() ;
			return null ;
		}
		return xaDS ;
	}
}
