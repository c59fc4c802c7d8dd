/*
 * Wraps one JDBC connection in a class whose methods catch SQLException and return int codes: 0 or
 * a count on success, 100 when rows run out, -1, -2, -10 or -50 for call errors, and -100 on
 * SQLException. The constructor loads a driver class. dbConnect opens the connection and caches
 * its DatabaseMetaData and transaction support, which the transaction, query and metadata methods
 * then read. A query opened by dbSQLExecuteQuery stays in fields so the row readers can walk it
 * row by row, as hex, strings or XML, until dbSQLClose. The other methods run one-off statements
 * or metadata calls and format the rows as labeled text, XML or a fixed-width table on standard
 * output, optionally copying entries into caller arrays.
 */
package com.sx.support.dba;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Only the static log is synchronized; the instance methods share the connection and query fields
 * without locking, so one instance serves one thread at a time.
 */
public class dba{
 
 /**
  * Prints app, method, type and msg separated by spaces, leaves out module, and returns 0; being
  * static synchronized, calls from several threads print one after another.
  */
 public static synchronized int log(String app,String module,String method,String type,String msg){
  System.out.print(app+" "+method+" "+type+" "+msg+"\n");
  return 0;
 }

 /**
  * Type tags passed as the second argument of the instance log calls below.
  */
 private final String MTYPE_MESSAGE="message";
 private final String MTYPE_CALL_ERROR="call_error";
 private final String MTYPE_EXCEPTION="exception";

 private int log(String proc,String type,String msg){
  return(0);
 }

	
 /**
  * Gives exactly two upper-case hex digits: the quotient by 16 of the masked byte picks the first
  * digit and the remainder the second. Byte -1 masks to 255, and 255/16 = 15 and 255%16 = 15 give
  * "FF"; byte 26 gives 1 and 10, so "1A". Both values lie in 0..15, so neither default branch is
  * reached.
  */
 public String byteToHexString(byte byte_c){
  String hex_string="";
  // Masking with 0xFF turns a negative byte into 128..255, so -128 becomes 128 and prints as "80".
  int uns_byte_c=byte_c&0xFF;
  switch (uns_byte_c/16){
      case  0 :{hex_string="0";break;}
      case  1 :{hex_string="1";break;}
      case  2 :{hex_string="2";break;}
      case  3 :{hex_string="3";break;}
      case  4 :{hex_string="4";break;}
      case  5 :{hex_string="5";break;}
      case  6 :{hex_string="6";break;}
      case  7 :{hex_string="7";break;}
      case  8 :{hex_string="8";break;}
      case  9 :{hex_string="9";break;}
      case 10 :{hex_string="A";break;}
      case 11 :{hex_string="B";break;}
      case 12 :{hex_string="C";break;}
      case 13 :{hex_string="D";break;}
      case 14 :{hex_string="E";break;}
      case 15 :{hex_string="F";break;}
      default :{hex_string="0";break;}
  }
  switch (uns_byte_c%16){
      case  0 :{hex_string+="0";break;}
      case  1 :{hex_string+="1";break;}
      case  2 :{hex_string+="2";break;}
      case  3 :{hex_string+="3";break;}
      case  4 :{hex_string+="4";break;}
      case  5 :{hex_string+="5";break;}
      case  6 :{hex_string+="6";break;}
      case  7 :{hex_string+="7";break;}
      case  8 :{hex_string+="8";break;}
      case  9 :{hex_string+="9";break;}
      case 10 :{hex_string+="A";break;}
      case 11 :{hex_string+="B";break;}
      case 12 :{hex_string+="C";break;}
      case 13 :{hex_string+="D";break;}
      case 14 :{hex_string+="E";break;}
      case 15 :{hex_string+="F";break;}
      default :{hex_string+="0";break;}
  }
  return(hex_string);
 }
 
 
 private String a_app;
 private String a_driver;
 /**
  * Connection, its metadata and the transaction-support flag are all filled in by dbConnect; until
  * then a_db_tran is false, so the transaction methods return -10.
  */
 private Connection a_db_conn;
 private DatabaseMetaData a_db_dbmd;
 private boolean a_db_tran;
 /**
  * Loads the driver class by name so it can register with DriverManager before dbConnect. A
  * missing class is caught and the object is still built, so construction never fails on it; the
  * problem surfaces only when dbConnect gets a SQLException.
  */
 public dba(String app,String driver){
  this.a_app=app;
  this.a_driver=driver;
  this.log("dba",MTYPE_MESSAGE,"constructing object");
  try{
   this.log("dba",MTYPE_MESSAGE,"loading driver: "+this.a_driver);
   Class.forName(this.a_driver);
  }
  catch(ClassNotFoundException exception){
   this.log("dba",MTYPE_EXCEPTION,exception.toString());
  }
  this.log("dba",MTYPE_MESSAGE,"object constructed");
 }
 /**
  * Defaults to the JDBC-ODBC bridge driver class name.
  */
 public dba(String app){
  this(app,"sun.jdbc.odbc.JdbcOdbcDriver");
 }
 /**
  * Uses "unknown" as the application name with the same default driver.
  */
 public dba(){
  this("unknown");
 }
 
 /**
  * Opens the connection, then caches its metadata, then the transaction flag; the order matters
  * because getMetaData needs the open connection and supportsTransactions needs the metadata.
  * Every metadata, query and transaction method reads these fields, so this call must come first.
  * Returns 0, or -100, in which case fields assigned before the failing step keep their new
  * values.
  */
 public int dbConnect(String db_url,String db_uid,String db_pwd){
  try{
   this.log("dbConnect",MTYPE_MESSAGE,"connecting to database: "+db_url+",uid: "+db_uid);
   this.a_db_conn = DriverManager.getConnection(db_url,db_uid,db_pwd);
   this.a_db_dbmd = this.a_db_conn.getMetaData();
   this.a_db_tran = a_db_dbmd.supportsTransactions();
   this.log("dbConnect",MTYPE_MESSAGE,"connected to database");
   return(0);
  }
  catch(SQLException exception){
   this.log("dbConnect",MTYPE_EXCEPTION,exception.toString());
   return(-100);
  }
 }
 /**
  * Returns -1 when no connection was ever opened, -2 when it is already closed, 0 after closing,
  * and -100 on SQLException. The fields are not cleared, and a later dbConnect simply replaces
  * them.
  */
 public int dbDisconnect(){
  try{
   if(this.a_db_conn==null){
    this.log("dbDisconnect",MTYPE_CALL_ERROR,"a_db_conn is null");
    return(-1);
   }
   if(this.a_db_conn.isClosed()){
    this.log("dbDisconnect",MTYPE_CALL_ERROR,"connection already closed");
    return(-2);
   }
   this.log("dbDisconnect",MTYPE_MESSAGE,"disconnecting from database");
   this.a_db_conn.close();
   this.log("dbDisconnect",MTYPE_MESSAGE,"disconnected from database");
   return(0);
  }
  catch(SQLException exception){
   this.log("dbDisconnect",MTYPE_EXCEPTION,exception.toString());
   return(-100);
  }
 }

