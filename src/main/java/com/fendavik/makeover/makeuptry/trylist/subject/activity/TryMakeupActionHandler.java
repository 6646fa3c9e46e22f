/*
 * Handles commands that a web page sends through the script bridge, each as a command name plus a
 * JSON string. "detail" caches the page's product detail and announces the update. "detail_tryon"
 * hands a try-on request to the product detail activity. "buy" checks the payload and the network
 * before opening the purchase link, and "detail_delete" removes a product from the cache and
 * announces the removal. The cache writes and the posted events are the only link to the list
 * screens, which learn of changes through those events.
 */
package com.fendavik.makeover.makeuptry.trylist.subject.activity;

import android.app.Activity;
import android.text.TextUtils;

import com.fendavik.makeover.makeupcore.bean.Product;
import com.fendavik.makeover.makeupcore.bean.ProductShape;
import com.fendavik.makeover.makeupcore.bean.TryBuyBean;
import com.fendavik.makeover.makeupcore.bean.TryOnBean;
import com.fendavik.makeover.makeupcore.net.GsonHolder;
import com.fendavik.makeover.makeupcore.protocol.mtscript.MtScriptHandler;
import com.fendavik.makeover.makeupcore.util.JsonUtils;
import com.fendavik.makeover.makeupcore.util.ThreadUtils;
import com.fendavik.makeover.makeupcore.util.VersionUtils;
import com.fendavik.makeover.makeupcore.widget.toast.ToastUtils;
import com.fendavik.makeover.makeuptry.R;
import com.fendavik.makeover.makeuptry.event.ProductDeleteEvent;
import com.fendavik.makeover.makeuptry.event.ProductUpdateEvent;
import com.fendavik.makeover.makeuptry.bean.ProductDetail;
import com.fendavik.makeover.makeuptry.cache.ProductCache;
import com.fendavik.makeover.makeuptry.cache.TaobaoLauncher;
import com.fendavik.makeover.makeuptry.util.CategoryUtils;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.net.NetworkUtils;

import java.util.List;

import com.google.gson.JsonObject;

public class TryMakeupActionHandler extends MtScriptHandler {


    /**
     * Returns false for a "buy" payload that is empty, parses to null or arrives while offline,
     * and always for "detail_delete"; every other path, including an unrecognised command, returns
     * true.
     */
    @Override
    public boolean process(String command, String data) {
        if ("detail".equals(command)) {//自动缓存
            saveProductDetail(data);
        } else if ("detail_tryon".equals(command)) {
            TryOnBean tryOnBean = JsonUtils.fromJson(data, TryOnBean.class);
            Debug.log("", "process() called with: tryOnBean = [" + tryOnBean.toString());
            Activity activity = getActivity();
            // The try-on request is dropped unless the current activity is the product detail
            // screen, yet the command still reports true.
            if (activity instanceof TryMakeupProductDetailActivity) {
                ((TryMakeupProductDetailActivity) activity).onTryOn(tryOnBean);
            }

        } else if ("buy".equals(command)) {//购买

            if (TextUtils.isEmpty(data)) {
                Debug.log("", "购买异常..H5页面回传data为空");
                return false;
            }

            // Checked before parsing so that an offline tap shows the network toast and launches
            // nothing.
            if (!NetworkUtils.isNetworkAvailable(BaseApplication.getApplication())) {
                ToastUtils.show(BaseApplication.getApplication().getResources().getString(R.string.error_network));
                return false;
            }

            TryBuyBean tryBuyBean = JsonUtils.fromJson(data, TryBuyBean.class);

            Debug.log("", "process() called with: tryBuyBean = [" + tryBuyBean);

            if (tryBuyBean == null) {
                Debug.log("", "购买异常..tryBuyBean == null");
                return false;
            }

            //跳转淘宝购买
            String tbId = tryBuyBean.getTaobao_id();
            String officialUrl = tryBuyBean.getOfficial_url();

            // The Taobao id and the official URL are handed to TaobaoLauncher together with the
            // current activity.
            TaobaoLauncher.openLink(getActivity(), tbId, officialUrl);
        } else if (command.equals("detail_delete")) {
            // The payload must hold a numeric "delete_id"; a JSON null payload skips the deletion,
            // and false is returned either way.
            JsonObject json = GsonHolder.getInstance().getGson().fromJson(data, JsonObject.class);
            if (json != null) {
                long id = json.get("delete_id").getAsLong();
                // The cache row is removed first, then ProductDeleteEvent tells subscribers such
                // as the trend list to drop the row with the same id.
                ProductCache.deleteById(id);
                org.greenrobot.eventbus.EventBus.getDefault().post(new ProductDeleteEvent(id));
            }
            return false;
        }
        return true;
    }

