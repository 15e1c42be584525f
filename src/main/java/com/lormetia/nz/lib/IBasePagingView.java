package com.lormetia.nz.lib;

/**
 * <h1>IBasePaging， 带分页视图</h1>
 */

public interface IBasePagingView extends IBaseView {
    /**
     * 加载更多，失败
     */
    void onLoadMoreFailure(String msg);

    /**
     * 加载更多，空
     */
    void onLoadMoreEmpty();
}