 /**
  * Counts the catalogs that the database reports.
  */
 public int dbGetCatalogs(){
  int count=0;
  try{
   // Reads a_db_dbmd, so dbConnect must have succeeded; the rows are only counted, so an empty
   // catalog list returns 0.
   ResultSet cata = this.a_db_dbmd.getCatalogs();
   while(cata.next()) count++;
   cata.close();
   return count;
  }
  catch(SQLException exception){
   this.log("dbGetCatalogs",MTYPE_EXCEPTION,exception.toString());
   return(-100);
  }
 }
 /**
  * Copies columns 1 to 5 of an unfiltered getTables listing into whichever arrays are non-null,
  * one row per index from 0. size 0 means no limit, so the arrays then need room for every table;
  * otherwise they need size entries. Returns the rows read, or -100.
  */
 public int dbGetTables(int size,String[] catalog,String[] schema,String[] name,String[] type,String[] comment){
  int count=0;
  try{
   ResultSet cata = this.a_db_dbmd.getTables(null,null,null,null);
   while(cata.next()){
    // Under JDBC these getTables columns are catalog, schema, table name, table type and remarks.
    if(catalog!=null) catalog[count]=cata.getString(1);
    if(schema!=null) schema[count]=cata.getString(2);
    if(name!=null) name[count]=cata.getString(3);
    if(type!=null) type[count]=cata.getString(4);
    if(comment!=null) comment[count]=cata.getString(5);
    count++;
    // The limit is tested after count++, so with size 3 the loop stops right after filling index
    // 2.
    if(size!=0 && count >= size) break;
   }
   cata.close();
   return count;
  }
  catch(SQLException exception){
   this.log("dbGetTables",MTYPE_EXCEPTION,exception.toString());
   return(-100);
  }
 }
 /**
  * Fills name from index 0 and returns how many were filled, capped at name.length.
  */
 public int dbGetTableName(String[] name){
  return this.dbGetTables(name.length,null,null,name,null,null);
 }
 /**
  * Passes size 0 and no arrays, so every table row is only counted.
  */
 public int dbGetTableCount(){
  return this.dbGetTables(0,null,null,null,null,null);
 }

 /**
  * Returns -10 when dbConnect found no transaction support.
  */
 public int dbTransactionBegin(){
  try{
   if(!this.a_db_tran){
    this.log("dbTransactionBegin",MTYPE_CALL_ERROR,"transaction not supported");
    return(-10);
   }
   // Turning auto-commit off opens the transaction; statements on a_db_conn stay uncommitted until
   // dbTransactionCommit or dbTransactionRollback.
   this.a_db_conn.setAutoCommit(false);
   this.log("dbTransactionBegin",MTYPE_MESSAGE,"transaction started");
   return(0);
  }
  catch(SQLException exception){
   this.log("dbTransactionBegin",MTYPE_EXCEPTION,exception.toString());
   return(-100);
  }
 }
 /**
  * Commits first and only then restores auto-commit, so later statements commit one by one again;
  * returns -10 without transaction support, -100 on SQLException.
  */
 public int dbTransactionCommit(){
  try{
   if(!this.a_db_tran){
    this.log("dbTransactionCommit",MTYPE_CALL_ERROR,"transaction not supported");
    return(-10);
   }
   this.a_db_conn.commit();
   this.a_db_conn.setAutoCommit(true);
   this.log("dbTransactionCommit",MTYPE_MESSAGE,"transaction committed");
   return(0);
  }
  catch(SQLException exception){
   this.log("dbTransactionCommit",MTYPE_EXCEPTION,exception.toString());
   return(-100);
  }
 }
 public int dbTransactionRollback(){
  try{
   if(!this.a_db_tran){
    this.log("dbTransactionRollback",MTYPE_CALL_ERROR,"transaction not supported");
    return(-10);
   }
   // Rollback must precede setAutoCommit(true): under JDBC, switching auto-commit on
   // mid-transaction commits it, which would keep the changes being undone.
   this.a_db_conn.rollback();
   this.a_db_conn.setAutoCommit(true);
   this.log("dbTransactionRollback",MTYPE_MESSAGE,"transaction rollbacked");
   return(0);
  }
  catch(SQLException exception){
   this.log("dbTransactionRollback",MTYPE_EXCEPTION,exception.toString());
   return(-100);
  }
 }

 /**
  * Runs any statement and closes its Statement immediately; returns 0 whether or not it gave a
  * result set.
  */
 public int dbSQLExecute(String sql){
  Statement stmt=null;
  try{
   this.log("dbSQLExecute",MTYPE_MESSAGE,"executing sql: "+sql);
   stmt=this.a_db_conn.createStatement();
   stmt.execute(sql);
   stmt.close();
   this.log("dbSQLExecute",MTYPE_MESSAGE,"sql: "+sql+" executed");
   return 0;
  }
  catch(SQLException exception){
   this.log("dbSQLExecute",MTYPE_EXCEPTION,exception.toString());
   // Closes the statement if it was created and swallows a close failure, so the method still
   // returns -100.
   try{ if(stmt!=null) stmt.close(); }catch(SQLException e){}
   return(-100);
  }
 }
 /**
  * State of the query opened by dbSQLExecuteQuery, shared by the row readers,
  * dbSQLGetResultColumns, dbSQLGetResultColumnsInfo and dbSQLClose; a_sql_cols is read once so
  * each row loop runs over columns 1..a_sql_cols.
  */
 private Statement a_sql_stmt;
 private ResultSet a_sql_rset;
 private ResultSetMetaData a_sql_rsmd;
 private int a_sql_cols;
 /**
  * Leaves the statement and result set open in the fields above; the caller reads rows with a
  * dbSQLGetResultRow method until it returns 100, then calls dbSQLClose. Each call overwrites all
  * four fields, so later reads go to the newest query. Returns 0 or -100.
  */
 public int dbSQLExecuteQuery(String sql){
  try{
   this.log("dbSQLExecuteQuery",MTYPE_MESSAGE,"executing sql: "+sql);
   this.a_sql_stmt=this.a_db_conn.createStatement();
   this.a_sql_rset=this.a_sql_stmt.executeQuery(sql);
   this.a_sql_rsmd=this.a_sql_rset.getMetaData();
   this.a_sql_cols=this.a_sql_rsmd.getColumnCount();
   this.log("dbSQLExecuteQuery",MTYPE_MESSAGE,"sql: "+sql+" executed");
   return 0;
  }
  catch(SQLException exception){
   this.log("dbSQLExecuteQuery",MTYPE_EXCEPTION,exception.toString());
   return(-100);
  }
 }
 /**
  * Returns the executeUpdate count, which under JDBC is never negative, so -100 is distinct from
  * any real count; the statement is closed on both paths.
  */
 public int dbSQLExecuteUpdate(String sql){
  Statement stmt=null;
  try{
   this.log("dbSQLExecuteUpdate",MTYPE_MESSAGE,"executing sql: "+sql);
   stmt=this.a_db_conn.createStatement();
   int count=stmt.executeUpdate(sql);
   stmt.close();
   this.log("dbSQLExecuteUpdate",MTYPE_MESSAGE,"sql: "+sql+" executed");
   return count;
  }
  catch(SQLException exception){
   this.log("dbSQLExecuteUpdate",MTYPE_EXCEPTION,exception.toString());
   try{ if(stmt!=null) stmt.close(); }catch(SQLException e){}
   return(-100);
  }
 }

