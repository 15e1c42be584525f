package com.lormetia.nz.lib.viewmodel;

import com.lormetia.nz.lib.observer.ViewLifeCircle;

/**
 * 代替MVP 里的Base  P
 * @param <V>
 */
public interface IMvvmBaseViewModel<V> extends ViewLifeCircle {

    /**
     * 页面创建时,绑定view对象
     *
     * @param view
     */
    void attachUi(V view);

    /**
     * 页面销毁时,接触view对象的绑定
     */
    void detachUi();

    /**
     * 获取PageView
     *
     * @return
     */
    V getPageView();

    /**
     * 检查ui是否与ViewModel建立绑定
     *
     * @return
     */
    boolean isUiAttach();
}
