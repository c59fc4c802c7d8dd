/*
 * Copies a JDBC ResultSetMetaData into plain arrays, one per column property, so the column
 * descriptions can be read without the result set. getInstance allocates every array at the column
 * count and fills them in a single pass, and array index i holds JDBC column i+1. Either factory
 * form gives null instead of throwing when the driver fails, but only the ResultSetMetaData form
 * prints a stack trace first. The accessors return the internal arrays themselves, so the instance
 * is only as stable as its callers leave it.
 */
package com.sx.support.dba;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class dbRSMD
{
	/**
	 * Length of every array below; a result with no columns gives 0 and empty arrays.
	 */
	protected int rsmdColumnCount ;
	protected String[] rsmdCatalogName ;
	protected String[] rsmdColumnClassName ;
	protected int[] rsmdColumnDisplaySize ;
	protected String[] rsmdColumnLabel ;
	protected String[] rsmdColumnName ;
	/**
	 * Holds java.sql.Types codes, one per column.
	 */
	protected int[] rsmdColumnType ;
	protected String[] rsmdColumnTypeName ;
	protected int[] rsmdPrecision ;
	protected int[] rsmdScale ;
	protected String[] rsmdSchemaName ;
	protected String[] rsmdTableName ;
	protected boolean[] rsmdIsAutoIncrement ;
	protected boolean[] rsmdIsCaseSensitive ;
	protected boolean[] rsmdIsCurrency ;
	protected boolean[] rsmdIsDefinitelyWritable ;
	/**
	 * Holds the int nullability codes of ResultSetMetaData (columnNoNulls, columnNullable,
	 * columnNullableUnknown), not booleans.
	 */
	protected int[] rsmdIsNullable ;
	protected boolean[] rsmdIsReadOnly ;
	protected boolean[] rsmdIsSearchable ;
	protected boolean[] rsmdIsSigned ;
	protected boolean[] rsmdIsWritable ;

	/**
	 * Any SQLException part way through drops the partly filled instance and returns null, so
	 * callers get either the full metadata or nothing.
	 */
	public static dbRSMD getInstance(ResultSetMetaData md)
	{
		try
		{
			dbRSMD rsmd=new dbRSMD() ;

			rsmd.rsmdColumnCount=md.getColumnCount() ;

			rsmd.rsmdCatalogName=new String[rsmd.rsmdColumnCount] ;
			rsmd.rsmdColumnClassName=new String[rsmd.rsmdColumnCount] ;
			rsmd.rsmdColumnDisplaySize=new int[rsmd.rsmdColumnCount] ;
			rsmd.rsmdColumnLabel=new String[rsmd.rsmdColumnCount] ;
			rsmd.rsmdColumnName=new String[rsmd.rsmdColumnCount] ;
			rsmd.rsmdColumnType=new int[rsmd.rsmdColumnCount] ;
			rsmd.rsmdColumnTypeName=new String[rsmd.rsmdColumnCount] ;
			rsmd.rsmdPrecision=new int[rsmd.rsmdColumnCount] ;
			rsmd.rsmdScale=new int[rsmd.rsmdColumnCount] ;
			rsmd.rsmdSchemaName=new String[rsmd.rsmdColumnCount] ;
			rsmd.rsmdTableName=new String[rsmd.rsmdColumnCount] ;
			rsmd.rsmdIsAutoIncrement=new boolean[rsmd.rsmdColumnCount] ;
			rsmd.rsmdIsCaseSensitive=new boolean[rsmd.rsmdColumnCount] ;
			rsmd.rsmdIsCurrency=new boolean[rsmd.rsmdColumnCount] ;
			rsmd.rsmdIsDefinitelyWritable=new boolean[rsmd.rsmdColumnCount] ;
			rsmd.rsmdIsNullable=new int[rsmd.rsmdColumnCount] ;
			rsmd.rsmdIsReadOnly=new boolean[rsmd.rsmdColumnCount] ;
			rsmd.rsmdIsSearchable=new boolean[rsmd.rsmdColumnCount] ;
			rsmd.rsmdIsSigned=new boolean[rsmd.rsmdColumnCount] ;
			rsmd.rsmdIsWritable=new boolean[rsmd.rsmdColumnCount] ;

			// Arrays are zero-based while JDBC columns start at 1, hence i+1; with 3 columns, i
			// runs 0 to 2 and reads columns 1 to 3.
			for (int i=0;i<rsmd.rsmdColumnCount;i++)
			{
				rsmd.rsmdCatalogName[i]=md.getCatalogName(i+1) ;
				rsmd.rsmdColumnClassName[i]=md.getColumnClassName(i+1) ;
				rsmd.rsmdColumnDisplaySize[i]=md.getColumnDisplaySize(i+1) ;
				rsmd.rsmdColumnLabel[i]=md.getColumnLabel(i+1) ;
				rsmd.rsmdColumnName[i]=md.getColumnName(i+1) ;
				rsmd.rsmdColumnType[i]=md.getColumnType(i+1) ;
				rsmd.rsmdColumnTypeName[i]=md.getColumnTypeName(i+1) ;
				rsmd.rsmdPrecision[i]=md.getPrecision(i+1) ;
				rsmd.rsmdScale[i]=md.getScale(i+1) ;
				rsmd.rsmdSchemaName[i]=md.getSchemaName(i+1) ;
				rsmd.rsmdTableName[i]=md.getTableName(i+1) ;
				rsmd.rsmdIsAutoIncrement[i]=md.isAutoIncrement(i+1) ;
				rsmd.rsmdIsCaseSensitive[i]=md.isCaseSensitive(i+1) ;
				rsmd.rsmdIsCurrency[i]=md.isCurrency(i+1) ;
				rsmd.rsmdIsDefinitelyWritable[i]=md.isDefinitelyWritable(i+1) ;
				rsmd.rsmdIsNullable[i]=md.isNullable(i+1) ;
				rsmd.rsmdIsReadOnly[i]=md.isReadOnly(i+1) ;
				rsmd.rsmdIsSearchable[i]=md.isSearchable(i+1) ;
				rsmd.rsmdIsSigned[i]=md.isSigned(i+1) ;
				rsmd.rsmdIsWritable[i]=md.isWritable(i+1) ;
			}

			return rsmd ;
		}
		catch (SQLException e)
		{
			e.printStackTrace() ;
			return null ;
		}
	}

	/**
	 * A failure of getMetaData gives null without printing anything, while a failure inside the
	 * other form prints a stack trace first.
	 */
	public static dbRSMD getInstance(ResultSet rs)
	{
		try
		{
			return getInstance(rs.getMetaData()) ;
		}
		catch (SQLException e)
		{
			return null ;
		}
	}

	/**
	 * These return the stored arrays, not copies, so a caller that writes into one changes what
	 * every later caller sees.
	 */
	public int rsmdGetColumnCount() { return rsmdColumnCount ; }
	public String[] rsmdGetCatalogName() { return rsmdCatalogName ; }
	public String[] rsmdGetColumnClassName() { return rsmdColumnClassName ; }
	public int[] rsmdGetColumnDisplaySize() { return rsmdColumnDisplaySize ; }
	public String[] rsmdGetColumnLabel() { return rsmdColumnLabel ; }
	public String[] rsmdGetColumnName() { return rsmdColumnName ; }
	public int[] rsmdGetColumnType() { return rsmdColumnType ; }
	public String[] rsmdGetColumnTypeName() { return rsmdColumnTypeName ; }
	public int[] rsmdGetPrecision() { return rsmdPrecision ; }
	public int[] rsmdGetScale() { return rsmdScale ; }
	public String[] rsmdGetSchemaName() { return rsmdSchemaName ; }
	public String[] rsmdGetTableName() { return rsmdTableName ; }
	public boolean[] rsmdIsAutoIncrement() { return rsmdIsAutoIncrement ; }
	public boolean[] rsmdIsCaseSensitive() { return rsmdIsCaseSensitive ; }
	public boolean[] rsmdIsCurrency() { return rsmdIsCurrency ; }
	public boolean[] rsmdIsDefinitelyWritable() { return rsmdIsDefinitelyWritable ; }
	public int[] rsmdIsNullable() { return rsmdIsNullable ; }
	public boolean[] rsmdIsReadOnly() { return rsmdIsReadOnly ; }
	public boolean[] rsmdIsSearchable() { return rsmdIsSearchable ; }
	public boolean[] rsmdIsSigned() { return rsmdIsSigned ; }
	public boolean[] rsmdIsWritable() { return rsmdIsWritable ; }
}