 /**
  * Closing the statement also closes its result set under JDBC, so row reads after this fail and
  * return -100.
  */
 public int dbSQLClose(){
  try{
   this.a_sql_stmt.close();
   this.log("dbSQLClose",MTYPE_MESSAGE,"sql statement closed");
   return(0);
  }
  catch(SQLException exception){
   this.log("dbSQLClose",MTYPE_EXCEPTION,exception.toString());
   return(-100);
  }
 }
 /**
  * Returns the count cached by the last dbSQLExecuteQuery, or 0 before any query because the field
  * starts at the int default.
  */
 public int dbSQLGetResultColumns(){
  return(this.a_sql_cols);
 }
 /**
  * Stores the XML fragment of column i of the current query in xml[i-1] and stops once xml is
  * full. With xml null, each fragment is printed instead.
  */
 public int dbSQLGetResultColumnsInfo(String[] xml){
  try{
   for (int i=1;i<=this.a_sql_cols;i++){
    String tmp="";
    tmp+="<ColumnId>"                     +i                        +"</ColumnId>\n";
    // These three JDBC constants are the same for every column; they are the values the isNullable
    // element below can hold.
    tmp+="<columnNoNulls>"                +ResultSetMetaData.columnNoNulls                +"</columnNoNulls>\n";
    tmp+="<columnNullable>"               +ResultSetMetaData.columnNullable               +"</columnNullable>\n";
    tmp+="<columnNullableUnknown>"        +ResultSetMetaData.columnNullableUnknown        +"</columnNullableUnknown>\n";
    tmp+="<CatalogName>"                  +this.a_sql_rsmd.getCatalogName(i)                 +"</CatalogName>\n";
    tmp+="<ColumnClassName>"              +this.a_sql_rsmd.getColumnClassName(i)             +"</ColumnClassName>\n";
    tmp+="<ColumnDisplaySize>"            +this.a_sql_rsmd.getColumnDisplaySize(i)           +"</ColumnDisplaySize>\n";
    tmp+="<ColumnLabel>"                  +this.a_sql_rsmd.getColumnLabel(i)                 +"</ColumnLabel>\n";
    tmp+="<ColumnName>"                   +this.a_sql_rsmd.getColumnName(i)                  +"</ColumnName>\n";
    tmp+="<ColumnType>"                   +this.a_sql_rsmd.getColumnType(i)                  +"</ColumnType>\n";
    tmp+="<ColumnTypeName>"               +this.a_sql_rsmd.getColumnTypeName(i)              +"</ColumnTypeName>\n";
    tmp+="<Precision>"                    +this.a_sql_rsmd.getPrecision(i)                   +"</Precision>\n";
    tmp+="<Scale>"                        +this.a_sql_rsmd.getScale(i)                       +"</Scale>\n";
    tmp+="<SchemaName>"                   +this.a_sql_rsmd.getSchemaName(i)                  +"</SchemaName>\n";
    tmp+="<TableName>"                    +this.a_sql_rsmd.getTableName(i)                   +"</TableName>\n";
    tmp+="<isAutoIncrement>"              +this.a_sql_rsmd.isAutoIncrement(i)                +"</isAutoIncrement>\n";
    tmp+="<isCaseSensitive>"              +this.a_sql_rsmd.isCaseSensitive(i)                +"</isCaseSensitive>\n";
    tmp+="<isCurrency>"                   +this.a_sql_rsmd.isCurrency(i)                     +"</isCurrency>\n";
    tmp+="<isDefinitelyWritable>"         +this.a_sql_rsmd.isDefinitelyWritable(i)           +"</isDefinitelyWritable>\n";
    tmp+="<isNullable>"                   +this.a_sql_rsmd.isNullable(i)                     +"</isNullable>\n";
    tmp+="<isReadOnly>"                   +this.a_sql_rsmd.isReadOnly(i)                     +"</isReadOnly>\n";
    tmp+="<isSearchable>"                 +this.a_sql_rsmd.isSearchable(i)                   +"</isSearchable>\n";
    tmp+="<isSigned>"                     +this.a_sql_rsmd.isSigned(i)                       +"</isSigned>\n";
    tmp+="<isWritable>"                   +this.a_sql_rsmd.isWritable(i)                     +"</isWritable>\n";
    // The fill check follows the store, so xml of length 2 takes columns 1 and 2 and stops even
    // when more columns exist.
    if(xml!=null){
     xml[i-1]=tmp;
     if(i>=xml.length) break;
    }else{
     System.out.println(tmp);
    }
   }
   return(0);
  }
  catch(SQLException exception){
   this.log("dbSQLGetResultColumnsInfo",MTYPE_EXCEPTION,exception.toString());
   return(-100);
  }
 }
 /**
  * Advances the shared result set by one row. Column i (1-based) is written to bin[i] as
  * upper-case hex, a SQL NULL as "", so bin needs at least cols+1 entries and bin[0] is left
  * untouched. Returns 100 once the rows are used up.
  */
 public int dbSQLGetResultRowBinary(String[] bin){
  try{
   if(!this.a_sql_rset.next()) return 100;
   for (int i=1;i<=this.a_sql_cols;i++){
    // Starting from "" means a SQL NULL (getBytes returning null) leaves an empty string, not the
    // previous row's hex; bytes 0x0A and 0xFF build "0AFF".
    bin[i]="";
    byte[] b=this.a_sql_rset.getBytes(i);
    for(int j=0;b!=null && j<b.length;j++){
     bin[i]+=byteToHexString(b[j]);
    }
   }
   return 0;
  }
  catch(SQLException exception){
   this.log("dbSQLGetResultRowBinary",MTYPE_EXCEPTION,exception.toString());
   return(-100);
  }
 }
 /**
  * Reads the next row of the shared result set with getString and stores column i in str[i], so
  * str needs cols+1 entries and str[0] is untouched. getString gives null for a SQL NULL. Returns
  * 100 when no row is left, else 0 or -100.
  */
 public int dbSQLGetResultRowString(String[] str){
  try{
   if(!this.a_sql_rset.next()) return 100;
   for (int i=1;i<=this.a_sql_cols;i++){
    str[i]=this.a_sql_rset.getString(i);
   }
   return 0;
  }
  catch(SQLException exception){
   this.log("dbSQLGetResultRowString",MTYPE_EXCEPTION,exception.toString());
   return(-100);
  }
 }
 /**
  * Puts the whole row into bin[0] as one <column>hex</column> line per column, with no hex for a
  * SQL NULL.
  */
 public int dbSQLGetResultRowXMLBinary(String[] bin){
  try{
   if(!this.a_sql_rset.next()) return 100;
   bin[0]="";
   for (int i=1;i<=this.a_sql_cols;i++){
    byte[] b=this.a_sql_rset.getBytes(i);
    String tmp="";
    for(int j=0;b!=null && j<b.length;j++){
     tmp+=byteToHexString(b[j]);
    }
    // The column name serves as both opening and closing tag, so a column ID holding the single
    // byte 1 yields "<ID>01</ID>".
    bin[0]+="<"+this.a_sql_rsmd.getColumnName(i)+">"+tmp+"</"+this.a_sql_rsmd.getColumnName(i)+">\n";
   }
   return 0;
  }
  catch(SQLException exception){
   this.log("dbSQLGetResultRowXMLBinary",MTYPE_EXCEPTION,exception.toString());
   return(-100);
  }
 }
 /**
  * Works like the XML binary reader but with getString values; string concatenation turns a SQL
  * NULL into the text "null" inside the element. The whole row replaces what xml[0] held.
  */
 public int dbSQLGetResultRowXMLString(String[] xml){
  try{
   if(!this.a_sql_rset.next()) return 100;
   xml[0]="";
   for (int i=1;i<=this.a_sql_cols;i++){
    xml[0]+="<"+this.a_sql_rsmd.getColumnName(i)+">"+this.a_sql_rset.getString(i)+"</"+this.a_sql_rsmd.getColumnName(i)+">\n";
   }
   return 0;
  }
  catch(SQLException exception){
   this.log("dbSQLGetResultRowXMLString",MTYPE_EXCEPTION,exception.toString());
   return(-100);
  }
 }
 

 
 /**
  * Formats each row of a caller-supplied result set as lines of colname[i] plus the value of
  * column i+1 for the first cols columns, so colname needs cols entries. Each row is printed, and
  * with msg it also goes to msg from index 0 until msg is full. The return is then the number
  * stored, or every row when msg is null. rset is closed here on success, so the caller must not
  * reuse it.
  */
 public int dbMSGGetDescription(ResultSet rset, int cols,String[] colname, String[] msg){
  int count=0;
  try{
   while(rset.next()){	
    String tmp="";
    for (int i=0;i<cols;i++) tmp+=colname[i]+rset.getString(i+1)+"\n";
    if(msg!=null){
     // The full check comes before the store, so a msg of length 0 stores and prints nothing and
     // returns 0.
     if(count>=msg.length) break;
     msg[count]=tmp;
    }
    count++;
    System.out.println(tmp);
   }
   rset.close();
   return count;
  }
  catch(SQLException exception){
   this.log("dbMSGGetDescription",MTYPE_EXCEPTION,exception.toString());
   return(-100);
  }
 }
 /**
  * Lists schema names, one per entry, with the same capping and printing as dbMSGGetDescription.
  */
 public int dbMSGGetSchemas(String[] msg){
  int count=0;
  try{
   ResultSet rset=this.a_db_dbmd.getSchemas();
   while(rset.next()){	
    String tmp="";
    tmp+="schema name: "+rset.getString(1)+"\n";
    if(msg!=null){
     if(count>=msg.length) break;
     msg[count]=tmp;
    }
    count++;
    System.out.println(tmp);
   }
   rset.close();
   return count;
  }
  catch(SQLException exception){
   this.log("dbMSGGetSchemas",MTYPE_EXCEPTION,exception.toString());
   return(-100);
  }
 }
 /**
  * With msg given, stores at most msg.length procedure rows. Returns the number stored, or every
  * row when msg is null.
  */
 public int dbMSGGetProcedures(String[] msg){
  int count=0;
  try{
   ResultSet rset=this.a_db_dbmd.getProcedures(null,null,null);
   while(rset.next()){	
    String tmp="";
    tmp+="catalog : "+rset.getString(1)+"\n";
    tmp+="schema  : "+rset.getString(2)+"\n";
    tmp+="name    : "+rset.getString(3)+"\n";
    tmp+="reserved: "+rset.getString(4)+"\n";
    tmp+="reserved: "+rset.getString(5)+"\n";
    tmp+="reserved: "+rset.getString(6)+"\n";
    tmp+="comment : "+rset.getString(7)+"\n";
    tmp+="type    : "+rset.getString(8)+"\n";
    if(msg!=null){
     if(count>=msg.length) break;
     msg[count]=tmp;
    }
    count++;
    System.out.println(tmp);
   }
   rset.close();
   return count;
  }
  catch(SQLException exception){
   this.log("dbMSGGetProcedures",MTYPE_EXCEPTION,exception.toString());
   return(-100);
  }
 }
 /**
  * Prints the five labeled getTables fields of each table under the same msg cap.
  */
 public int dbMSGGetTables(String[] msg){
  int count=0;
  try{
   ResultSet rset=this.a_db_dbmd.getTables(null,null,null,null);
   while(rset.next()){	
    String tmp="";
    tmp+="TABLE_CAT  : "+rset.getString(1)+"\n";
    tmp+="TABLE_SCHEM: "+rset.getString(2)+"\n";
    tmp+="TABLE_NAME : "+rset.getString(3)+"\n";
    tmp+="TABLE_TYPE : "+rset.getString(4)+"\n";
    tmp+="REMARKS    : "+rset.getString(5)+"\n";
    if(msg!=null){
     if(count>=msg.length) break;
     msg[count]=tmp;
    }
    count++;
    System.out.println(tmp);
   }
   rset.close();
   return count;
  }
  catch(SQLException exception){
   this.log("dbMSGGetTables",MTYPE_EXCEPTION,exception.toString());
   return(-100);
  }
 }
 /**
  * The id label is the zero-based row number, which is also the msg index the row goes to.
  */
 public int dbMSGGetColumns(String[] msg){
  int count=0;
  try{
   ResultSet rset=this.a_db_dbmd.getColumns(null,null,null,null);
   while(rset.next()){	
    String tmp="";
    tmp+="id               : "+count+"\n";
    tmp+="TABLE_CAT        : "+rset.getString(1)+"\n";
    tmp+="TABLE_SCHEM      : "+rset.getString(2)+"\n";
    tmp+="TABLE_NAME       : "+rset.getString(3)+"\n";
    tmp+="COLUMN_NAME      : "+rset.getString(4)+"\n";
    tmp+="DATA_TYPE        : "+rset.getString(5)+"\n";
    tmp+="TYPE_NAME        : "+rset.getString(6)+"\n";
    tmp+="COLUMN_SIZE      : "+rset.getString(7)+"\n";
    tmp+="BUFFER_LENGTH    : "+rset.getString(8)+"\n";
    tmp+="DECIMAL_DIGITS   : "+rset.getString(9)+"\n";
    tmp+="NUM_PREC_RADIX   : "+rset.getString(10)+"\n";
    tmp+="NULLABLE         : "+rset.getString(11)+"\n";
    tmp+="REMARKS          : "+rset.getString(12)+"\n";
    tmp+="COLUMN_DEF       : "+rset.getString(13)+"\n";
    tmp+="SQL_DATA_TYPE    : "+rset.getString(14)+"\n";
    tmp+="SQL_DATETIME_SUB : "+rset.getString(15)+"\n";
    tmp+="CHAR_OCTET_LENGTH: "+rset.getString(16)+"\n";
    tmp+="ORDINAL_POSITION : "+rset.getString(17)+"\n";
    tmp+="IS_NULLABLE      : "+rset.getString(18)+"\n";
    if(msg!=null){
     if(count>=msg.length) break;
     msg[count]=tmp;
    }
    count++;
    System.out.println(tmp);
   }
   rset.close();
   return count;
  }
  catch(SQLException exception){
   this.log("dbMSGGetSchemas",MTYPE_EXCEPTION,exception.toString());
   return(-100);
  }
 }

