/*
 * Exercises dba against an H2 in-memory database, checking its own return codes, which differ from
 * dbAPI's. Before each test dba connects and rebuilds table q with one row ('a', bytes FF10), and
 * a second connection, own, supplies ResultSets for the methods that take one. printed swaps
 * standard output for a buffer so the display tools' output can be compared.
 */
package com.sx.support.dba;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * dba on an H2 in-memory database.
 */
class dbaTest
{
	/**
	 * DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes, which
	 * transactions needs across its disconnect and reconnect.
	 */
	private static final String URL="jdbc:h2:mem:dbatest;DB_CLOSE_DELAY=-1" ;

	private dba d=new dba("test","org.h2.Driver") ;
	// a caller's own connection, for the methods that take a ResultSet
	private Connection own ;

	@BeforeEach
	void connect() throws Exception
	{
		assertEquals(0,d.dbConnect(URL,"sa","")) ;
		d.dbSQLExecute("drop table if exists q") ;
		d.dbSQLExecute("create table q (name varchar(10), data varbinary(10))") ;
		d.dbSQLExecute("insert into q values ('a',X'FF10')") ;
		own=DriverManager.getConnection(URL,"sa","") ;
	}

	@AfterEach
	void disconnect() throws Exception
	{
		d.dbDisconnect() ;
		own.close() ;
	}

	/**
	 * A query on own, not on dba's connection, for the methods that take a ResultSet.
	 */
	private ResultSet select() throws Exception
	{
		return own.createStatement().executeQuery("select name from q") ;
	}

	/**
	 * Unlike Runnable, its run may throw checked exceptions, so test lambdas can call dba
	 * directly.
	 */
	private interface step
	{
		void run() throws Exception ;
	}

	/**
	 * What run prints on standard output.
	 */
	private static String printed(step run) throws Exception
	{
		// System.out is restored in finally, so a failing step does not leave later output
		// captured.
		PrintStream out=System.out ;
		ByteArrayOutputStream buf=new ByteArrayOutputStream() ;
		System.setOut(new PrintStream(buf,true)) ;
		try
		{
			run.run() ;
		}
		finally
		{
			System.setOut(out) ;
		}
		return buf.toString() ;
	}

	@Test
	void connectAndDisconnect()
	{
		dba other=new dba("test","org.h2.Driver") ;
		// dba gives -1 for a disconnect before any connect, -100 for a URL no driver accepts, and
		// -2 for a second disconnect.
		assertEquals(-1,other.dbDisconnect()) ;
		assertEquals(-100,other.dbConnect("jdbc:nosuchdriver:x","sa","")) ;
		assertEquals(0,other.dbConnect(URL,"sa","")) ;
		assertEquals(0,other.dbDisconnect()) ;
		assertEquals(-2,other.dbDisconnect()) ;
	}

	@Test
	void tables()
	{
		// More than one table is listed, so the count takes in tables beyond q.
		int count=d.dbGetTableCount() ;
		assertTrue(count>1) ;
		String[] names=new String[count] ;
		assertEquals(count,d.dbGetTableName(names)) ;
		assertTrue(Arrays.asList(names).contains("Q")) ;

		String[] catalog=new String[1],type=new String[1] ;
		// Asks for one row; the catalog is the database name, upper case.
		assertEquals(1,d.dbGetTables(1,catalog,null,null,type,null)) ;
		assertEquals("DBATEST",catalog[0]) ;
		assertNotNull(type[0]) ;

		assertEquals(1,d.dbGetCatalogs()) ;
	}

	private String ids()
	{
		// dbSQLGetResultRowString puts the first column in row[1]; the loop reads until it stops
		// returning 0, which is 100 after the last row.
		String s="" ;
		String[] row=new String[2] ;
		d.dbSQLExecuteQuery("select id from tx order by id") ;
		while (d.dbSQLGetResultRowString(row)==0)
			s+=row[1] ;
		d.dbSQLClose() ;
		return s ;
	}

	@Test
	void transactions()
	{
		d.dbSQLExecute("drop table if exists tx") ;
		d.dbSQLExecute("create table tx (id int)") ;
		assertEquals(0,d.dbTransactionBegin()) ;
		d.dbSQLExecute("insert into tx values (1)") ;
		assertEquals(0,d.dbTransactionCommit()) ;
		assertEquals(0,d.dbTransactionBegin()) ;
		d.dbSQLExecute("insert into tx values (2)") ;
		assertEquals(0,d.dbTransactionRollback()) ;
		assertEquals("1",ids()) ;

		// auto-commit is back on: these are kept over a disconnect
		d.dbSQLExecute("insert into tx values (3)") ;
		d.dbTransactionBegin() ;
		d.dbSQLExecute("insert into tx values (4)") ;
		d.dbTransactionCommit() ;
		d.dbSQLExecute("insert into tx values (5)") ;
		d.dbDisconnect() ;
		d.dbConnect(URL,"sa","") ;
		assertEquals("1345",ids()) ;
	}

	@Test
	void execute()
	{
		assertEquals(0,d.dbSQLExecute("insert into q values ('b',null)")) ;
		// Both rows of q, 'a' and 'b', are updated.
		assertEquals(2,d.dbSQLExecuteUpdate("update q set data=X'00'")) ;
		// SQL that fails to parse gives -100.
		assertEquals(-100,d.dbSQLExecute("no such statement")) ;
	}

