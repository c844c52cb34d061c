/*
 * Push notification preferences that AgentInfoVo carries through Java serialization; the fixed
 * serialVersionUID keeps compatible class changes from breaking deserialization.
 */
package com.cydetec.cadesk.storage;

import java.io.Serializable;

public class PushSettingVo implements Serializable {
	private static final long serialVersionUID = 1L;

	public boolean status;//推送总开关，全局策略；
	public boolean sound;	//声音
	public boolean shake;	//震动
	public boolean autoReply;
	public String replyContent;
	public int replyWait;
}
