/*
 * Wraps the remote login log response in one string field.
 */
package com.cydetec.cadesk.entity;

import java.io.Serializable;

/**
 * 获得DataBoard的登陆记录日志：远程日志
 */
public class DataBoardLoginRecord implements Serializable{
    public String data;
}
