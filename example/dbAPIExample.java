import com.sx.support.dba.dbAPI;

/**
 * Connects to pool dbadbs of dbcp.properties, creates a table, inserts a few rows, reads them back
 * and prints them.
 */
public class dbAPIExample
{
	public static void main(String[] args)
	{
		dbAPI db=new dbAPI() ;
		if (db.dbConnect()!=0)
			throw new IllegalStateException("no connection to pool dbadbs") ;

		db.sqlExecute("create table fruit (id int primary key, name varchar(20))") ;
		db.sqlExecute(new String[] {
			"insert into fruit values (1,'apple')",
			"insert into fruit values (2,'pear')",
			"insert into fruit values (3,'plum')" }) ;

		String[][] rows=db.sqlQuerySmallData("select id, name from fruit order by id").getData() ;
		for (int i=0;i<rows.length;i++)
			System.out.println(rows[i][0]+" "+rows[i][1]) ;

		db.dbDisconnect() ;
	}
}
