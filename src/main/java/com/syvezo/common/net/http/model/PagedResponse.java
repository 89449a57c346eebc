package com.syvezo.common.net.http.model;

import java.util.List;

/**
 * One page of a paged query: its items and the paging figures.
 */
public class PagedResponse<T> {
    private List<T> result;
    private PageParam pageParam;

    public List<T> getResult() {
        return result;
    }

    public PageParam getPageParam() {
        return pageParam;
    }

    public static class PageParam {
        private long totalNum;

        public long getTotalNum() {
            return totalNum;
        }
    }
}
