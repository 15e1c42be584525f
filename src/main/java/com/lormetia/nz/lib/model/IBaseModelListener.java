/*
 * Empty marker type extended by IModelListener and IPagingModelListener; it declares no methods.
 */
package com.lormetia.nz.lib.model;

public interface IBaseModelListener {

}
