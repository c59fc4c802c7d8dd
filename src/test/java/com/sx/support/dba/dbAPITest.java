/*
 * Runs dbAPI against pool dbadbs of dbcp.properties in the working directory, checking its return
 * codes: 0 on success, 100 when no row matches or a seek leaves the rows, -1 on an exception, and
 * 31001 to 31004 from DBERRCODE when a precondition fails. Most tests build their own table
 * through connect, which requires dbConnect and every setup statement to succeed, and disconnect
 * runs after each test on the same db.
 */
package com.sx.support.dba;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * dbAPI on pool dbadbs of the shipped dbcp.properties.
 */
class dbAPITest
{
	/**
	 * JUnit makes a new test instance for each test, so each test starts with an unconnected
	 * dbAPI.
	 */
	private dbAPI db=new dbAPI() ;

	/**
	 * With no statements it only connects, as execute does; the assertion message is the failing
	 * statement's a_sql.
	 */
	private void connect(String... sql)
	{
		assertEquals(0,db.dbConnect()) ;
		for (dbSQLResult r : db.sqlExecute(sql))
			assertEquals(0,r.getReturnCode(),r.a_sql) ;
	}

	/**
	 * Also runs for tests that never connected; its return code is ignored.
	 */
	@AfterEach
	void disconnect()
	{
		db.dbDisconnect() ;
	}

	@Test
	void connectAndDisconnect() throws Exception
	{
		// Disconnecting before any connect gives 31001, and a second disconnect after a successful
		// one gives 31003.
		assertEquals(31001,db.dbDisconnect()) ;
		assertEquals(0,db.dbConnect()) ;
		assertEquals(0,db.dbDisconnect()) ;
		assertEquals(31003,db.dbDisconnect()) ;

		// a pooled connection stays open, only its warnings are cleared
		assertEquals(0,db.dbConnect()) ;
		assertEquals(0,db.dbDisconnectReally()) ;
		assertFalse(db.getConnection().isClosed()) ;

		// The pool name is missing from dbcp.properties, so dbcpDataSourceFactory.getConnection
		// throws, and the test expects -1.
		assertEquals(-1,new dbAPI(null,"nosuchpool").dbConnect()) ;
	}

	@Test
	void transactions()
	{
		// A dbAPI that never connected has no transaction support to commit on, which is 31004.
		assertEquals(31004,new dbAPI().dbCommit()) ;
		connect("drop table if exists tx","create table tx (id int)") ;
		assertEquals(0,db.dbStartTransaction()) ;
		db.sqlExecute("insert into tx values (1)") ;
		assertEquals(0,db.dbCommit()) ;
		assertEquals(0,db.dbStartTransaction()) ;
		db.sqlExecute("insert into tx values (2)") ;
		assertEquals(0,db.dbRollback()) ;
		// Only row 1 is left: the commit kept it and the rollback dropped row 2.
		assertArrayEquals(new String[][] {{"1"}},db.sqlQuerySmallData("select id from tx").getData()) ;
	}

	@Test
	void smallQueries()
	{
		// Without a connection newResult sets 31001 before any SQL runs.
		assertEquals(31001,new dbAPI().sqlQuerySmallData("select 1").getReturnCode()) ;
		connect("drop table if exists sq","create table sq (id int, name varchar(10))",
				"insert into sq values (1,'a'),(2,null)") ;

		dbSQLResult r=db.sqlQuerySmallData("select id, name from sq order by id") ;
		assertEquals(0,r.getReturnCode()) ;
		assertEquals("select id, name from sq order by id",r.a_sql) ;
		// A SQL NULL column comes back as a null string, since readRows copies getString.
		assertArrayEquals(new String[][] {{"1","a"},{"2",null}},r.getData()) ;
		assertEquals(2,r.getCols()) ;
		assertEquals(2,r.getRows()) ;
		assertEquals(2,r.getRowsTotal()) ;
		// setRows gives a small query the same count, 2, as rows read, rows total and rows read in
		// all.
		assertEquals(2,r.a_rows_read_total) ;
		assertTrue(r.isFinish()) ;

		// The array form runs each query on its own and returns one result per query; count(*)
		// comes back as the string "2".
		dbSQLResult[] rs=db.sqlQuerySmallData(new String[] {"select name from sq where id=1","select count(*) from sq"}) ;
		assertEquals("a",rs[0].getData()[0][0]) ;
		assertEquals("2",rs[1].getData()[0][0]) ;
	}

