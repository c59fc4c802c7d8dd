/*
 * Holds one JDBC connection taken from a dbcp pool and wraps its lifecycle and transaction control
 * in calls that report failures as int codes and log each step. connect fetches the connection and
 * the pool's log by name and records whether the database supports transactions. That flag gates
 * startTransaction, commit, rollback and setAutoTransaction, which move the connection between
 * auto-commit and manual mode. startTransaction turns auto-commit off, and commit or rollback end
 * the unit of work by turning it back on. Results are 0 on success, -1 on SQLException, or a
 * DBERR_ code for a missing, closed or non-transactional connection.
 */
package com.sx.support.dba;

import com.sx.support.dbcp.dbcpCommon;
import com.sx.support.dbcp.dbcpDataSourceFactory;
import com.sx.support.logx.logxType;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

class dbConnection implements DBERRCODE,dbDefaultPar,logxType
{
	private dbModuleDescription a_md=new dbModuleDescription("dba","311","dbConnection","1.0.1.030812") ;
	private dbModuleDescription a_caller ;

	private String a_par_driver ;
	private String a_par_url ;
	private String a_par_uid ;
	private String a_par_pwd ;

	/**
	 * Set from the database metadata by a connect that gets that far; while false, each
	 * transaction method returns DBERR_NO_TRANSACTION_SUPPORT before it touches a_db_conn.
	 */
	private boolean a_tran_support ;

	/**
	 * Package-visible; null until a connect obtains a connection, and still set after the metadata
	 * failure path in connect has closed it.
	 */
	Connection a_db_conn ;

	dbLog a_log=null ;

	/**
	 * Pool name of the last connect(String); it starts as DEFAULT and decides in disconnectReally
	 * and disconnectDueToSQLException whether the connection is closed or only has its warnings
	 * cleared.
	 */
	private String m_name ;

	dbConnection(dbModuleDescription caller,String driver)
	{
		m_name="DEFAULT" ;
		a_caller=caller ;
		a_par_driver=driver ;
		a_tran_support=false ;
		a_db_conn=null ;
		// the default pool's log until connect takes the log of the named pool
		try { a_log=new dbLog(dbcpDataSourceFactory.getLog("").getLogxWriter()) ; } catch (Exception e) {} ;
	}

	dbConnection(dbModuleDescription caller)
	{
		this(caller,DP_DRIVER) ;
	}

	dbConnection()
	{
		this(new dbModuleDescription()) ;
	}

	int connect(String name)
	{
		// Thread identifier for the log lines, derived by dbcpCommon from the current thread.
		String thread=dbcpCommon.getHashcode(java.lang.Thread.currentThread()) ;
		String method="dbc.connect" ;

		// Recorded before the attempt, so even a failed connect changes which pool the disconnect
		// methods consult.
		m_name=name ;

		// establish connection
		try
		{
			// Switches logging to the named pool's writer; if this line throws, the catch below
			// still writes to the previous log.
			a_log=new dbLog(dbcpDataSourceFactory.getLog(name).getLogxWriter()) ;

			a_log.write(a_md,thread,method,"message","getting database connection from pool: "+name+"...") ;

			a_db_conn=dbcpDataSourceFactory.getConnection(name) ;
		}
		catch (Exception e)
		{
			a_log.write(a_md,thread,method,"exception",e.toString()) ;

			System.out.println("********** 126 **********") ;
			return -1 ;
		}

		// get connection parameters
		try
		{
			// Reaching here means a connection was obtained, so a metadata failure closes it
			// before returning -1; a_db_conn keeps the reference, and a later disconnect then
			// reports DBERR_ALREADY_CLOSED.
			DatabaseMetaData dbmd=a_db_conn.getMetaData() ;
			// transaction support
			a_tran_support=dbmd.supportsTransactions() ;
			// log it
			a_log.write(a_md,thread,method,"message","database connection obtained from pool: "+name+",transaction support: "+a_tran_support) ;
			return 0 ;
		}
		catch (SQLException e)
		{
			a_log.write(a_md,thread,method,"exception",e.toString()) ;

			System.out.println("********** 139 **********") ;
				try { a_db_conn.close() ; } catch (Exception e2) {} ;
			return -1 ;
		}
	}

	int connect()
	{
		return connect("DEFAULT") ;
	}

