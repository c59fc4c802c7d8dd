package com.sx.support.logx;

/**
 * Writes one line a record on standard output: app, level, thread, method, type and message.
 */
public class logxWriter
{
	public synchronized void write(String app,String level,String thread,String method,String type,String msg)
	{
		System.out.println(app+" "+level+" "+thread+" "+method+" "+type+" "+msg) ;
	}
}
