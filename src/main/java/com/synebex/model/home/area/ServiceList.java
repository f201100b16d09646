/*
 * Read-only holder of service entries; with no setters, fields are set only reflectively, and
 * getList returns null rather than an empty list when nothing filled it.
 */
package com.synebex.model.home.area;

import java.util.List;

/**
 * 周边服务列表
 */
public class ServiceList {
    private List<ServiceBean> list;

    public List<ServiceBean> getList() {
        return list;
    }

    /**
     * Static nested class, so entries can be built without an outer ServiceList instance.
     */
    public static class ServiceBean {
        private String name;
        private String address;
        private String logo;
        private String serviceTel;

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getLogo() {
            return logo;
        }

        public String getServiceTel() {
            return serviceTel;
        }
    }
}
