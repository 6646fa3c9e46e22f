package com.fendavik.makeover.makeuptry.bean;

import com.fendavik.makeover.makeupcore.net.BaseResponse;

/**
 * Reply of the brand detail request: the brand and its categories in its "data" field.
 */
public class BrandDetail extends BaseResponse<BrandDetailData> {
}