 /**
  * Builds one labeled text block per column of rsmd; unlike the row listers it stores column i in
  * msg[i-1], prints only when msg is null and stops once msg is full.
  */
 private int dbMSGGetResultSetMetaData(ResultSetMetaData rsmd,String[] msg){
  try{
   int cols=rsmd.getColumnCount();
   for (int i=1;i<=cols;i++){
    String tmp="";
    tmp+="ColumnId             : "+i+"\n";
    tmp+="columnNoNulls        : "+ResultSetMetaData.columnNoNulls+"\n";
    tmp+="columnNullable       : "+ResultSetMetaData.columnNullable+"\n";
    tmp+="columnNullableUnknown: "+ResultSetMetaData.columnNullableUnknown+"\n";
    tmp+="CatalogName          : "+rsmd.getCatalogName(i)+"\n";
    tmp+="ColumnClassName      : "+rsmd.getColumnClassName(i)+"\n";
    tmp+="ColumnDisplaySize    : "+rsmd.getColumnDisplaySize(i)+"\n";
    tmp+="ColumnLabel          : "+rsmd.getColumnLabel(i)+"\n";
    tmp+="ColumnName           : "+rsmd.getColumnName(i)+"\n";
    tmp+="ColumnType           : "+rsmd.getColumnType(i)+"\n";
    tmp+="ColumnTypeName       : "+rsmd.getColumnTypeName(i)+"\n";
    tmp+="Precision            : "+rsmd.getPrecision(i)+"\n";
    tmp+="Scale                : "+rsmd.getScale(i)+"\n";
    tmp+="SchemaName           : "+rsmd.getSchemaName(i)+"\n";
    tmp+="TableName            : "+rsmd.getTableName(i)+"\n";
    tmp+="isAutoIncrement      : "+rsmd.isAutoIncrement(i)+"\n";
    tmp+="isCaseSensitive      : "+rsmd.isCaseSensitive(i)+"\n";
    tmp+="isCurrency           : "+rsmd.isCurrency(i)+"\n";
    tmp+="isDefinitelyWritable : "+rsmd.isDefinitelyWritable(i)+"\n";
    tmp+="isNullable           : "+rsmd.isNullable(i)+"\n";
    tmp+="isReadOnly           : "+rsmd.isReadOnly(i)+"\n";
    tmp+="isSearchable         : "+rsmd.isSearchable(i)+"\n";
    tmp+="isSigned             : "+rsmd.isSigned(i)+"\n";
    tmp+="isWritable           : "+rsmd.isWritable(i)+"\n";
    if(msg!=null){
     msg[i-1]=tmp;
     if(i>=msg.length) break;
    }else{
     System.out.println(tmp);
    }
   }
   return 0;
  }
  catch(SQLException exception){
   this.log("dbXMLGetResultSetMetaData",MTYPE_EXCEPTION,exception.toString());
   return(-100);
  }
 }
 
