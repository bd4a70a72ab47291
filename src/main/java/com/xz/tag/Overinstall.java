/*
 * Holds one shared string constant.
 */
package com.xz.tag;

public class Overinstall {
	/** 自盖包码   */
	public static final String OverinstallVersion = "5";
}
