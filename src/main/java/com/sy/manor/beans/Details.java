/*
 * Holds one ordered item as four string fields that can be set but are not read back through any
 * method.
 */
package com.sy.manor.beans;

/**
 * 提交订单时的一件商品，用 Gson 序列化成 submitOrder 的 details 参数。
 */
public class Details {

    private String goods_id;
    /**
     * Quantity and price are strings, so they are carried as text, for example "2" and "9.90"
     * rather than numbers.
     */
    private String goods_quantity;
    private String specName;
    private String specPrice;

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setGoods_quantity(String goods_quantity) {
        this.goods_quantity = goods_quantity;
    }

    public void setSpecName(String specName) {
        this.specName = specName;
    }

    public void setSpecPrice(String specPrice) {
        this.specPrice = specPrice;
    }
}