 /**
  * XML form of the block above: one fragment per column, stored in xml[i-1] or printed when xml is
  * null; returns 0 or -100.
  */
 private int dbXMLGetResultSetMetaData(ResultSetMetaData rsmd,String[] xml){
  try{
   int cols=rsmd.getColumnCount();
   for (int i=1;i<=cols;i++){
    String tmp="";
    tmp+="<ColumnId>"                     +i                        +"</ColumnId>\n";
    tmp+="<columnNoNulls>"                +ResultSetMetaData.columnNoNulls                +"</columnNoNulls>\n";
    tmp+="<columnNullable>"               +ResultSetMetaData.columnNullable               +"</columnNullable>\n";
    tmp+="<columnNullableUnknown>"        +ResultSetMetaData.columnNullableUnknown        +"</columnNullableUnknown>\n";
    tmp+="<CatalogName>"                  +rsmd.getCatalogName(i)                 +"</CatalogName>\n";
    tmp+="<ColumnClassName>"              +rsmd.getColumnClassName(i)             +"</ColumnClassName>\n";
    tmp+="<ColumnDisplaySize>"            +rsmd.getColumnDisplaySize(i)           +"</ColumnDisplaySize>\n";
    tmp+="<ColumnLabel>"                  +rsmd.getColumnLabel(i)                 +"</ColumnLabel>\n";
    tmp+="<ColumnName>"                   +rsmd.getColumnName(i)                  +"</ColumnName>\n";
    tmp+="<ColumnType>"                   +rsmd.getColumnType(i)                  +"</ColumnType>\n";
    tmp+="<ColumnTypeName>"               +rsmd.getColumnTypeName(i)              +"</ColumnTypeName>\n";
    tmp+="<Precision>"                    +rsmd.getPrecision(i)                   +"</Precision>\n";
    tmp+="<Scale>"                        +rsmd.getScale(i)                       +"</Scale>\n";
    tmp+="<SchemaName>"                   +rsmd.getSchemaName(i)                  +"</SchemaName>\n";
    tmp+="<TableName>"                    +rsmd.getTableName(i)                   +"</TableName>\n";
    tmp+="<isAutoIncrement>"              +rsmd.isAutoIncrement(i)                +"</isAutoIncrement>\n";
    tmp+="<isCaseSensitive>"              +rsmd.isCaseSensitive(i)                +"</isCaseSensitive>\n";
    tmp+="<isCurrency>"                   +rsmd.isCurrency(i)                     +"</isCurrency>\n";
    tmp+="<isDefinitelyWritable>"         +rsmd.isDefinitelyWritable(i)           +"</isDefinitelyWritable>\n";
    tmp+="<isNullable>"                   +rsmd.isNullable(i)                     +"</isNullable>\n";
    tmp+="<isReadOnly>"                   +rsmd.isReadOnly(i)                     +"</isReadOnly>\n";
    tmp+="<isSearchable>"                 +rsmd.isSearchable(i)                   +"</isSearchable>\n";
    tmp+="<isSigned>"                     +rsmd.isSigned(i)                       +"</isSigned>\n";
    tmp+="<isWritable>"                   +rsmd.isWritable(i)                     +"</isWritable>\n";

    if(xml!=null){
     xml[i-1]=tmp;
     if(i>=xml.length) break;
    }else{
     System.out.println(tmp);
    }
   }
   return 0;
  }
  catch(SQLException exception){
   this.log("dbXMLGetResultSetMetaData",MTYPE_EXCEPTION,exception.toString());
   return(-100);
  }
 }
 /**
  * Fetches the metadata from rset and delegates; rset is left open.
  */
 private int dbXMLGetResultSetMetaData(ResultSet rset,String[] xml){
  try{
   return this.dbXMLGetResultSetMetaData(rset.getMetaData(),xml);
  }
  catch(SQLException exception){
   this.log("dbXMLGetResultSetMetaData",MTYPE_EXCEPTION,exception.toString());
   return(-100);
  }
 }
 /**
  * Walks rset from its current position, building one XML fragment per row from column names and
  * getString values. The i-th row goes to xml[i-1], or is printed when xml is null, and reading
  * stops once xml is full. rset is not closed here.
  */
 private int dbXMLGetResultSetRow(ResultSet rset,String[] xml){
  try{
   int i=1;
   ResultSetMetaData rsmd=rset.getMetaData();
   int cols=rsmd.getColumnCount();
   while(rset.next()){
     String tmp="";
     for (int j=1;j<=cols;j++){
      tmp+="<"+rsmd.getColumnName(j)+">"+rset.getString(j)+"</"+rsmd.getColumnName(j)+">\n";
     }
    if(xml!=null){
     xml[i-1]=tmp;
     if(i>=xml.length) break;
    }else{
     System.out.println(tmp);
    }
    i++;
   }
   return 0;
  }
  catch(SQLException exception){
   this.log("dbXMLGetResultSetRow",MTYPE_EXCEPTION,exception.toString());
   return(-100);
  }
 }
 
 /**
  * Runs sql on its own statement, prints the column metadata fragments and then every row as XML,
  * and closes the result set and statement. Passing null arrays is what makes both helpers print
  * instead of store. Returns 0, or -100 after closing the statement.
  */
 public int dbXMLSQLExecuteQuery(String sql){
  Statement stmt=null;
  try{
   this.log("dbXMLSQLExecuteQuery",MTYPE_MESSAGE,"executing sql: "+sql);
   stmt=this.a_db_conn.createStatement();
   ResultSet rset=stmt.executeQuery(sql);
   ResultSetMetaData rsmd=rset.getMetaData();
   this.log("dbXMLSQLExecuteQuery",MTYPE_MESSAGE,"sql: "+sql+" executed");
   this.dbXMLGetResultSetMetaData(rsmd,null);
   this.dbXMLGetResultSetRow(rset,null);
   rset.close();
   stmt.close();
   return 0;
  }
  catch(SQLException exception){
   this.log("dbXMLSQLExecuteQuery",MTYPE_EXCEPTION,exception.toString());
   try{ if(stmt!=null) stmt.close(); }catch(SQLException e){}
   return(-100);
  }
 }


