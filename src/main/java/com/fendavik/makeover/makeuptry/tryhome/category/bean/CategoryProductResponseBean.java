package com.fendavik.makeover.makeuptry.tryhome.category.bean;

import com.fendavik.makeover.makeupcore.net.BaseResponse;

/**
 * Reply of the category product list request: one page in its "data" field.
 */
public class CategoryProductResponseBean extends BaseResponse<CategoryProductBean> {
}
