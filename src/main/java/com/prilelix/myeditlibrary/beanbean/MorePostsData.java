/*
 * Holds one page of UserPostData items with paging state: has_next_page and next_page_url describe
 * continuation, and pagination holds counts for the current page and totals.
 */
package com.prilelix.myeditlibrary.beanbean;

import java.util.List;

public class MorePostsData extends BaseData {

    public List<UserPostData> data;
    public MetaBean meta;

    public static class MetaBean {

        public boolean has_next_page;
        public String next_page_url;
        public PaginationBean pagination;

        public static class PaginationBean {

            public int total;
            public int count;
            public int per_page;
            public int current_page;
            public int total_pages;
            public Object links;

        }
    }
}
