// Stand-in for the device-id SDK's IdSupplier (com.bun.supplier), a phone makers' id service that
// can't be had here.
package com.bun.supplier;

public interface IdSupplier {

    String getOAID();

    String getVAID();

    String getAAID();
}
