package com.cydetec.cadesk.entity;

/**
 * Plain public-field holder; every value, including both times, stays an unparsed string.
 */
public class CompanyVertify {
	public String kssh;//考试分数
	public String cusfirstman;//客户姓名
	public String clientnumber;//客户联系方式
	public String clientname;//公司名称
	public String address;//地址
	public String fromtime;//认证开始时间
	public String totime;//持续至
}
