/*
 * Keeps a process-wide static map of opened secure keyboards, keyed by the page's id, so a later
 * keyboard can compare inputs.
 */
package cn.com.dorreto.util;

import java.util.HashMap;
import java.util.Map;

import cn.cmbc.passguard.PassGuardEdit;

/** 已打开过的安全键盘，按页面给的id保存，供后面的键盘(matchId)比较两次输入 */
public class KeyBoardInit {
	public static Map<String, PassGuardEdit> passMap = new HashMap<String, PassGuardEdit>();
}
