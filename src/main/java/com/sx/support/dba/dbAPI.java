/*
 * Public front end that forwards connection, transaction, query, large-data cursor, blob/text and
 * prepared-statement calls to the same-purpose methods inherited from dbAccess, adding no logic of
 * its own. The constructors chain from fewest to most arguments, and each fills the next missing
 * one from the dbDefaultPar defaults. The no-argument form therefore ends with the unset caller,
 * DP_DBS, DP_CFGFILE and DP_DRIVER. The dbs name fixed at construction is the only state the
 * wrapper adds, and dbConnect hands it on to connect.
 */
package com.sx.support.dba;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.sql.Connection;

public final class dbAPI extends dbAccess
{
	/**
	 * Identity returned by getModule; the superclass is given a separate instance built with the
	 * same four values.
	 */
	private dbModuleDescription a_md=new dbModuleDescription("dba","317","dbAPI","1.0.1.030812") ;
	private dbModuleDescription a_caller ;
	private String a_dbs ;

	/**
	 * caller and dbs are kept for getCaller and dbConnect, and driver goes to the superclass
	 * together with a fresh module description.
	 */
	public dbAPI(dbModuleDescription caller,String dbs,String cfgfile,String driver)
	{
		super(new dbModuleDescription("dba","317","dbAPI","1.0.1.030812"),driver) ;
		a_caller=caller ;
		a_dbs=dbs ;		
	}
	public dbAPI(dbModuleDescription caller,String dbs,String cfgfile)
	{
		this(caller,dbs,cfgfile,DP_DRIVER) ;		
	}
	public dbAPI(dbModuleDescription caller,String dbs)
	{
		this(caller,dbs,DP_CFGFILE) ;		
	}
	public dbAPI(dbModuleDescription caller)
	{
		this(caller,DP_DBS) ;		
	}
	public dbAPI()
	{
		this(DP_UNSET_MD) ;		
	}

	public int dbConnect()
	{
		// Connects under the dbs name fixed at construction, which is DP_DBS when a shorter
		// constructor was used; the status code comes straight from connect.
		return connect(a_dbs) ;
	}
	public int dbDisconnect()
	{
		return disconnect() ;
	}
	public int dbDisconnectReally()
	{
		return disconnectReally() ;
	}
	public int dbStartTransaction()
	{
		return startTransaction() ;
	}
	public int dbCommit()
	{
		return commit() ;
	}
	public int dbRollback()
	{
		return rollback() ;
	}

	public dbSQLResult sqlQuerySmallData(String sql)
	{
		return query(sql) ;
	}
	public dbSQLResult[] sqlQuerySmallData(String[] sql)
	{
		return query(sql) ;
	}
	// "large" data (actually means big chunk of data)
	public dbSQLResult sqlQueryLargeDataOpen(String sql)
	{
		return queryOpen(sql) ;
	}
	// "large" data (actually means big chunk of data)
	public dbSQLResult sqlQueryLargeDataRead(final int rows)
	{
		return queryRead(rows) ;
	}
	public int sqlQueryLargeDataSeekToBeforeFirst()
	{
		return querySeekToBeforeFirst() ;
	}
	public int sqlQueryLargeDataSeekToFirst()
	{
		return querySeekToFirst() ;
	}
	public int sqlQueryLargeDataSeekToLast()
	{
		return querySeekToLast() ;
	}
	public int sqlQueryLargeDataSeekToAfterLast()
	{
		return querySeekToAfterLast() ;
	}
	public int sqlQueryLargeDataSeekTo(int rid)
	{
		return querySeekTo(rid) ;
	}
	public int sqlQueryLargeDataSeekSkip(final int rows)
	{
		return querySeekSkip(rows) ;
	}
	// "large" data (actually means big chunk of data)
	public int sqlQueryLargeDataClose()
	{
		return queryClose() ;
	}

	// insert/update/delete/etc
	public dbSQLResult sqlExecute(String sql)
	{
		return super.sqlExecute(sql) ;
	}
	// insert/update/delete/etc
	public dbSQLResult[] sqlExecute(String[] sql)
	{
		return super.sqlExecute(sql) ;
	}

	public int sqlBlobUpdate(final String tn
							,final String cn
							,final String[][] keyw
							,FileInputStream fis)
	{
		return super.sqlBlobUpdate(tn,cn,keyw,fis) ;
	}
	public int sqlBlobUpdate(final String tn
							,final String cn
							,final String[][] keyw
							,final String file)
	{
		return super.sqlBlobUpdate(tn,cn,keyw,file) ;
	}

	public int sqlBlobSelect(final String tn
							,final String cn
							,final String[][] keyw
							,OutputStream os)
	{
		return super.sqlBlobSelect(tn,cn,keyw,os) ;				
	}
	public int sqlBlobSelect(final String tn
							,final String cn
							,final String[][] keyw
							,final String file)
	{
		return super.sqlBlobSelect(tn,cn,keyw,file) ;				
	}

	public int sqlTextUpdate(final String tn
			 				,final String cn
			 				,final String[][] keyw
			 				,final String text)
	{
		return super.sqlTextUpdate(tn,cn,keyw,text) ;				
	}

	public Connection getConnection()
	{
		// Hands out the inherited connection field itself, so statements run on it bypass the
		// logging and status codes of the wrapper methods above.
		return a_db_conn ;
	}

	public dbModuleDescription getModule()
	{
		return a_md ;
	}
	public dbModuleDescription getCaller()
	{
		return a_caller ;
	}

	public dbSQLResult dbpSQLExecuteQuery(String sql,String[][] pars)
	{
		return pSQLExecuteQuery(sql,pars) ;
	}
	public dbRSMD dbpSQLGetMetaData()
	{
		return pSQLGetMetaData() ;
	}
	public dbSQLResult dbpSQLExecuteUpdate(String sql,String[][] pars)
	{
		return pSQLExecuteUpdate(sql,pars) ;
	}

}
