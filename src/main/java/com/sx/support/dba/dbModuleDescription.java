/*
 * Holds the application, level, module and version strings that identify a component in log
 * entries, of which dbLog passes on the application and level. The protected no-argument form sets
 * all four to DP_UNSET_MDSTR.
 */
package com.sx.support.dba;

public class dbModuleDescription implements dbDefaultPar
{

	protected String a_app ;
	protected String a_level ;
	protected String a_module ;
	protected String a_version ;

	public dbModuleDescription(String app,String level,String module,String version)
	{
		a_app=app ;
		a_level=level ;
		a_module=module ;
		a_version=version ;
	}

	protected dbModuleDescription()
	{
		this(DP_UNSET_MDSTR,DP_UNSET_MDSTR,DP_UNSET_MDSTR,DP_UNSET_MDSTR) ;
	}

	public String getApplication() { return a_app ; }

	public String getLevel() { return a_level ; }

	public String getModule() { return a_module ; }

	public String getVersion() { return a_version ; }
}