	@Test
	void sqlExceptionRollsBackAndKeepsState()
	{
		connect("drop table if exists se","create table se (id int)") ;
		db.dbStartTransaction() ;
		db.sqlExecute("insert into se values (1)") ;

		// The missing table fails with an H2 SQLException, whose SQL state and error code
		// sqlException copies into the result.
		dbSQLResult r=db.sqlQuerySmallData("select * from nosuchtable") ;
		assertEquals(-1,r.getReturnCode()) ;
		assertEquals("42S02",r.a_dbms_sql_state) ;
		assertEquals(42102,r.a_dbms_error_code) ;
		// disconnectDueToSQLException rolled the open transaction back
		assertEquals(0,db.sqlQuerySmallData("select id from se").getData().length) ;
	}

	@Test
	void largeData()
	{
		// No query is open yet, so reading and seeking give 31002.
		connect("drop table if exists ld","create table ld (id int)","insert into ld values (1),(2),(3),(4),(5)") ;
		assertEquals(31002,db.sqlQueryLargeDataRead(2).getReturnCode()) ;
		assertEquals(31002,db.sqlQueryLargeDataSeekToFirst()) ;

		dbSQLResult r=db.sqlQueryLargeDataOpen("select id from ld order by id") ;
		assertEquals(0,r.getReturnCode()) ;
		assertEquals(1,r.getCols()) ;
		assertEquals(5,r.getRowsTotal()) ;

		// queryRead hands back the result kept by queryOpen, so r itself changes on every read.
		assertSame(r,db.sqlQueryLargeDataRead(2)) ;
		assertArrayEquals(new String[][] {{"1"},{"2"}},r.getData()) ;
		// a_rows_current is the cursor row after the chunk: 2 after reading rows 1 and 2.
		assertEquals(2,r.a_rows_current) ;
		assertFalse(r.isFinish()) ;
		db.sqlQueryLargeDataRead(2) ;
		assertArrayEquals(new String[][] {{"3"},{"4"}},r.getData()) ;
		assertFalse(r.isFinish()) ;
		// Only one of two asked rows is left, so n<rows sets a_finish; reset keeps cols and total
		// while a_rows_read_total grows 2+2+1=5.
		db.sqlQueryLargeDataRead(2) ;
		assertArrayEquals(new String[][] {{"5"}},r.getData()) ;
		assertEquals(1,r.getRows()) ;
		assertEquals(5,r.a_rows_read_total) ;
		assertEquals(5,r.getRowsTotal()) ;
		assertEquals(1,r.getCols()) ;
		assertTrue(r.isFinish()) ;

		// a chunk that ends on the last row finishes too
		assertEquals(0,db.sqlQueryLargeDataSeekTo(3)) ;
		// After seeking to row 3, rows 4 and 5 fill the chunk exactly, and isLast sets a_finish.
		assertEquals(3,r.a_rows_current) ;
		db.sqlQueryLargeDataRead(2) ;
		assertArrayEquals(new String[][] {{"4"},{"5"}},r.getData()) ;
		assertTrue(r.isFinish()) ;

		assertEquals(0,db.sqlQueryLargeDataSeekToBeforeFirst()) ;
		// Before the first row getRow reports 0.
		assertEquals(0,r.a_rows_current) ;
		assertEquals("1",db.sqlQueryLargeDataRead(1).getData()[0][0]) ;
		assertEquals(0,db.sqlQueryLargeDataSeekToLast()) ;
		assertEquals(5,r.a_rows_current) ;
		assertEquals(0,db.sqlQueryLargeDataSeekToFirst()) ;
		assertEquals(1,r.a_rows_current) ;
		assertEquals(0,db.sqlQueryLargeDataSeekSkip(2)) ;
		assertEquals(3,r.a_rows_current) ;
		// From row 3 a skip of 5 and an absolute seek to 9 both leave the 5 rows, so each gives
		// 100.
		assertEquals(100,db.sqlQueryLargeDataSeekSkip(5)) ;
		assertEquals(100,db.sqlQueryLargeDataSeekTo(9)) ;
		assertEquals(0,db.sqlQueryLargeDataSeekToAfterLast()) ;
		// After the last row nothing is read, and 0<1 sets a_finish.
		assertEquals(0,db.sqlQueryLargeDataRead(1).getRows()) ;
		assertTrue(r.isFinish()) ;

		assertEquals(0,db.sqlQueryLargeDataClose()) ;
		// queryClose clears the kept fields, so a second close finds no query.
		assertEquals(31002,db.sqlQueryLargeDataClose()) ;
	}

