package com.fendavik.makeover.makeuptry.tryhome.bean;

import com.fendavik.makeover.makeupcore.net.BaseResponse;

/**
 * Reply of the try-on home request: the home data in its "data" field.
 */
public class TryHomeResponseBean extends BaseResponse<TryMakeupMainBean> {
}
