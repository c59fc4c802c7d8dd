package com.sx.support.dbcp;

import com.sx.support.logx.logxLog;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Properties;

import javax.sql.DataSource;

import org.apache.commons.dbcp2.BasicDataSourceFactory;

/**
 * Connections and logs by pool name. The keys of a pool in dbcp.properties, less its name and
 * nopool, go to commons-dbcp2's BasicDataSourceFactory; one pool a name, made on first use.
 */
public class dbcpDataSourceFactory
{
	private static final HashMap<String,DataSource> a_pools=new HashMap<String,DataSource>() ;
	private static final logxLog a_log=new logxLog() ;

	/**
	 * A connection from the pool of that name; a plain DriverManager connection where pooling is
	 * off for it. An unknown name throws SQLException.
	 */
	public static Connection getConnection(String name)
		throws SQLException
	{
		String prefix=name+"." ;
		Properties p=new Properties() ;
		for (String key : dbcpCommon.a_props.stringPropertyNames())
		{
			if (key.startsWith(prefix) && !key.equals(prefix+"nopool"))
				p.setProperty(key.substring(prefix.length()),dbcpCommon.a_props.getProperty(key)) ;
		}
		if (p.getProperty("url")==null)
			throw new SQLException("no pool "+name+" in "+dbcpCommon.CFGFILE) ;

		if (dbcpCommon.noPool() || dbcpCommon.noPool(name))
			return DriverManager.getConnection(p.getProperty("url"),p.getProperty("username"),p.getProperty("password")) ;

		DataSource ds ;
		synchronized (a_pools)
		{
			ds=a_pools.get(name) ;
			if (ds==null)
			{
				try
				{
					ds=BasicDataSourceFactory.createDataSource(p) ;
				}
				catch (Exception e)
				{
					throw new SQLException("pool "+name+" cannot be made: "+e,e) ;
				}
				a_pools.put(name,ds) ;
			}
		}
		return ds.getConnection() ;
	}

	/**
	 * The log of the pool of that name: every pool logs to standard output, through one log. Never
	 * throws, also for "" and unknown names.
	 */
	public static logxLog getLog(String name)
	{
		return a_log ;
	}
}
