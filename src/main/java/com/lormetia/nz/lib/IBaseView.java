/*
 * View contract for switching between loading, content, failure and empty screen states.
 */
package com.lormetia.nz.lib;

public interface IBaseView {

    /**
     * 显示加载界面
     */
    void showLoading();

    /**
     * 显示内容
     */
    void showContent();

    /**
     * 显示加载失败界面
     */
    void showFailure(String msg);

    /**
     * 显示空界面
     */
    void showEmpty();

}
