/*
 * Empty class with no members, so its instances carry no values.
 */
package com.zendalia.service.entity;

public class LoginParams {
}