 /**
  * Runs the DatabaseMetaData listing chosen by id (the DBMD_ constants 0..17) with null or empty
  * filters and prints each row as name: value lines, names padded so the colons line up. Any other
  * id returns -50 before anything is queried. Otherwise it returns the row count under the same
  * msg cap as the other listers, or -100.
  */
 public int dbMSGGetDatabaseMetaData(int id,String[] msg){
  int count=0;
  // Label table whose outer index matches the DBMD_ id of each case of the switch below. Each inner length
  // equals the label count for that metadata call.
  String[][] description=new String[18][];
  description[0]=new String[8];
  description[1]=new String[1];
  description[2]=new String[8];
  description[3]=new String[18];
  description[4]=new String[14];
  description[5]=new String[14];
  description[6]=new String[14];
  description[7]=new String[13];
  description[8]=new String[6];
  description[9]=new String[13];
  description[10]=new String[8];
  description[11]=new String[1];
  description[12]=new String[7];
  description[13]=new String[5];
  description[14]=new String[1];
  description[15]=new String[18];
  description[16]=new String[6];
  description[17]=new String[8];

  description[0][0]="SCOPE         : ";
  description[0][1]="COLUMN_NAME   : ";
  description[0][2]="DATA_TYPE     : ";
  description[0][3]="TYPE_NAME     : ";
  description[0][4]="COLUMN_SIZE   : ";
  description[0][5]="BUFFER_LENGTH : ";
  description[0][6]="DECIMAL_DIGITS: ";
  description[0][7]="PSEUDO_COLUMN : ";

  description[1][0]="TABLE_CAT: ";

  description[2][0]="TABLE_CAT   : ";
  description[2][1]="TABLE_SCHEM : ";
  description[2][2]="TABLE_NAME  : ";
  description[2][3]="COLUMN_NAME : ";
  description[2][4]="GRANTOR     : ";
  description[2][5]="GRANTEE     : ";
  description[2][6]="PRIVILEGE   : ";
  description[2][7]="IS_GRANTABLE: ";
     
  description[3][0]="TABLE_CAT        : ";
  description[3][1]="TABLE_SCHEM      : ";
  description[3][2]="TABLE_NAME       : ";
  description[3][3]="COLUMN_NAME      : ";
  description[3][4]="DATA_TYPE        : ";
  description[3][5]="TYPE_NAME        : ";
  description[3][6]="COLUMN_SIZE      : ";
  description[3][7]="BUFFER_LENGTH    : ";
  description[3][8]="DECIMAL_DIGITS   : ";
  description[3][9]="NUM_PREC_RADIX   : ";
  description[3][10]="NULLABLE         : ";
  description[3][11]="REMARKS          : ";
  description[3][12]="COLUMN_DEF       : ";
  description[3][13]="SQL_DATA_TYPE    : ";
  description[3][14]="SQL_DATETIME_SUB : ";
  description[3][15]="CHAR_OCTET_LENGTH: ";
  description[3][16]="ORDINAL_POSITION : ";
  description[3][17]="IS_NULLABLE      : ";
             
  description[4][0]="PKTABLE_CAT  : ";
  description[4][1]="PKTABLE_SCHEM: ";
  description[4][2]="PKTABLE_NAME : ";
  description[4][3]="PKCOLUMN_NAME: ";
       
  description[4][4]="FKTABLE_CAT  : ";
  description[4][5]="FKTABLE_SCHEM: ";
  description[4][6]="FKTABLE_NAME : ";
  description[4][7]="FKCOLUMN_NAME: ";
  description[4][8]="KEY_SEQ      : ";
    
  description[4][9]="UPDATE_RULE  : ";
  description[4][10]="DELETE_RULE  : ";
   
  description[4][11]="FK_NAME      : ";
  description[4][12]="PK_NAME      : ";
  description[4][13]="DEFERRABILITY: ";
  
  description[5][0]="PKTABLE_CAT  : ";
  description[5][1]="PKTABLE_SCHEM: ";
  description[5][2]="PKTABLE_NAME : ";
  description[5][3]="PKCOLUMN_NAME: ";
  description[5][4]="FKTABLE_CAT  : ";
  description[5][5]="FKTABLE_SCHEM: ";
  description[5][6]="FKTABLE_NAME : ";
  description[5][7]="FKCOLUMN_NAME: ";
  description[5][8]="KEY_SEQ      : ";
  description[5][9]="UPDATE_RULE  : ";
  description[5][10]="DELETE_RULE  : ";
  description[5][11]="FK_NAME      : ";
  description[5][12]="PK_NAME      : ";
  description[5][13]="DEFERRABILITY: ";

  description[6][0]="PKTABLE_CAT  : ";
  description[6][1]="PKTABLE_SCHEM: ";
  description[6][2]="PKTABLE_NAME : ";
  description[6][3]="PKCOLUMN_NAME: ";
  description[6][4]="FKTABLE_CAT  : ";
  description[6][5]="FKTABLE_SCHEM: ";
  description[6][6]="FKTABLE_NAME : ";
  description[6][7]="FKCOLUMN_NAME: ";
  description[6][8]="KEY_SEQ      : ";
  description[6][9]="UPDATE_RULE  : ";
  description[6][10]="DELETE_RULE  : ";
  description[6][11]="FK_NAME      : ";
  description[6][12]="PK_NAME      : ";
  description[6][13]="DEFERRABILITY: ";

  description[7][0]="TABLE_CAT       : ";
  description[7][1]="TABLE_SCHEM     : ";
  description[7][2]="TABLE_NAME      : ";
  description[7][3]="NON_UNIQUE      : ";
  description[7][4]="INDEX_QUALIFIER : ";
  description[7][5]="INDEX_NAME      : ";
  description[7][6]="TYPE            : ";
  description[7][7]="ORDINAL_POSITION: ";
  description[7][8]="COLUMN_NAME     : ";
  description[7][9]="ASC_OR_DESC     : ";
  description[7][10]="CARDINALITY     : ";
  description[7][11]="PAGES           : ";
  description[7][12]="FILTER_CONDITION: ";

  description[8][0]="TABLE_CAT  : ";
  description[8][1]="TABLE_SCHEM: ";
  description[8][2]="TABLE_NAME : ";
  description[8][3]="COLUMN_NAME: ";
  description[8][4]="KEY_SEQ    : ";
  description[8][5]="PK_NAME    : ";
  
  description[9][0]="PROCEDURE_CAT  : ";
  description[9][1]="PROCEDURE_SCHEM: ";
  description[9][2]="PROCEDURE_NAME : ";
  description[9][3]="COLUMN_NAME    : ";
  description[9][4]="COLUMN_TYPE    : ";
  description[9][5]="DATA_TYPE      : ";
  description[9][6]="TYPE_NAME      : ";
  description[9][7]="PRECISION      : ";
  description[9][8]="LENGTH         : ";
  description[9][9]="SCALE          : ";
  description[9][10]="RADIX          : ";
  description[9][11]="NULLABLE       : ";
  description[9][12]="REMARKS        : ";

  description[10][0]="PROCEDURE_CAT  : ";
  description[10][1]="PROCEDURE_SCHEM: ";
  description[10][2]="PROCEDURE_NAME : ";
  description[10][3]="reserved       : ";
  description[10][4]="reserved       : ";
  description[10][5]="reserved       : ";
  description[10][6]="REMARKS        : ";
  description[10][7]="PROCEDURE_TYPE : ";

  description[11][0]="TABLE_SCHEM: ";
  
  description[12][0]="TABLE_CAT   : ";
  description[12][1]="TABLE_SCHEM : ";
  description[12][2]="TABLE_NAME  : ";
  description[12][3]="GRANTOR     : ";
  description[12][4]="GRANTEE     : ";
  description[12][5]="PRIVILEGE   : ";
  description[12][6]="IS_GRANTABLE: ";
  
  description[13][0]="TABLE_CAT   : ";
  description[13][1]="TABLE_SCHEM : ";
  description[13][2]="TABLE_NAME  : ";
  description[13][3]="TABLE_TYPE  : ";
  description[13][4]="REMARKS     : ";

  description[14][0]="TABLE_TYPE: ";
  
  description[15][0]="TYPE_NAME         : ";
  description[15][1]="DATA_TYPE         : ";
  description[15][2]="PRECISION         : ";
  description[15][3]="LITERAL_PREFIX    : ";
  description[15][4]="LITERAL_SUFFIX    : ";
  description[15][5]="CREATE_PARAMS     : ";
  description[15][6]="NULLABLE          : ";
  description[15][7]="CASE_SENSITIVE    : ";
  description[15][8]="SEARCHABLE        : ";
  description[15][9]="UNSIGNED_ATTRIBUTE: ";
  description[15][10]="FIXED_PREC_SCALE  : ";
  description[15][11]="AUTO_INCREMENT    : ";
  description[15][12]="LOCAL_TYPE_NAME   : ";
  description[15][13]="MINIMUM_SCALE     : ";
  description[15][14]="MAXIMUM_SCALE     : ";
  description[15][15]="SQL_DATA_TYPE     : ";
  description[15][16]="SQL_DATETIME_SUB  : ";
  description[15][17]="NUM_PREC_RADIX    : ";

  description[16][0]="TYPE_CAT  : ";
  description[16][1]="TYPE_SCHEM: ";
  description[16][2]="TYPE_NAME : ";
  description[16][3]="CLASS_NAME: ";
  description[16][4]="DATA_TYPE : ";
  description[16][5]="REMARKS   : ";

  description[17][0]="SCOPE         : ";
  description[17][1]="COLUMN_NAME   : ";
  description[17][2]="DATA_TYPE     : ";
  description[17][3]="TYPE_NAME     : ";
  description[17][4]="COLUMN_SIZE   : ";
  description[17][5]="BUFFER_LENGTH : ";
  description[17][6]="DECIMAL_DIGITS: ";
  description[17][7]="PSEUDO_COLUMN : ";

  System.out.print(description.length);
  
  try{
   ResultSet rset;

    switch(id){
      // Every non-default case assigns rset and default returns, so rset is definitely assigned
      // after the switch.
      case DBMD_getBestRowIdentifier: rset = this.a_db_dbmd.getBestRowIdentifier(null,null,null,0,true);    break;
	case DBMD_getCatalogs: rset = this.a_db_dbmd.getCatalogs();    break;
	case DBMD_getColumnPrivileges: rset = this.a_db_dbmd.getColumnPrivileges(null,null,null,null);    break;
   case DBMD_getColumns: rset = this.a_db_dbmd.getColumns(null,null,null,null);    break;
   case DBMD_getCrossReference: rset = this.a_db_dbmd.getCrossReference(null,null,null,null,null,null);    break;
   case DBMD_getExportedKeys: rset = this.a_db_dbmd.getExportedKeys(null,null,null);    break;
   case DBMD_getImportedKeys: rset = this.a_db_dbmd.getImportedKeys(null,null,null);    break;
   case DBMD_getIndexInfo: rset = this.a_db_dbmd.getIndexInfo(null,null,null,true,true);    break;
   case DBMD_getPrimaryKeys: rset = this.a_db_dbmd.getPrimaryKeys(null,null,null);    break;
   case DBMD_getProcedureColumns: rset = this.a_db_dbmd.getProcedureColumns(null,null,null,null);    break;
   case DBMD_getProcedures: rset = this.a_db_dbmd.getProcedures(null,null,null);    break;
   case DBMD_getSchemas: rset = this.a_db_dbmd.getSchemas();    break;
   case DBMD_getTablePrivileges: rset = this.a_db_dbmd.getTablePrivileges(null,null,null);    break;
   case DBMD_getTables: rset = this.a_db_dbmd.getTables(null,null,null,null);    break;
   case DBMD_getTableTypes:rset = this.a_db_dbmd.getTableTypes();    break;
   case DBMD_getTypeInfo:rset = this.a_db_dbmd.getTypeInfo();    break;
   case DBMD_getUDTs:rset = this.a_db_dbmd.getUDTs("","","",null);    break;
   case DBMD_getVersionColumns:rset = this.a_db_dbmd.getVersionColumns(null,null,null);    break;
   default:return(-50);
  }

   // width is the longest column name; columns TABLE_CAT (9 characters) and REMARKS (7) give width
   // 9, so REMARKS gets two padding spaces.
   ResultSetMetaData rsmd=rset.getMetaData();

    int width=0;
    int i;
    for(i=1; i<=rsmd.getColumnCount(); i++){
	  if(rsmd.getColumnName(i).length()>width)
        width=rsmd.getColumnName(i).length();
    }

   while(rset.next()){
	 String tmp="";
	 for(i=1; i<=rsmd.getColumnCount(); i++){
	   tmp+=rsmd.getColumnName(i);
       for(int j=0; j<width-rsmd.getColumnName(i).length();j++)      
	      tmp+=" ";
       tmp+=": "+rset.getString(i)+"\n";
      }

	  // Checked before the store, so once msg is full the loop ends and the result set is still
	  // closed below.
	  if(msg!=null){
	    if(count>=msg.length) break;
       msg[count]=tmp;
	   }
	   count++;
    System.out.println(tmp);
   }

    rset.close();

   return(count);
  }
  catch(SQLException exception){
   this.log("dbMSGGetDescription",MTYPE_EXCEPTION,exception.toString());
   return(-100);
  }
 }


