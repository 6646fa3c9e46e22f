package com.fendavik.makeover.makeuptry.trycolor.bean;

import com.fendavik.makeover.makeupcore.bean.TryColorMaterialProduct;
import com.fendavik.makeover.makeupcore.net.BaseResponse;

import java.util.List;

/**
 * Reply of the matching products request of a try-colour material: the products in its "data"
 * field.
 */
public class TryColorMaterialProductBean extends BaseResponse<List<TryColorMaterialProduct>> {
}
