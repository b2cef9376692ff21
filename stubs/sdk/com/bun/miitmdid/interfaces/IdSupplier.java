/*
 * Stand-in for the MSA OAID SDK's id holder, written for this project from its caller.
 */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
