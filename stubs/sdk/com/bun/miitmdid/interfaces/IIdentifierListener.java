/*
 * Stand-in for the MSA OAID SDK's listener, written for this project from its caller.
 */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier idSupplier);
}
