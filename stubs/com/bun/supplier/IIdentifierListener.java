// Stand-in for the device-id SDK's IIdentifierListener (com.bun.supplier), a phone makers' id
// service that can't be had here.
package com.bun.supplier;

public interface IIdentifierListener {

    void OnSupport(boolean isSupport, IdSupplier supplier);
}
