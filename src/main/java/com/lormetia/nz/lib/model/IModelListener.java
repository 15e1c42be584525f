package com.lormetia.nz.lib.model;

public interface IModelListener<T> extends IBaseModelListener {

    /**
     * 请求完成
     *
     * @param result 解析后的数据
     * @param type   请看 {@link IReqType }
     */
    void onLoadFinish(BaseModel model, final T result, final int type);

    void onLoadFail(BaseModel model, final String error);

}
