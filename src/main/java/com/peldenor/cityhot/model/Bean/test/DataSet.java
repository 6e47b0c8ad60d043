/*
 * Generic page of a list response: list holds items of type T, page carries the totals and number
 * the hot-comment count, all read-only, with null or 0 when absent.
 */
package com.peldenor.cityhot.model.Bean.test;

import java.util.List;

/**
 * 分页列表：list 为当前页数据，page 为分页信息，number 为热门评论条数
 */
public class DataSet<T> {
    private List<T> list;
    private PageBean page;
    private int number;

    public List<T> getList() {
        return list;
    }

    public PageBean getPage() {
        return page;
    }

    public int getNumber() {
        return number;
    }

    /**
     * Both totals come from the response and are never computed here.
     */
    public static class PageBean {
        private int totalPage;      //总页数
        private int totalCount;     //总条数

        public int getTotalPage() {
            return totalPage;
        }

        public int getTotalCount() {
            return totalCount;
        }
    }
}
