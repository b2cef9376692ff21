/*
 * Declares no methods, so implementing it adds no obligations.
 */
package com.zendalia.service;

public interface IZhuYueCallback {
}
