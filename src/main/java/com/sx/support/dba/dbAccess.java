package com.sx.support.dba;

import com.sx.support.dbcp.dbcpCommon;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * The SQL work on the connection of dbConnection: small queries, one open query for large data,
 * statements, blob and text columns by key, and prepared statements. Every dbSQLResult carries
 * the statement in a_sql and a_rc: 0 on success, 31001 without a connection, -1 on a
 * SQLException, whose error code and SQL state it keeps. Every SQLException also ends in
 * disconnectDueToSQLException.
 */
class dbAccess extends dbConnection
{
	private dbModuleDescription a_md=new dbModuleDescription("dba","312","dbAccess","1.0.1.030812") ;

	// the one open query of queryOpen
	private Statement a_query_stmt ;
	private ResultSet a_query_rset ;
	private dbSQLResult a_query_result ;

	// column copy of the last pSQLExecuteQuery
	private dbRSMD a_p_rsmd ;

	dbAccess(dbModuleDescription caller,String driver)
	{
		super(caller,driver) ;
	}

	private String thread()
	{
		return dbcpCommon.getHashcode(java.lang.Thread.currentThread()) ;
	}

	private boolean noConnection(String thread,String method)
	{
		if (a_db_conn!=null)
			return false ;
		a_log.write(a_md,thread,method,"error","no connection is established") ;
		return true ;
	}

	/**
	 * A new result of sql; its a_rc is 31001 when no connection is established.
	 */
	private dbSQLResult newResult(String sql,String thread,String method)
	{
		dbSQLResult r=new dbSQLResult() ;
		r.a_sql=sql ;
		if (noConnection(thread,method))
			r.a_rc=DBERR_NO_CONNECTION ;
		return r ;
	}

	private boolean noQuery(String thread,String method)
	{
		if (a_query_rset!=null)
			return false ;
		a_log.write(a_md,thread,method,"error","no query is open") ;
		return true ;
	}

	/**
	 * Logs e and returns -1; a SQLException also ends in disconnectDueToSQLException.
	 */
	private int exception(Exception e,String thread,String method)
	{
		a_log.write(a_md,thread,method,"exception",e.toString()) ;
		if (e instanceof SQLException)
			disconnectDueToSQLException() ;
		return -1 ;
	}

	private void sqlException(dbSQLResult r,SQLException e,String thread,String method)
	{
		r.a_rc=exception(e,thread,method) ;
		r.a_dbms_error_code=e.getErrorCode() ;
		r.a_dbms_sql_state=e.getSQLState() ;
	}

	/**
	 * Appends up to max rows (every row when max<0) from the cursor on to rows, as strings; returns
	 * how many.
	 */
	private static int readRows(ResultSet rset,int cols,int max,ArrayList<String[]> rows)
		throws SQLException
	{
		int n=0 ;
		while (n!=max && rset.next())
		{
			String[] row=new String[cols] ;
			for (int j=0;j<cols;j++)
				row[j]=rset.getString(j+1) ;
			rows.add(row) ;
			n++ ;
		}
		return n ;
	}

	private static void setRows(dbSQLResult r,int cols,ArrayList<String[]> rows)
	{
		r.a_cols=cols ;
		r.a_result=rows.toArray(new String[rows.size()][]) ;
		r.a_rows_read=rows.size() ;
		r.a_rows_total=rows.size() ;
		r.a_rows_read_total=rows.size() ;
		r.a_finish=true ;
	}

	dbSQLResult query(String sql)
	{
		String thread=thread() ;
		String method="dba.query" ;
		dbSQLResult r=newResult(sql,thread,method) ;
		if (r.a_rc!=0)
			return r ;

		try
		{
			a_log.write(a_md,thread,method,"message","querying: "+sql) ;
			Statement stmt=a_db_conn.createStatement() ;
			ResultSet rset=stmt.executeQuery(sql) ;
			int cols=rset.getMetaData().getColumnCount() ;
			ArrayList<String[]> rows=new ArrayList<String[]>() ;
			readRows(rset,cols,-1,rows) ;
			stmt.close() ;
			setRows(r,cols,rows) ;
			a_log.write(a_md,thread,method,"message","rows read: "+r.a_rows_read) ;
		}
		catch (SQLException e)
		{
			sqlException(r,e,thread,method) ;
		}
		return r ;
	}

	dbSQLResult[] query(String[] sql)
	{
		dbSQLResult[] r=new dbSQLResult[sql.length] ;
		for (int i=0;i<sql.length;i++)
			r[i]=query(sql[i]) ;
		return r ;
	}

