/*
 * Compile-time boolean switches, one per payment or platform integration; with these values,
 * D_INTEGRATE and D_XIAOYAO are on and the rest are off.
 */
package com.uc108.mobile.msmmm;

public class MainConfig 
{
	public static final boolean D_INTEGRATE = true;
	public static final boolean D_JUBAO = false;
	public static final boolean D_XIAOYAO = true;
	public static final boolean D_WO = false;
	public static final boolean D_EGAME = false;
	public static final boolean D_CMCC = false;
	public static final boolean D_BAIDU = false;
	public static final boolean D_SSHELL = false;
}