	/**
	 * Stores url, uid and pwd but takes its connection from the DEFAULT pool with the default log;
	 * m_name is left unchanged.
	 */
	int connect(String url,String uid,String pwd)
	{
		String thread=dbcpCommon.getHashcode(java.lang.Thread.currentThread()) ;
		String method="dbc.connect" ;

		a_par_url=url ;
		a_par_uid=uid ;
		a_par_pwd=pwd ;

		// establish connection; the given parameters are only stored, the default pool is used
		Connection conn=null ;
		try
		{
			a_log=new dbLog(dbcpDataSourceFactory.getLog("").getLogxWriter()) ;

			a_log.write(a_md,thread,method,"message","connecting to database: "+url+",uid: "+uid+"...(v1.1.1 params ignored)") ;

			a_db_conn=conn=dbcpDataSourceFactory.getConnection("DEFAULT") ;

			// get connection parameters
			DatabaseMetaData dbmd=a_db_conn.getMetaData() ;
			// transaction support
			a_tran_support=dbmd.supportsTransactions() ;
			// log it
			a_log.write(a_md,thread,method,"message","connected to database,transaction support: "+a_tran_support+"...(v1.1.1 params ignored)") ;

			return 0 ;
		}
		catch (Exception e)
		{
			a_log.write(a_md,thread,method,"exception",e.toString()+"...(v1.1.1)") ;

			System.out.println("********** 171 **********") ;
				// conn is still null when the failure came before getConnection returned, and the
				// resulting exception is swallowed here.
				try { conn.close() ; } catch (Exception e2) {} ;
			return -1 ;
		}
	}

	int disconnect()
	{
		String thread=dbcpCommon.getHashcode(java.lang.Thread.currentThread()) ;
		String method="dbc.disconnect" ;

		try
		{
			if (a_db_conn==null)
			{
				a_log.write(a_md,thread,method,"error","no connection is established") ;
				return DBERR_NO_CONNECTION ;
			}
			if (a_db_conn.isClosed())
			{
				a_log.write(a_md,thread,method,"error","connection already closed") ;
				return DBERR_ALREADY_CLOSED ;
			}

			// In manual mode, pending work is committed and auto-commit restored before closing,
			// so an open transaction is kept rather than lost.
			if (a_tran_support && !a_db_conn.getAutoCommit())
			{
				a_db_conn.commit() ;
				a_db_conn.setAutoCommit(true) ;
				a_log.write(a_md,thread,method,"warning","transaction is committed and set to auto transaction mode...") ;
			}

			a_log.write(a_md,thread,method,"message","disconnecting from database...") ;
			a_db_conn.close() ;
			a_log.write(a_md,thread,method,"message","disconnected from database") ;
			return 0 ;
		}
		catch (SQLException e)
		{
			a_log.write(a_md,thread,method,"exception",e.toString()) ;
			return -1 ;
		}
	}

	int disconnectReally()
	{
		String thread=dbcpCommon.getHashcode(java.lang.Thread.currentThread()) ;
		String method="dbc.disconnectReally" ;

		try
		{
			if (a_db_conn==null)
			{
				a_log.write(a_md,thread,method,"error","no connection is established") ;
				return DBERR_NO_CONNECTION ;
			}
			if (a_db_conn.isClosed())
			{
				a_log.write(a_md,thread,method,"error","connection already closed") ;
				return DBERR_ALREADY_CLOSED ;
			}

			// Unlike disconnect, an open transaction is rolled back here instead of committed.
			if (a_tran_support && !a_db_conn.getAutoCommit())
			{
				a_db_conn.rollback() ;
				a_log.write(a_md,thread,method,"warning","transaction is rollbacked...") ;
			}

			a_log.write(a_md,thread,method,"message","disconnecting really from database...") ;

			// pooled connections stay open, only their warnings are cleared
			if (dbcpCommon.noPool() || dbcpCommon.noPool(m_name))
				a_db_conn.close() ;
			else
				a_db_conn.clearWarnings() ;

			a_log.write(a_md,thread,method,"message","disconnected really from database") ;
			return 0 ;
		}
		catch (SQLException e)
		{
			a_log.write(a_md,thread,method,"exception",e.toString()) ;
			return -1 ;
		}
	}

	/**
	 * Same steps as disconnectReally, logged under its own method name.
	 */
	int disconnectDueToSQLException()
	{
		String thread=dbcpCommon.getHashcode(java.lang.Thread.currentThread()) ;
		String method="dbc.disconnectDueToSQLException" ;

		try
		{
			if (a_db_conn==null)
			{
				a_log.write(a_md,thread,method,"error","no connection is established") ;
				return DBERR_NO_CONNECTION ;
			}
			if (a_db_conn.isClosed())
			{
				a_log.write(a_md,thread,method,"error","connection already closed") ;
				return DBERR_ALREADY_CLOSED ;
			}

			if (a_tran_support && !a_db_conn.getAutoCommit())
			{
				a_db_conn.rollback() ;
				a_log.write(a_md,thread,method,"warning","transaction is rollbacked...") ;
			}

			a_log.write(a_md,thread,method,"message","disconnecting from database...") ;
				if (dbcpCommon.noPool() || dbcpCommon.noPool(m_name))
					a_db_conn.close() ;
				else
					a_db_conn.clearWarnings() ;
			a_log.write(a_md,thread,method,"message","disconnected from database") ;
			return 0 ;
		}
		catch (SQLException e)
		{
			a_log.write(a_md,thread,method,"exception",e.toString()) ;
			return -1 ;
		}
	}

