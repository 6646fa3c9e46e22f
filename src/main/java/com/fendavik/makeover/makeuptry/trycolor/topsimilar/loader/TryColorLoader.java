/*
 * Loads a material's lipstick products grouped by MouthType. A per-material in-memory cache is
 * served when it holds anything; otherwise the products are requested from the server. The request
 * callback does its database work in the background hooks. On success it ties each returned
 * product to the locally stored material, swaps in stored records with the same color key,
 * replaces the stored products and caches the grouped map. On failure or null data it groups the
 * stored products instead. The foreground hooks pass that map to MaterialCallback, or the network
 * error text when it is null or empty.
 */
package com.fendavik.makeover.makeuptry.trycolor.topsimilar.loader;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fendavik.makeover.makeupcore.R;
import com.fendavik.makeover.makeupcore.bean.ErrorBean;
import com.fendavik.makeover.makeupcore.bean.TryColorMaterial;
import com.fendavik.makeover.makeupcore.bean.TryColorMaterialProduct;
import com.fendavik.makeover.makeupcore.net.APIException;
import com.fendavik.makeover.makeupcore.net.ApiCallback;
import com.fendavik.makeover.makeupeditor.configuration.MouthType;
import com.fendavik.makeover.makeuptry.trycolor.api.TryColorMaterialProductRequest;
import com.fendavik.makeover.makeuptry.trycolor.bean.TryColorMaterialProductBean;
import com.fendavik.makeover.makeuptry.trycolor.bean.db.TryColorMaterialQuery;
import com.fendavik.makeover.makeuptry.trycolor.bean.db.TryColorProductQuery;
import com.renvozo.library.application.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TryColorLoader {

    /**
     * Grouped products per material id. Entries are written only after a successful response with
     * non-null data, and a non-empty entry makes later calls for that id skip the request
     * entirely.
     */
    HashMap<String, HashMap<MouthType, List<TryColorMaterialProduct>>> cache = new HashMap<>(8);
    /**
     * Resolved once from app resources at construction; onEmpty receives this same text for every
     * failure or empty result.
     */
    private String errorMessage = BaseApplication.getApplication().getString(R.string.error_network);


    /**
     * 加载口红列表
     */
    public void  loadProducts(@NonNull final String materialId, @NonNull final MaterialCallback callback) {

        // 是否有缓存
        final HashMap<MouthType, List<TryColorMaterialProduct>> matetialbeans = cache.get(materialId);
        // An empty cached map counts as a miss, so the request is made again.
        if (matetialbeans != null && matetialbeans.size() > 0) {
            callback.onLoaded(materialId, matetialbeans);
            return;
        }
        // The callback's fields carry the grouping from the background hooks to the foreground
        // ones, which only read materialMap and report it.
        new TryColorMaterialProductRequest().loadProducts(1, materialId, new ApiCallback<TryColorMaterialProductBean>() {
            private List<TryColorMaterialProduct> products;
            // Stays null when the material has no local record, which makes deliverResult fall
            // through to onEmpty.
            HashMap<MouthType, List<TryColorMaterialProduct>> materialMap;

            @Override
            public void onBackgroundSuccess(int code, @NonNull TryColorMaterialProductBean result) {
                super.onBackgroundSuccess(code, result);
                TryColorMaterial material = TryColorMaterialQuery.findByMaterialId(materialId);
                // Without a stored material, nothing is grouped or cached even if the server
                // returned data, so the caller ends up with onEmpty.
                if (material == null) {
                    return;
                }
                // 加载此 Material 下已下载的 Products
                products = TryColorProductQuery.findByParentId(material.getId());
                List<TryColorMaterialProduct> data = result.getData();
                // A response without a data list falls back to the stored products; the caller
                // still gets them, but the cache is not filled.
                if(data == null){
                    loadFromDatabase();
                    return;
                }
                products = data;
                if (materialMap == null) {
                    materialMap = new HashMap<>(8);
                }
                // 刷新数据
                products = buildProducts(material, products, materialMap);

                // 数据入库
                TryColorProductQuery.deleteByParentId(material.getId());
                TryColorProductQuery.saveAll(products);
                // This is the only place the cache is filled, and it holds the same map the
                // foreground hook delivers.
                cache.put(materialId,materialMap);
            }

            // Numbers products in server order: for A, B, C the insert orders are 0, 1, 2. If B's
            // color_uuid is already stored, the stored record is synced from B and takes B's place
            // in both the returned list and the map.
            @NonNull
            private List<TryColorMaterialProduct> buildProducts(@NonNull TryColorMaterial material, @NonNull List<TryColorMaterialProduct> result, HashMap<MouthType, List<TryColorMaterialProduct>> materialMap) {

                List<TryColorMaterialProduct> products = new ArrayList<>();
                int order = 0;
                for (TryColorMaterialProduct product : result) {
                    product.setMaterialPid(material.getId());
                    product.setTryColorMaterial(material);
                    //添加排序字段
                    product.setInsertOrder(order++);
                    TryColorMaterialProduct existed = TryColorProductQuery.findByKey(product.getColor_uuid());
                    if (existed != null) {
                        existed.syncData(product);
                        product = existed;
                    }
                    products.add(product);
                    addProduct(materialMap, product);
                }
                return products;
            }

            private void addProduct(HashMap<MouthType, List<TryColorMaterialProduct>> materialMap, TryColorMaterialProduct product) {
                // Products whose texture maps to the same MouthType share one list, in the order
                // they are added.
                MouthType type = MouthType.getByServiceName(product.getTexture());
                List<TryColorMaterialProduct> productList = materialMap.get(type);
                // The first product of a type creates its list; put is repeated each time, which
                // leaves an existing list unchanged.
                if (productList == null) {
                    productList = new ArrayList<>();
                }
                productList.add(product);
                materialMap.put(type, productList);
            }

            // Looks the material up again because the failure hooks reach here without the success
            // path's lookup. Only materialMap is filled, never the cache, so the next loadProducts
            // call asks the server again.
            private void loadFromDatabase() {
                TryColorMaterial material = TryColorMaterialQuery.findByMaterialId(materialId);
                if (material != null) {
                    if (materialMap == null) {
                        materialMap = new HashMap<>(8);
                    }
                    products = TryColorProductQuery.findByParentId(material.getId());
                    for (TryColorMaterialProduct product : products) {
                        addProduct(materialMap, product);
                    }
                }
            }

            // Treats a null or empty map the same way, so a missing material, no stored products
            // or an empty response all produce onEmpty.
            private void deliverResult() {
                if (materialMap != null && materialMap.size() > 0) {
                    callback.onLoaded(materialId, materialMap);
                } else {
                    callback.onEmpty(errorMessage);
                }
            }

            // Foreground failure hooks deliver whatever the background fallback grouped from the
            // database.
            @Override
            public void onError(ErrorBean errorBean) {
                super.onError(errorBean);
                deliverResult();
            }

            @Override
            public void onException(APIException e) {
                super.onException(e);
                deliverResult();
            }

            // Background failure hooks group the stored products so that the matching foreground
            // hook has something to deliver.
            @Override
            public void onErrorInBackground(ErrorBean errorBean) {
                super.onErrorInBackground(errorBean);
                loadFromDatabase();
            }

            @Override
            public void onExceptionInBackground(APIException e) {
                super.onExceptionInBackground(e);
                loadFromDatabase();
            }

            // Delivers the map built in onBackgroundSuccess, or reports empty if that hook
            // returned early.
            @Override
            public void onSuccess(int type, @NonNull TryColorMaterialProductBean result) {
                super.onSuccess(type, result);
                deliverResult();
            }
        });
    }

    /**
     * 材质加载回调
     */
    public interface MaterialCallback {
        //有数据
        void onLoaded(String materialId, @Nullable Map<MouthType, List<TryColorMaterialProduct>> results);
        //无数据
        void onEmpty(String msg);
    }
}
