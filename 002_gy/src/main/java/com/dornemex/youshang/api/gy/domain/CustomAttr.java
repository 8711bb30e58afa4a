/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.dornemex.youshang.api.gy.domain;

public class CustomAttr {

}