	/**
	 * insert, update, delete or DDL; a_rows_affected is the update count.
	 */
	dbSQLResult sqlExecute(String sql)
	{
		String thread=thread() ;
		String method="dba.sqlExecute" ;
		dbSQLResult r=newResult(sql,thread,method) ;
		if (r.a_rc!=0)
			return r ;

		try
		{
			a_log.write(a_md,thread,method,"message","executing: "+sql) ;
			Statement stmt=a_db_conn.createStatement() ;
			r.a_rows_affected=stmt.executeUpdate(sql) ;
			stmt.close() ;
			a_log.write(a_md,thread,method,"message","rows affected: "+r.a_rows_affected) ;
		}
		catch (SQLException e)
		{
			sqlException(r,e,thread,method) ;
		}
		return r ;
	}

	dbSQLResult[] sqlExecute(String[] sql)
	{
		dbSQLResult[] r=new dbSQLResult[sql.length] ;
		for (int i=0;i<sql.length;i++)
			r[i]=sqlExecute(sql[i]) ;
		return r ;
	}

	/**
	 * Closes any open query and opens a scrollable read-only one; the returned result is kept by
	 * this object and has a_cols and a_rows_total, the cursor stands before the first row.
	 */
	dbSQLResult queryOpen(String sql)
	{
		String thread=thread() ;
		String method="dba.queryOpen" ;
		if (a_query_rset!=null)
			queryClose() ;
		dbSQLResult r=newResult(sql,thread,method) ;
		if (r.a_rc!=0)
			return r ;

		try
		{
			a_log.write(a_md,thread,method,"message","opening query: "+sql) ;
			Statement stmt=a_db_conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY) ;
			ResultSet rset=stmt.executeQuery(sql) ;
			r.a_cols=rset.getMetaData().getColumnCount() ;
			rset.last() ;
			r.a_rows_total=rset.getRow() ;
			rset.beforeFirst() ;
			a_query_stmt=stmt ;
			a_query_rset=rset ;
			a_query_result=r ;
			a_log.write(a_md,thread,method,"message","query opened, rows: "+r.a_rows_total) ;
		}
		catch (SQLException e)
		{
			sqlException(r,e,thread,method) ;
		}
		return r ;
	}

	/**
	 * Up to rows rows from the cursor on into the kept result; a_finish once no row is left behind
	 * them.
	 */
	dbSQLResult queryRead(final int rows)
	{
		String thread=thread() ;
		String method="dba.queryRead" ;
		dbSQLResult r=newResult(null,thread,method) ;
		if (r.a_rc!=0)
			return r ;
		if (noQuery(thread,method))
		{
			r.a_rc=DBERR_NO_OPEN_QUERY ;
			return r ;
		}

		r=a_query_result ;
		int cols=r.a_cols ;
		int total=r.a_rows_total ;
		r.reset() ;
		r.a_cols=cols ;
		r.a_rows_total=total ;
		try
		{
			ArrayList<String[]> chunk=new ArrayList<String[]>() ;
			int n=readRows(a_query_rset,cols,rows,chunk) ;
			r.a_result=chunk.toArray(new String[n][]) ;
			r.a_rows_read=n ;
			r.a_rows_read_total+=n ;
			r.a_rows_current=a_query_rset.getRow() ;
			r.a_finish=n<rows || a_query_rset.isLast() ;
			a_log.write(a_md,thread,method,"message","rows read: "+n+", finish: "+r.a_finish) ;
		}
		catch (SQLException e)
		{
			sqlException(r,e,thread,method) ;
		}
		return r ;
	}

	private static final int SEEK_BEFORE_FIRST=0 ;
	private static final int SEEK_FIRST=1 ;
	private static final int SEEK_LAST=2 ;
	private static final int SEEK_AFTER_LAST=3 ;
	private static final int SEEK_ABSOLUTE=4 ;
	private static final int SEEK_RELATIVE=5 ;

	/**
	 * Moves the cursor of the open query: 0 when it stands on a row (before-first and after-last
	 * too), 100 when the move left it off the rows, -1 on a SQLException, 31002 with no open query.
	 */
	private int querySeek(int how,int rows,String method)
	{
		String thread=thread() ;
		if (noQuery(thread,method))
			return DBERR_NO_OPEN_QUERY ;

		try
		{
			boolean on=true ;
			switch (how)
			{
				case SEEK_BEFORE_FIRST: a_query_rset.beforeFirst() ; break ;
				case SEEK_FIRST: on=a_query_rset.first() ; break ;
				case SEEK_LAST: on=a_query_rset.last() ; break ;
				case SEEK_AFTER_LAST: a_query_rset.afterLast() ; break ;
				case SEEK_ABSOLUTE: on=a_query_rset.absolute(rows) ; break ;
				default: on=a_query_rset.relative(rows) ;
			}
			a_query_result.a_rows_current=a_query_rset.getRow() ;
			a_log.write(a_md,thread,method,"message","cursor at row: "+a_query_result.a_rows_current) ;
			return on ? 0 : 100 ;
		}
		catch (SQLException e)
		{
			return exception(e,thread,method) ;
		}
	}

	int querySeekToBeforeFirst()
	{
		return querySeek(SEEK_BEFORE_FIRST,0,"dba.querySeekToBeforeFirst") ;
	}
	int querySeekToFirst()
	{
		return querySeek(SEEK_FIRST,0,"dba.querySeekToFirst") ;
	}
	int querySeekToLast()
	{
		return querySeek(SEEK_LAST,0,"dba.querySeekToLast") ;
	}
	int querySeekToAfterLast()
	{
		return querySeek(SEEK_AFTER_LAST,0,"dba.querySeekToAfterLast") ;
	}
	// rid is 1-based
	int querySeekTo(int rid)
	{
		return querySeek(SEEK_ABSOLUTE,rid,"dba.querySeekTo") ;
	}
	int querySeekSkip(final int rows)
	{
		return querySeek(SEEK_RELATIVE,rows,"dba.querySeekSkip") ;
	}

	int queryClose()
	{
		String thread=thread() ;
		String method="dba.queryClose" ;
		if (noQuery(thread,method))
			return DBERR_NO_OPEN_QUERY ;

		Statement stmt=a_query_stmt ;
		a_query_stmt=null ;
		a_query_rset=null ;
		a_query_result=null ;
		try
		{
			stmt.close() ;
			a_log.write(a_md,thread,method,"message","query closed") ;
			return 0 ;
		}
		catch (SQLException e)
		{
			return exception(e,thread,method) ;
		}
	}

	/**
	 * " where c1=? and c2=?" for the {column, value} pairs of keyw.
	 */
	private static String where(String[][] keyw)
	{
		String s="" ;
		for (int i=0;i<keyw.length;i++)
			s+=(i==0 ? " where " : " and ")+keyw[i][0]+"=?" ;
		return s ;
	}

	private static void bindKey(PreparedStatement ps,String[][] keyw,int first)
		throws SQLException
	{
		for (int i=0;i<keyw.length;i++)
			ps.setString(first+i,keyw[i][1]) ;
	}

	/**
	 * Stores the bytes of fis, or else text, in column cn of the rows that match keyw: 0, 100 when
	 * no row matches, -1 on a SQLException or an I/O error, 31001 without a connection.
	 */
	private int keyUpdate(String tn,String cn,String[][] keyw,FileInputStream fis,String text,String method)
	{
		String thread=thread() ;
		String sql="update "+tn+" set "+cn+"=?"+where(keyw) ;
		if (noConnection(thread,method))
			return DBERR_NO_CONNECTION ;

		try
		{
			a_log.write(a_md,thread,method,"message","executing: "+sql) ;
			PreparedStatement ps=a_db_conn.prepareStatement(sql) ;
			if (fis!=null)
				ps.setBinaryStream(1,fis,fis.available()) ;
			else
				ps.setString(1,text) ;
			bindKey(ps,keyw,2) ;
			int n=ps.executeUpdate() ;
			ps.close() ;
			a_log.write(a_md,thread,method,"message","rows affected: "+n) ;
			return n==0 ? 100 : 0 ;
		}
		catch (SQLException|IOException e)
		{
			return exception(e,thread,method) ;
		}
	}

	int sqlBlobUpdate(final String tn,final String cn,final String[][] keyw,FileInputStream fis)
	{
		return keyUpdate(tn,cn,keyw,fis,null,"dba.sqlBlobUpdate") ;
	}

	int sqlBlobUpdate(final String tn,final String cn,final String[][] keyw,final String file)
	{
		try
		{
			FileInputStream fis=new FileInputStream(file) ;
			int rc=sqlBlobUpdate(tn,cn,keyw,fis) ;
			fis.close() ;
			return rc ;
		}
		catch (IOException e)
		{
			return exception(e,thread(),"dba.sqlBlobUpdate") ;
		}
	}

	int sqlTextUpdate(final String tn,final String cn,final String[][] keyw,final String text)
	{
		return keyUpdate(tn,cn,keyw,null,text,"dba.sqlTextUpdate") ;
	}

	/**
	 * Writes the bytes of column cn of the row that matches keyw to os (SQL NULL writes nothing):
	 * 0, 100 when no row matches, -1 on a SQLException or an I/O error, 31001 without a connection.
	 */
	int sqlBlobSelect(final String tn,final String cn,final String[][] keyw,OutputStream os)
	{
		String thread=thread() ;
		String method="dba.sqlBlobSelect" ;
		String sql="select "+cn+" from "+tn+where(keyw) ;
		if (noConnection(thread,method))
			return DBERR_NO_CONNECTION ;

		try
		{
			a_log.write(a_md,thread,method,"message","querying: "+sql) ;
			PreparedStatement ps=a_db_conn.prepareStatement(sql) ;
			bindKey(ps,keyw,1) ;
			ResultSet rset=ps.executeQuery() ;
			int rc=100 ;
			if (rset.next())
			{
				InputStream in=rset.getBinaryStream(1) ;
				if (in!=null)
					in.transferTo(os) ;
				rc=0 ;
			}
			ps.close() ;
			a_log.write(a_md,thread,method,"message",rc==0 ? "column read" : "no row matches the key") ;
			return rc ;
		}
		catch (SQLException|IOException e)
		{
			return exception(e,thread,method) ;
		}
	}

	int sqlBlobSelect(final String tn,final String cn,final String[][] keyw,final String file)
	{
		try
		{
			FileOutputStream fos=new FileOutputStream(file) ;
			int rc=sqlBlobSelect(tn,cn,keyw,fos) ;
			fos.close() ;
			return rc ;
		}
		catch (IOException e)
		{
			return exception(e,thread(),"dba.sqlBlobSelect") ;
		}
	}

	/**
	 * Runs sql once a row of pars, pars[r][j] bound as parameter j+1; the rows of all runs come in
	 * one result, as query gives them.
	 */
	dbSQLResult pSQLExecuteQuery(String sql,String[][] pars)
	{
		String thread=thread() ;
		String method="dba.pSQLExecuteQuery" ;
		dbSQLResult r=newResult(sql,thread,method) ;
		if (r.a_rc!=0)
			return r ;

		try
		{
			a_log.write(a_md,thread,method,"message","querying: "+sql+", runs: "+pars.length) ;
			PreparedStatement ps=a_db_conn.prepareStatement(sql) ;
			int cols=0 ;
			ArrayList<String[]> rows=new ArrayList<String[]>() ;
			for (int i=0;i<pars.length;i++)
			{
				for (int j=0;j<pars[i].length;j++)
					ps.setString(j+1,pars[i][j]) ;
				ResultSet rset=ps.executeQuery() ;
				a_p_rsmd=dbRSMD.getInstance(rset) ;
				cols=rset.getMetaData().getColumnCount() ;
				readRows(rset,cols,-1,rows) ;
				rset.close() ;
			}
			ps.close() ;
			setRows(r,cols,rows) ;
			a_log.write(a_md,thread,method,"message","rows read: "+r.a_rows_read) ;
		}
		catch (SQLException e)
		{
			sqlException(r,e,thread,method) ;
		}
		return r ;
	}

	/**
	 * The columns of the last pSQLExecuteQuery, null before one.
	 */
	dbRSMD pSQLGetMetaData()
	{
		return a_p_rsmd ;
	}

	/**
	 * Runs sql once a row of pars, as pSQLExecuteQuery does; a_rows_affected is the sum of the
	 * runs' update counts.
	 */
	dbSQLResult pSQLExecuteUpdate(String sql,String[][] pars)
	{
		String thread=thread() ;
		String method="dba.pSQLExecuteUpdate" ;
		dbSQLResult r=newResult(sql,thread,method) ;
		if (r.a_rc!=0)
			return r ;

		try
		{
			a_log.write(a_md,thread,method,"message","executing: "+sql+", runs: "+pars.length) ;
			PreparedStatement ps=a_db_conn.prepareStatement(sql) ;
			for (int i=0;i<pars.length;i++)
			{
				for (int j=0;j<pars[i].length;j++)
					ps.setString(j+1,pars[i][j]) ;
				r.a_rows_affected+=ps.executeUpdate() ;
			}
			ps.close() ;
			a_log.write(a_md,thread,method,"message","rows affected: "+r.a_rows_affected) ;
		}
		catch (SQLException e)
		{
			sqlException(r,e,thread,method) ;
		}
		return r ;
	}
}
