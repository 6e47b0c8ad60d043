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

    public void setList(List<T> list) {
        this.list = list;
    }

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public static class PageBean {
        private int totalPage;      //总页数
        private int totalCount;     //总条数

        public int getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }
    }
}