 /**
  * Prints each row as padded name: value lines and, when there is more than one column, a rule of
  * asterisks twice the longest name long; stores nothing and leaves rset open.
  */
 public int dbToolDisplayResultSet1(ResultSet rset){

  try{
  ResultSetMetaData rsmd = rset.getMetaData();
	
   int width=0;
    int i;
    for(i=1; i<=rsmd.getColumnCount(); i++){
	  if(rsmd.getColumnName(i).length()>width)
        width=rsmd.getColumnName(i).length();
    }

   while(rset.next()){
	 String tmp="";
	 for(i=1; i<=rsmd.getColumnCount(); i++){
	   tmp+=rsmd.getColumnName(i);
       for(int j=0; j<width-rsmd.getColumnName(i).length();j++)      
	      tmp+=" ";
       tmp+=": "+rset.getString(i)+"\n";
      }

    System.out.print(tmp);
    if(rsmd.getColumnCount()>1){
     // For width 9 this rule is 18 asterisks.
     for(int j=0; j<2*width; j++) System.out.print("*");
     System.out.println();
	   }
   }
   return(0);
  }
  catch(SQLException exception){
   this.log("dbToolDisplayResultSet",MTYPE_EXCEPTION,exception.toString());
   return(-100);
  }
 }


 /**
  * Prints rset as a fixed-width table, each field followed by one space, with a dashed rule, the
  * header of names and another rule before every twelfth row. rset is left open for the caller to
  * close.
  */
 public int dbToolDisplayResultSet(ResultSet rset){
  try{
   ResultSetMetaData rsmd = rset.getMetaData();
   int cols=rsmd.getColumnCount();
   String[] col_name=new String[cols];
   int[] col_len=new int[cols];
   
   for (int i=1;i<=cols;i++){
    int l1,l2;
    // Width is the display size capped at Max_Display_Size, then raised to the name length, then
    // to at least Min_Display_Size. Size 100 with name DESCRIPTION gives 48, size 2 with name ID
    // gives 4, and a 50-character name gives 50.
    l1=rsmd.getColumnDisplaySize(i);
    l2=rsmd.getColumnName(i).length();
    if(l1<=this.Max_Display_Size) col_len[i-1]=l1; else col_len[i-1]=this.Max_Display_Size;
    if(col_len[i-1]<l2) col_len[i-1]=l2;
    if(col_len[i-1]<this.Min_Display_Size) col_len[i-1]=this.Min_Display_Size;
    col_name[i-1]=rsmd.getColumnName(i);
    int width=col_name[i-1].length();
    // Pads the name to the column width so the header lines up with the values; ID in a 10-wide
    // column gets eight spaces.
    for(int j=0; j<col_len[i-1]-width; j++) col_name[i-1]+=" ";
   }
   String t1="";
   String t2="";
   for (int i=1;i<=cols;i++){
    for(int j=0; j<col_len[i-1]; j++) t1+="-";
    t1+=" ";
    t2+=col_name[i-1]+" ";
   }
	    t1+="\n";
	    t2+="\n";
   int count=0;   
   while(rset.next()){
    // count holds rows already printed, so the header appears before rows 0, 12, 24 and so on; an
    // empty result set prints no header at all.
    if((count % 12) == 0){
     System.out.print(t1);
     System.out.print(t2);
     System.out.print(t1);
    }
    String tmp="";
    for (int i=1;i<=cols;i++){
	   String col_str=rset.getString(i);
      int width;
      // getString gives null for a SQL NULL, which is shown as Null_Display_Str and padded like
      // any value.
      if(col_str!=null){
       width=col_str.length();
      }else{
       col_str=this.Null_Display_Str;
       width=this.Null_Display_Str.length();
      }
	   // Shorter values are padded to the column width and longer ones cut to it, so lines keep
	   // the header's alignment; a 60-character value in a 48-wide column prints its first 48
	   // characters.
	   if(width<=col_len[i-1]){
      for(int j=0; j<col_len[i-1]-width; j++) col_str+=" ";
     }else{
      col_str=col_str.substring(0,col_len[i-1]);
     }
     tmp+=col_str+" ";
    }
	    tmp+="\n";
	    System.out.print(tmp);        
     count++;
   }
   return(0);
  }
  catch(SQLException exception){
   this.log("dbToolDisplayResultSet",MTYPE_EXCEPTION,exception.toString());
   return(-100);
  }
 }
 
 
 /**
  * Lower and upper bounds on column width and the text shown for SQL NULL in
  * dbToolDisplayResultSet.
  */
 private final int Min_Display_Size=4;
 private final int Max_Display_Size=48;
 private final String Null_Display_Str="null";


