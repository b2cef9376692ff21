/*
 * Holds a parsed discount config. Gson fills the private fields by name, so the field names must
 * match the JSON keys exactly, and no setters are needed.
 */
package com.zendalia.entity;

import java.util.List;

/**
 * Gson shape of the discount config: {code, data:{json:[{target_cost, discount}]}}.
 */
public class AdsReducer {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<JsonBean> json;

        public List<JsonBean> getJson() {
            return json;
        }

        public static class JsonBean {
            /**
             * Declared as a String while discount is an int, so any numeric use of the cost needs
             * parsing by the reader.
             */
            private String target_cost;
            private int discount;

            public String getTarget_cost() {
                return target_cost;
            }

            public int getDiscount() {
                return discount;
            }
        }
    }
}
