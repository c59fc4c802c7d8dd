package com.sx.support.dbcp;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * The pool settings, read once from dbcp.properties in the working directory: <name>.url,
 * <name>.username, <name>.password, <name>.driverClassName, <name>.nopool and nopool.
 */
public class dbcpCommon
{
	static final String CFGFILE="dbcp.properties" ;
	static final Properties a_props=new Properties() ;

	static
	{
		try (FileInputStream in=new FileInputStream(CFGFILE))
		{
			a_props.load(in) ;
		}
		catch (IOException e)
		{
			// no settings: every pool name is unknown
		}
	}

	/**
	 * The id of a thread (or any object) in log lines.
	 */
	public static String getHashcode(Object o)
	{
		return Integer.toHexString(System.identityHashCode(o)) ;
	}

	/**
	 * nopool=true: pooling is off for every pool.
	 */
	public static boolean noPool()
	{
		return Boolean.parseBoolean(a_props.getProperty("nopool")) ;
	}

	/**
	 * <name>.nopool=true: pooling is off for that pool.
	 */
	public static boolean noPool(String name)
	{
		return Boolean.parseBoolean(a_props.getProperty(name+".nopool")) ;
	}
}
