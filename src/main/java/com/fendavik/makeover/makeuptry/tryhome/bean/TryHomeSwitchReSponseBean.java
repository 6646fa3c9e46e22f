package com.fendavik.makeover.makeuptry.tryhome.bean;

import com.fendavik.makeover.makeupcore.net.BaseResponse;

/**
 * Reply of the switches request: the remote on/off switches in its "data" field.
 */
public class TryHomeSwitchReSponseBean extends BaseResponse<TryHomeSwitchBean> {
}
