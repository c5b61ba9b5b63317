/*
 * Response type that adds a public String data field on top of HttpResult.
 */
package com.lorvomex.cloudmaintain.beans;

public class ConfigEntity extends HttpResult{
    public String data;

}