	/**
	 * Ends manual mode by committing pending work and turning auto-commit back on; when already in
	 * auto mode it only logs a warning and still returns 0.
	 */
	int setAutoTransaction()
	{
		String thread=dbcpCommon.getHashcode(java.lang.Thread.currentThread()) ;
		String method="dbc.setAutoTransaction" ;

		try
		{
			if (!a_tran_support)
			{
				a_log.write(a_md,thread,method,"error","transaction not supported") ;
				return DBERR_NO_TRANSACTION_SUPPORT ;
			}

			if (a_db_conn.getAutoCommit())
			{
				a_log.write(a_md,thread,method,"warning","transaction mode is already in auto mode!!!") ;
				return 0 ;
			}
			else
			{
				a_db_conn.commit() ;
				a_db_conn.setAutoCommit(true) ;
				a_log.write(a_md,thread,method,"message","transaction is set to auto") ;
				return 0 ;
			}
		}
		catch (SQLException e)
		{
			a_log.write(a_md,thread,method,"exception",e.toString()) ;
			return -1 ;
		}
	}

	/**
	 * Begins a transaction by turning auto-commit off; a second call while already in manual mode
	 * only warns and returns 0, so both calls share one transaction.
	 */
	int startTransaction()
	{
		String thread=dbcpCommon.getHashcode(java.lang.Thread.currentThread()) ;
		String method="dbc.startTransaction" ;

		try
		{
			if (!a_tran_support)
			{
				a_log.write(a_md,thread,method,"error","transaction not supported") ;
				return DBERR_NO_TRANSACTION_SUPPORT ;
			}

			if (a_db_conn.getAutoCommit())
			{
				a_db_conn.setAutoCommit(false) ;
				a_log.write(a_md,thread,method,"message","transaction is set to manual, transaction started") ;
				return 0 ;
			}
			else
			{
				a_log.write(a_md,thread,method,"warning","transaction mode is already in manual mode!!!") ;
				return 0 ;
			}
		}
		catch (SQLException e)
		{
			a_log.write(a_md,thread,method,"exception",e.toString()) ;
			return -1 ;
		}
	}

	/**
	 * Commits and restores auto-commit, so later statements are auto-committed until
	 * startTransaction runs again; in auto mode nothing is committed, yet 0 is returned.
	 */
	int commit()
	{
		String thread = dbcpCommon.getHashcode(java.lang.Thread.currentThread());
		String method = "dbc.commit";

		try
		{
			if (!a_tran_support)
			{
				a_log.write(a_md,thread,method,"error","transaction not supported") ;
				return DBERR_NO_TRANSACTION_SUPPORT ;
			}

			if (a_db_conn.getAutoCommit())
			{
				a_log.write(a_md,thread,method,"warning","transaction is auto commit, cannot commit") ;
				return 0 ;
			}
			else
			{
				a_db_conn.commit() ;
				a_db_conn.setAutoCommit(true) ;
				a_log.write(a_md,thread,method,"message","transaction committed") ;
				return 0 ;
			}
		}
		catch (SQLException e)
		{
			a_log.write(a_md,thread,method,"exception",e.toString()) ;
			return -1 ;
		}
	}

	/**
	 * Rolls back and restores auto-commit, just as commit does; in auto mode there is nothing to
	 * undo, and it returns 0 after a warning.
	 */
	int rollback()
	{
		String thread=dbcpCommon.getHashcode(java.lang.Thread.currentThread()) ;
		String method="dbc.rollback" ;

		try
		{
			if (!a_tran_support)
			{
				a_log.write(a_md,thread,method,"error","transaction not supported") ;
				return DBERR_NO_TRANSACTION_SUPPORT ;
			}

			if (a_db_conn.getAutoCommit())
			{
				a_log.write(a_md,thread,method,"warning","transaction is auto commit,cannot rollback") ;
				return 0 ;
			}
			else
			{
				a_db_conn.rollback() ;
				a_db_conn.setAutoCommit(true) ;
				a_log.write(a_md,thread,method,"message","transaction rollbacked") ;
				return 0 ;
			}
		}
		catch (SQLException e)
		{
			a_log.write(a_md,thread,method,"exception",e.toString()) ;
			return -1 ;
		}
	}

	String nouse()
	{
		return a_par_driver+a_par_url+a_par_uid+a_par_pwd ;
	}

	public dbModuleDescription getModule() { return a_md ; }
	public dbModuleDescription getCaller() { return a_caller ; }

	/**
	 * Current log, which is the default pool's until connect replaces it with the log of the pool
	 * it uses.
	 */
	public dbLog getdbLog()
	{
		return a_log ;
	}
}
