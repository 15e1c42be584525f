package com.lormetia.nz.lib.model;

/**
 * Request kinds passed as reqType; values must stay distinct.
 */
public interface IReqType {
    //下拉刷新
    int REFRESH = 0;
    //上一页
    int LASTPAGE = 1;
    //上拉
    int MORE_PAGE = 2;
    //公用的请求
    int GLOBAL_COF=3;

}
