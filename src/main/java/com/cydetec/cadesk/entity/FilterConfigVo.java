/*
 * Describes a filter option tree. Each node has an id, a display name, the request key it maps to,
 * a type, a value and a default, the ids of nodes it excludes, optional range settings in Ext, and
 * child nodes of the same type, so the tree can nest to any depth.
 */
package com.cydetec.cadesk.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 筛选配置vo
 */
public class FilterConfigVo {
	/**
	 * The expected values of type are "radio" for single choice and "checkbox" for multiple
	 * choice; any other string matches neither constant.
	 */
	public static final String TYPE_SINGLE="radio";
	public static final String TYPE_MULT="checkbox";
    /**
     * 标识id
     */
    public String id;
    
    /**
     * 名称
     */
    public String name;
    
    /**
     * 于后台接口对应的字段名
     */
    public String key;
    
    /**
     * 类型
     */
    public String type;
    
    /**
     * 字段值
     */
    public String value;
    
    /**
     * 默认
     */
    public String defaultValue;
    
    /**
     * 互斥相关id
     */
    public List<String> exclusiveIdList;
    
    /**
     * 附加参数
     */
    public Ext ext;
    
    /**
     * 子节点
     */
    public List<FilterConfigVo> children;

	/**
	 * Recurses into children through the list's toString, so a deep tree yields one long line.
	 */
	@Override
	public String toString() {
		return "FilterConfigVo{" +
				"id='" + id + '\'' +
				", name='" + name + '\'' +
				", key='" + key + '\'' +
				", type='" + type + '\'' +
				", value='" + value + '\'' +
				", defaultValue='" + defaultValue + '\'' +
				", exclusiveIdList=" + exclusiveIdList +
				", ext=" + ext +
				", children=" + children +
				'}';
	}

	public static class Ext implements Serializable{

		/**
		 * A fixed id, so serialized Ext data stays readable after compatible edits to the class.
		 */
		private static final long serialVersionUID = 6361975672050042773L;

		/**
         * 最小值
         */
        public String min;
        /**
         * Bounds and unit are kept as strings, so numeric comparison needs parsing first.
         */
        public String max;
        public String unit;
    }
}
