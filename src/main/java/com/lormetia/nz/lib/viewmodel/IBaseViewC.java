/*
 * Contract for a view that shows a loading message or its content.
 */
package com.lormetia.nz.lib.viewmodel;

public interface IBaseViewC {

    void showLoading(String msg);

    void showContent();
}