 /**
  * Runs sql on its own statement, prints the rows as a table via dbToolDisplayResultSet, then
  * closes the result set and statement, since the display method leaves them open. Returns 0, or
  * -100 after closing the statement.
  */
 public int dbToolDisplayResultSetOfSQL(String sql){
  Statement stmt=null;
  try{
   this.log("dbXMLSQLExecuteQuery",MTYPE_MESSAGE,"executing sql: "+sql);
   stmt=this.a_db_conn.createStatement();
   ResultSet rset=stmt.executeQuery(sql);
   this.log("dbXMLSQLExecuteQuery",MTYPE_MESSAGE,"sql: "+sql+" executed");
   dbToolDisplayResultSet(rset);
   rset.close();
   stmt.close();
   return 0;
  }
  catch(SQLException exception){
   this.log("dbXMLSQLExecuteQuery",MTYPE_EXCEPTION,exception.toString());
   try{ if(stmt!=null) stmt.close(); }catch(SQLException e){}
   return(-100);
  }
 }


 /**
  * The ids that dbMSGGetDatabaseMetaData and dbToolDisplayDatabaseMetaData take, one a listing of
  * DatabaseMetaData; both switches use them as case labels.
  */
 private final int DBMD_getBestRowIdentifier =   0;
 private final int DBMD_getCatalogs =            1;
 private final int DBMD_getColumnPrivileges =    2;
 private final int DBMD_getColumns =             3;
 private final int DBMD_getCrossReference =      4;
 private final int DBMD_getExportedKeys =        5;
 private final int DBMD_getImportedKeys =        6;
 private final int DBMD_getIndexInfo =           7;
 private final int DBMD_getPrimaryKeys =         8;
 private final int DBMD_getProcedureColumns =    9;
 private final int DBMD_getProcedures =         10;
 private final int DBMD_getSchemas =            11;
 private final int DBMD_getTablePrivileges =    12;
 private final int DBMD_getTables =             13;
 private final int DBMD_getTableTypes =         14;
 private final int DBMD_getTypeInfo =           15;
 private final int DBMD_getUDTs =               16;
 private final int DBMD_getVersionColumns =     17;


 /**
  * Runs an id-selected DatabaseMetaData listing like dbMSGGetDatabaseMetaData, but prints it as a
  * table via dbToolDisplayResultSet and then closes the result set. Returns -50 for an unknown id,
  * 0 on success, or -100.
  */
 public int dbToolDisplayDatabaseMetaData(int id){
  try{
   ResultSet rset;

    switch(id){
      case DBMD_getBestRowIdentifier: rset = this.a_db_dbmd.getBestRowIdentifier(null,null,null,0,true);    break;
	case DBMD_getCatalogs: rset = this.a_db_dbmd.getCatalogs();    break;
	case DBMD_getColumnPrivileges: rset = this.a_db_dbmd.getColumnPrivileges(null,null,null,null);    break;
   case DBMD_getColumns: rset = this.a_db_dbmd.getColumns(null,null,null,null);    break;
   case DBMD_getCrossReference: rset = this.a_db_dbmd.getCrossReference(null,null,null,null,null,null);    break;
   case DBMD_getExportedKeys: rset = this.a_db_dbmd.getExportedKeys(null,null,null);    break;
   case DBMD_getImportedKeys: rset = this.a_db_dbmd.getImportedKeys(null,null,null);    break;
   case DBMD_getIndexInfo: rset = this.a_db_dbmd.getIndexInfo(null,null,null,true,true);    break;
   case DBMD_getPrimaryKeys: rset = this.a_db_dbmd.getPrimaryKeys(null,"","");    break;
   case DBMD_getProcedureColumns: rset = this.a_db_dbmd.getProcedureColumns(null,null,null,null);    break;
   case DBMD_getProcedures: rset = this.a_db_dbmd.getProcedures(null,null,null);    break;
   case DBMD_getSchemas: rset = this.a_db_dbmd.getSchemas();    break;
   case DBMD_getTablePrivileges: rset = this.a_db_dbmd.getTablePrivileges(null,null,null);    break;
   case DBMD_getTables: rset = this.a_db_dbmd.getTables(null,null,null,null);    break;
   case DBMD_getTableTypes:rset = this.a_db_dbmd.getTableTypes();    break;
   case DBMD_getTypeInfo:rset = this.a_db_dbmd.getTypeInfo();    break;
   case DBMD_getUDTs:rset = this.a_db_dbmd.getUDTs("","","",null);    break;
   case DBMD_getVersionColumns:rset = this.a_db_dbmd.getVersionColumns(null,null,null);    break;
   default:return(-50);
  }

  this.dbToolDisplayResultSet(rset);
  rset.close();
  
  return 0;
  }
  catch(SQLException exception){
   this.log("dbToolDisplayDatabaseMetaData",MTYPE_EXCEPTION,exception.toString());
   return(-100);
  }
 }
 
 
 /**
  * Returns a_app directly followed by a_driver, with no separator.
  */
 public String nouse(){
  return(a_app+a_driver);
 }
 
 /**
  * Being a non-static inner class, an instance needs an enclosing dba. Its displayResultSet prints
  * rows like dbToolDisplayResultSet1, and its exception path uses the enclosing object's log and
  * MTYPE_EXCEPTION.
  */
 class tool{
  String a_application;
  public int displayResultSet(ResultSet rset){
   try{
    ResultSetMetaData rsmd = rset.getMetaData();
	
    int width=0;
    int i;
    for(i=1; i<=rsmd.getColumnCount(); i++){
     if(rsmd.getColumnName(i).length()>width)
      width=rsmd.getColumnName(i).length();
    }
   
    while(rset.next()){
	  String tmp="";
	  for(i=1; i<=rsmd.getColumnCount(); i++){
	   tmp+=rsmd.getColumnName(i);
	   for(int j=0; j<width-rsmd.getColumnName(i).length();j++)      
	     tmp+=" ";
       tmp+=": "+rset.getString(i)+"\n";
	  }
      System.out.print(tmp);
	  if(rsmd.getColumnCount()>1){
	   for(int j=0; j<2*width; j++) System.out.print("*");
	   System.out.println();
	  }
	 }
    return(0);
   }
   catch(SQLException exception){
    log("dbToolDisplayResultSet",MTYPE_EXCEPTION,exception.toString());
    return(-100);
   }
  }
 }
 /**
  * Inner class with its own type tags; its log prints all four arguments separated by spaces and
  * returns 0.
  */
 class dblog{
  final String MTYPE_MESSAGE="message";
  final String MTYPE_WARNING="warning";
  final String MTYPE_ERROR="error";
  final String MTYPE_CALL_ERROR="call_error";
  final String MTYPE_EXCEPTION="exception";
  public int log(String app,String proc,String type,String msg){
   System.out.print(app+" "+proc+" "+type+" "+msg+"\n");
   return(0);
  }
 }
 
}
