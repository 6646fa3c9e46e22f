package com.fendavik.makeover.makeuptry.trylist.trend.bean;

import com.fendavik.makeover.makeupcore.net.BaseResponse;

/**
 * Reply of the hot product list request: one page in its "data" field.
 */
public class ProductData extends BaseResponse<ProductList> {
}
