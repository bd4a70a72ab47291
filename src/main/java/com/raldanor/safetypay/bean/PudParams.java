/*
 * Bean holding the shared order fields (channel type, caller package name, order id and screen
 * type), plus a reflective check that none of them is empty.
 */
package com.raldanor.safetypay.bean;

import android.text.TextUtils;

import java.lang.reflect.Field;

public class PudParams {
	private String jhPayChannelType;
	private String jhPackageName;
	private String juhe_orderId;//聚合订单号
	private String juhe_screentype;//支付横竖屏类型
	public String getJhPayChannelType() {
		return jhPayChannelType;
	}
	public void setJhPayChannelType(String jhPayChannelType) {
		this.jhPayChannelType = jhPayChannelType;
	}
	public String getJhPackageName() {
		return jhPackageName;
	}
	public void setJhPackageName(String jhPackageName) {
		this.jhPackageName = jhPackageName;
	}
	public String getJuhe_orderId() {
		return juhe_orderId;
	}
	public void setJuhe_orderId(String juhe_orderId) {
		this.juhe_orderId = juhe_orderId;
	}
	public String getJuhe_screentype() {
		return juhe_screentype;
	}
	public void setJuhe_screentype(String juhe_screentype) {
		this.juhe_screentype = juhe_screentype;
	}
	
    /**检查所有字段是否有为空的*/
	public boolean isFieldHasEmpty(){
		boolean flag=false;
	    // getDeclaredFields on the runtime class lists only the fields declared in that exact
	    // class, not inherited ones.
	    Field[] fields = this.getClass().getDeclaredFields();
	    for (Field f : fields) {
		   f.setAccessible(true);
		   String  tempStr;
		   try {
			// Every checked field must be a String, since any other type throws
			// ClassCastException, which is not caught here; a null or "" value stops the loop and
			// makes the method return true.
			tempStr = (String) f.get(this);
			if(TextUtils.isEmpty(tempStr)){
				flag=true;
					break;
			}
		   } catch (IllegalAccessException e) {
			// An inaccessible field only prints a stack trace and is counted as not empty.
			e.printStackTrace();
		   }
		}
	return flag;
	}
}