    /**
     * 缓存taobao_id和md5 把bean对象缓存起来并广播商品数据更新事件
     *
     * @param data H5里回传的data
     */
    private static void saveProductDetail(final String data) {
        // The empty check, the parsing and every cache write run inside the Runnable given to
        // ThreadUtils.execute, so process gets no result back and any failure stays in here.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(data)) {
                    return;
                }

                ProductDetail detail = null;
                try {
                    // A parse failure is only printed; detail stays null and the next check ends
                    // the work, as does a missing or non-positive id.
                    detail = GsonHolder.getInstance().getGson().fromJson(data, ProductDetail.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (detail == null || detail.getId() <= 0) {
                    return;
                }

                // An already cached row keeps its other fields and only has the listed fields
                // refreshed from the detail; an unknown id builds a fresh Product from the same
                // JSON.
                Product product = ProductCache.findById(detail.getId());
                if (product == null) {
                    product = GsonHolder.getInstance().getGson().fromJson(data, Product.class);
                } else {
                    product.setBrand_id(detail.getBrand_id());
                    product.setBrand_logo(detail.getBrand_logo());
                    product.setBrand_name(detail.getBrand_name());
                    product.setDefault_pic(detail.getDefault_pic());
                    product.setMd5(detail.getMd5());
                    product.setTaobao_id(detail.getTaobao_id());
                    product.setPrice(detail.getPrice());
                    product.setCoin(detail.getCoin());
                    product.setName(detail.getName());
                    product.setZipurl(detail.getZipurl());
                }
                // Colours and eyebrow data are cached only when the detail's version range suits
                // the running app; otherwise just the product row is saved and its old colour rows
                // stay as they are.
                if (VersionUtils.isVersionSupported(detail.getMaxversion(), detail.getMinversion())) {
                    // 设置淘宝id
                    product.setTaobao_id(detail.getTaobao_id());
                    //版本正确为True.
                    product.setHasProductColor(true);
                    //设置颜色里面eyebrow的p_id为颜色的id,2个表相关联
                    if (CategoryUtils.isEyebrowCategory(product.getCategory_id())) {
                        // Top-level eyebrows become shapes keyed by the product id, while each
                        // colour's eyebrows are keyed by that colour's id: for product 12 with
                        // colours 5 and 7, the shapes get p_id 12 and colour 5's eyebrows get p_id
                        // 5.
                        for (int i = 0; i < detail.getEyebrows().size(); i++) {
                            detail.getEyebrows().get(i).setP_id(product.getId());
                        }
                        for (int j = 0; j < detail.getColors().size(); j++) {
                            for (int k = 0; k < detail.getColors().get(j).getEyebrow().size(); k++) {
                                detail.getColors().get(j).getEyebrow().get(k).setP_id(detail.getColors().get(j).getId());
                            }
                        }
                    }
                    //缓存Product
                    ProductCache.save(product);
                    //deleteWhere原先Product对应的Color列表,再save新的
                    ProductCache.deleteColorsByProduct(Long.valueOf(product.getId()));
                    // Saved only after the product's old colours were deleted, so a colour the
                    // page no longer lists does not stay in the cache.
                    ProductCache.saveColors(detail.getColors());
                    if (CategoryUtils.isEyebrowCategory(product.getCategory_id())) {
                        //deleteWhere原先Product对应的Eyebrow,再save新的Shape,Colors对应的新的Eyebrow
                        ProductCache.deleteShapesByProduct(product.getId());
                        // Shapes are read back right after the delete, and the detail's eyebrows
                        // are saved as shapes only when that read finds none.
                        List<ProductShape> shapes = ProductCache.loadShapes(product.getId());
                        if (shapes == null || shapes.size() == 0) {
                            ProductCache.saveShapes(detail.getEyebrows());
                        }
                        // Each colour's eyebrows are replaced the same way, deleted and then saved
                        // under that colour's id.
                        for (int k = 0; k < detail.getColors().size(); k++) {
                            ProductCache.deleteEyeBrowsByProduct(detail.getColors().get(k).getId());
                            ProductCache.saveEyeBrows(detail.getColors().get(k).getEyebrow());
                        }
                    }
                } else {
                    ProductCache.save(product);
                }
                // Posted on both branches and carries the same product object that was saved.
                org.greenrobot.eventbus.EventBus.getDefault().post(new ProductUpdateEvent(product));
            }
        });
    }

}
