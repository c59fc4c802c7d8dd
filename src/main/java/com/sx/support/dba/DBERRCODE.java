package com.sx.support.dba;

/**
 * Return codes of dbConnection and dbAccess when a precondition fails.
 */
interface DBERRCODE
{
	int DBERR_NO_CONNECTION=31001 ;
	int DBERR_NO_OPEN_QUERY=31002 ;
	int DBERR_ALREADY_CLOSED=31003 ;
	int DBERR_NO_TRANSACTION_SUPPORT=31004 ;
}
