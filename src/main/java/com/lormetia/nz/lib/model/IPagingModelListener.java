package com.lormetia.nz.lib.model;

/**
 * Listener for paged loads; isRefresh tells replace from append.
 */
public interface IPagingModelListener<T> extends IBaseModelListener {

    /**
     * 请求完成
     *
     * @param result      解析后的数据
     * @param hasNextPage 是否有下一页
     * @param isRefresh   是否下拉刷新
     */
    void onLoadFinish(BasePagingModel loadDataModel, final T result, final boolean hasNextPage, final boolean isRefresh);

    void onLoadFail(BasePagingModel loadDataModel, final String error, final boolean isRefresh);

}