	@Test
	void execute()
	{
		connect() ;
		assertEquals(0,db.sqlExecute("drop table if exists ex").getReturnCode()) ;
		assertEquals(0,db.sqlExecute("create table ex (id int)").getReturnCode()) ;
		assertEquals(3,db.sqlExecute("insert into ex values (1),(2),(3)").getRowsAffected()) ;
		// The update hits ids 2 and 3, then the delete hits all three rows.
		dbSQLResult[] r=db.sqlExecute(new String[] {"update ex set id=id+10 where id>1","delete from ex"}) ;
		assertEquals(2,r[0].getRowsAffected()) ;
		assertEquals(3,r[1].getRowsAffected()) ;
	}

	@Test
	void blobRoundTrip(@TempDir Path dir) throws Exception
	{
		// Both rows share k1='a', so the key needs k2 as well to pick one row.
		connect("drop table if exists bl","create table bl (k1 varchar(5), k2 varchar(5), data blob)",
				"insert into bl values ('a','x',null),('a','y',null)") ;
		String[][] key={{"k1","a"},{"k2","y"}} ;
		// All 256 byte values, so the round trip proves no byte is altered.
		byte[] bytes=new byte[256] ;
		for (int i=0;i<256;i++)
			bytes[i]=(byte)i ;
		Path in=Files.write(dir.resolve("in"),bytes) ;

		try (FileInputStream fis=new FileInputStream(in.toFile()))
		{
			assertEquals(0,db.sqlBlobUpdate("bl","data",key,fis)) ;
		}
		ByteArrayOutputStream os=new ByteArrayOutputStream() ;
		assertEquals(0,db.sqlBlobSelect("bl","data",key,os)) ;
		assertArrayEquals(bytes,os.toByteArray()) ;

		// the other row of k1='a' is left alone, and its NULL writes nothing
		os.reset() ;
		// The NULL column gives no stream, so nothing is written and the return code is still 0.
		assertEquals(0,db.sqlBlobSelect("bl","data",new String[][] {{"k1","a"},{"k2","x"}},os)) ;
		assertEquals(0,os.size()) ;

		String[][] other={{"k2","x"}} ;
		// The file forms open and close their own streams.
		assertEquals(0,db.sqlBlobUpdate("bl","data",other,in.toString())) ;
		Path out=dir.resolve("out") ;
		assertEquals(0,db.sqlBlobSelect("bl","data",other,out.toString())) ;
		assertArrayEquals(bytes,Files.readAllBytes(out)) ;

		String[][] none={{"k1","z"}} ;
		// No row matches k1='z', so both give 100; a missing file fails to open and gives -1.
		assertEquals(100,db.sqlBlobUpdate("bl","data",none,in.toString())) ;
		assertEquals(100,db.sqlBlobSelect("bl","data",none,os)) ;
		assertEquals(-1,db.sqlBlobUpdate("bl","data",key,dir.resolve("missing").toString())) ;
	}

	@Test
	void textUpdate()
	{
		connect("drop table if exists tu","create table tu (id varchar(5), txt clob)","insert into tu values ('a',null)") ;
		assertEquals(0,db.sqlTextUpdate("tu","txt",new String[][] {{"id","a"}},"some text")) ;
		assertEquals("some text",db.sqlQuerySmallData("select txt from tu").getData()[0][0]) ;
	}

	@Test
	void preparedStatements()
	{
		connect("drop table if exists ps","create table ps (id int, name varchar(10))") ;
		// No pSQLExecuteQuery has run yet, so there is no column copy.
		assertNull(db.dbpSQLGetMetaData()) ;

		dbSQLResult u=db.dbpSQLExecuteUpdate("insert into ps values (?,?)",new String[][] {{"1","a"},{"2","b"},{"3","c"}}) ;
		assertEquals(0,u.getReturnCode()) ;
		// The affected count is the sum of three single-row inserts.
		assertEquals(3,u.getRowsAffected()) ;

		dbSQLResult q=db.dbpSQLExecuteQuery("select id, name from ps where id=?",new String[][] {{"3"},{"1"}}) ;
		// Rows come in the order of the parameter rows, id 3 before id 1, not sorted by id.
		assertArrayEquals(new String[][] {{"3","c"},{"1","a"}},q.getData()) ;
		assertEquals(2,q.getRowsTotal()) ;

		dbRSMD md=db.dbpSQLGetMetaData() ;
		assertEquals(2,md.rsmdGetColumnCount()) ;
		// H2 reports the unquoted column names in upper case.
		assertArrayEquals(new String[] {"ID","NAME"},md.rsmdGetColumnName()) ;
	}
}