	@Test
	void queryCursor()
	{
		assertEquals(0,d.dbSQLExecuteQuery("select name, data from q")) ;
		assertEquals(2,d.dbSQLGetResultColumns()) ;
		String[] xml=new String[2] ;
		assertEquals(0,d.dbSQLGetResultColumnsInfo(xml)) ;
		assertTrue(xml[0].contains("<ColumnName>NAME</ColumnName>")) ;
		assertTrue(xml[1].contains("<ColumnName>DATA</ColumnName>")) ;
		// Three slots for two columns: the string and binary forms fill from index 1, the XML
		// forms put the whole row in row[0].
		String[] row=new String[3] ;
		assertEquals(0,d.dbSQLGetResultRowString(row)) ;
		assertEquals("a",row[1]) ;
		assertEquals(100,d.dbSQLGetResultRowString(row)) ;
		assertEquals(0,d.dbSQLClose()) ;

		// a SQL NULL gives no hex digits
		d.dbSQLExecuteQuery("select data, null nul from q") ;
		assertEquals(0,d.dbSQLGetResultRowBinary(row)) ;
		// Binary columns come as upper-case hex, and the NULL column as "".
		assertEquals("FF10",row[1]) ;
		assertEquals("",row[2]) ;
		d.dbSQLClose() ;

		d.dbSQLExecuteQuery("select data, null nul from q") ;
		assertEquals(0,d.dbSQLGetResultRowXMLBinary(row)) ;
		// The XML form writes one element per column, each on its own line.
		assertEquals("<DATA>FF10</DATA>\n<NUL></NUL>\n",row[0]) ;
		d.dbSQLClose() ;

		d.dbSQLExecuteQuery("select name from q") ;
		assertEquals(0,d.dbSQLGetResultRowXMLString(row)) ;
		assertEquals("<NAME>a</NAME>\n",row[0]) ;
		assertEquals(100,d.dbSQLGetResultRowXMLString(row)) ;
		d.dbSQLClose() ;
	}

	@Test
	void metadataListings() throws Exception
	{
		// The alias gives the procedure listing a known entry.
		d.dbSQLExecute("create alias if not exists my_abs for 'java.lang.Math.abs(int)'") ;
		String[] msg=new String[1] ;
		assertEquals(1,d.dbMSGGetSchemas(msg)) ;
		assertTrue(msg[0].startsWith("schema name: ")) ;
		msg[0]=null ;
		assertEquals(1,d.dbMSGGetProcedures(msg)) ;
		assertTrue(msg[0].contains("name    : MY_ABS")) ;
		msg[0]=null ;
		assertEquals(1,d.dbMSGGetTables(msg)) ;
		assertTrue(msg[0].contains("TABLE_NAME : ")) ;
		msg[0]=null ;
		assertEquals(1,d.dbMSGGetColumns(msg)) ;
		assertTrue(msg[0].contains("COLUMN_NAME      : ")) ;
		// The prefix "name: " is put before the first column's value.
		assertEquals(1,d.dbMSGGetDescription(select(),1,new String[] {"name: "},msg)) ;
		assertEquals("name: a\n",msg[0]) ;

		// Counts the table types through own so the listing for code 14 can be checked entry for
		// entry; code 18 gives -50.
		int types=0 ;
		for (ResultSet rs=own.getMetaData().getTableTypes();rs.next();)
			types++ ;
		msg=new String[20] ;
		assertEquals(types,d.dbMSGGetDatabaseMetaData(14,msg)) ;
		assertTrue(msg[0].startsWith("TABLE_TYPE: ")) ;
		assertNotNull(msg[types-1]) ;
		assertEquals(-50,d.dbMSGGetDatabaseMetaData(18,msg)) ;
	}

	@Test
	void displayTools() throws Exception
	{
		String out=printed(() -> assertEquals(0,d.dbToolDisplayResultSet(select()))) ;
		// A dashed rule, the padded header NAME, another rule, then the value row.
		assertTrue(out.matches("(?s)-+ \nNAME +\n-+ \na +\n"),out) ;
		assertEquals("NAME: a\n",printed(() -> d.dbToolDisplayResultSet1(select()))) ;
		// Displaying the result of SQL prints the same as displaying a result set of that query.
		assertEquals(out,printed(() -> d.dbToolDisplayResultSetOfSQL("select name from q"))) ;

		out=printed(() -> assertEquals(0,d.dbToolDisplayDatabaseMetaData(14))) ;
		// The code 14 listing prints TABLE_TYPE and no TYPE_NAME.
		assertTrue(out.contains("TABLE_TYPE") && !out.contains("TYPE_NAME"),out) ;
		assertEquals(-50,d.dbToolDisplayDatabaseMetaData(18)) ;

		out=printed(() -> d.dbXMLSQLExecuteQuery("select name from q")) ;
		assertTrue(out.contains("<ColumnName>NAME</ColumnName>"),out) ;
		assertTrue(out.contains("<NAME>a</NAME>"),out) ;
	}
}
