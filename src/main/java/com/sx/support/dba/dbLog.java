/*
 * Forwards a log entry to the logxWriter, putting the module's application and level in front of
 * it; write returns 0 whenever it returns.
 */
package com.sx.support.dba;

import com.sx.support.logx.logxWriter;

import java.io.FileNotFoundException;

public class dbLog
{
	logxWriter lw ;

	dbLog(logxWriter lw)
		throws FileNotFoundException,Exception
	{
		this.lw=lw ;
	}

	public int write(dbModuleDescription md,String thread,String method,String type,String msg)
	{

		lw.write(md.a_app,md.a_level,thread,method,type,msg) ;

		return 0 ;
	}
}
