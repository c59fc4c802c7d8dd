package com.sx.support.logx;

/**
 * The log of one pool: hands out the writer its records go to.
 */
public class logxLog
{
	private logxWriter a_writer=new logxWriter() ;

	public logxWriter getLogxWriter()
	{
		return a_writer ;
	}
}
