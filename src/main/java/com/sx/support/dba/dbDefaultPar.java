/*
 * Constants that implementing classes share: the default driver, configuration file and dbs name
 * used by the constructor chains, the unset module marker and its string, and other strings and
 * two lengths.
 */
package com.sx.support.dba;

interface dbDefaultPar
{
	String DP_DRIVER="sun.jdbc.odbc.JdbcOdbcDriver" ;
	String DP_CFGFILE="dbacfg.xml" ;
	String DP_DBS="dbadbs" ;
	dbModuleDescription DP_UNSET_MD=new dbModuleDescription();
	String DP_UNSET_MDSTR="unset" ;
	String DP_XML_CFG="DBSCFG" ;
	String DP_XML_DSN="DSN" ;
	String DP_XML_DBS="dbs" ;
	String DP_XML_URL="url" ;
	String DP_XML_UID="uid" ;
	String DP_XML_PWD="pwd" ;
	int DP_KEY_LEN=8 ;
	int DP_ENPWD_LEN=8 ;
}
