/*
 * Empty class with no members or behavior.
 */
package com.lorvomex.cloudmaintain.biz;

public class packageinfo {
}
