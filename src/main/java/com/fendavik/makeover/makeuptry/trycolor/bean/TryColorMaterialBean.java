package com.fendavik.makeover.makeuptry.trycolor.bean;

import com.fendavik.makeover.makeupcore.bean.TryColorMaterial;
import com.fendavik.makeover.makeupcore.net.BaseResponse;

import java.util.List;

/**
 * Reply of the try-colour material request: the lipstick colours in its "data" field.
 */
public class TryColorMaterialBean extends BaseResponse<List<TryColorMaterial>> {
}
