/*
 * Acts as the local product store: products, their colors, shapes and eyebrow data live in
 * separate greenDAO tables, and a ProductTypeMix join table links product ids to type ids so one
 * product can belong to several types. Type-based reads go through that join table and resolve
 * each link to its Product, while category reads query the product table directly and sort by
 * InsertOrder. Writes are static synchronized and share the class lock; reads take no lock.
 * replaceByType must save products before writing links, because each link takes its product id
 * from the saved product.
 */
package com.fendavik.makeover.makeuptry.cache;

import android.support.annotation.NonNull;

import com.fendavik.makeover.makeupcore.bean.EyeBrow;
import com.fendavik.makeover.makeupcore.bean.MakeupDatabase;
import com.fendavik.makeover.makeupcore.bean.Product;
import com.fendavik.makeover.makeupcore.bean.ProductColor;
import com.fendavik.makeover.makeupcore.bean.ProductShape;
import com.fendavik.makeover.makeupcore.bean.ProductTypeMix;
import com.fendavik.makeover.makeupcore.bean.dao.EyeBrowDao;
import com.fendavik.makeover.makeupcore.bean.dao.ProductColorDao;
import com.fendavik.makeover.makeupcore.bean.dao.ProductDao;
import com.fendavik.makeover.makeupcore.bean.dao.ProductShapeDao;
import com.fendavik.makeover.makeupcore.bean.dao.ProductTypeMixDao;
import com.fendavik.makeover.makeupcore.util.ListUtils;
import com.fendavik.makeover.makeuptry.bean.ProductTypeConstant;
import com.fendavik.makeover.makeuptry.tryhome.cache.TryHomeCategoryCache;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;

public class ProductCache {
    /**
     * A positive count caps the links read (count 5 gives at most 5 products); zero or a negative
     * value such as -1 reads every link for the type. Links are not sorted, and each link's
     * getProduct result is added without a null check.
     */
    public static List<Product> loadProductsByType(@NonNull ProductTypeConstant type, int count) {
        List<Product> products = new ArrayList<>();
        QueryBuilder<ProductTypeMix> typeMixes = count > 0 ?
                mixQuery().where(ProductTypeMixDao.Properties.TypeId.eq(type.getValue())).limit(count)
                : mixQuery().where(ProductTypeMixDao.Properties.TypeId.eq(type.getValue()));
        for (ProductTypeMix typeMix : typeMixes.list()) {
            products.add(typeMix.getProduct());
        }

        return products;
    }

    /**
     * Filters the full type list in memory because the category lives on the product, not on the
     * link; null products are skipped, and categoryId must be non-null since equals is called on
     * it.
     */
    public static List<Product> loadProductsByTypeAndCategory(@NonNull ProductTypeConstant type, String categoryId) {
        List<Product> products = new ArrayList<>();
        List<Product> allProducts = loadProductsByType(type, -1);
        for (Product product : allProducts) {
            if (product != null && categoryId.equals(product.getCategory_id())) {
                products.add(product);
            }
        }

        return products;
    }

    /**
     * Sorted by InsertOrder, the running number that ProductMerger.mergeWithOrder assigns.
     */
    public static List<Product> loadByCategoryId(String categoryId) {
        return productQuery()
                .where(ProductDao.Properties.CategoryId.eq(categoryId))
                .orderAsc(ProductDao.Properties.InsertOrder)
                .list();
    }

    /**
     * Both conditions are ANDed, so only rows with this product id inside the given category are
     * returned.
     */
    public static List<Product> loadByIdAndCategory(String categoryId, String id) {
        return productQuery()
                .where(ProductDao.Properties.CategoryId.eq(categoryId), ProductDao.Properties.ProductId.eq(id))
                .orderAsc(ProductDao.Properties.InsertOrder)
                .list();
    }

    /**
     * Wipes the product, color, shape, type and link tables, then brand categories, brands,
     * banners, subjects and try-home categories, all under the class lock.
     */
    public static synchronized void clearAll() {
        MakeupDatabase.getProductDao().deleteAll();
        MakeupDatabase.getProductColorDao().deleteAll();
        MakeupDatabase.getProductShapeDao().deleteAll();
        MakeupDatabase.getProductTypeDao().deleteAll();
        MakeupDatabase.getProductTypeMixDao().deleteAll();
        BrandCategoryCache.clearAll();
        MakeupDatabase.getBrandDao().deleteAll();
        MakeupDatabase.clearTryMakeupBanners();
        MakeupDatabase.getSubjectDao().deleteAll();

        TryHomeCategoryCache.clearAll();
    }

    /**
     * Does nothing when no product has this id; otherwise deletes the product row and then each
     * type link pointing at it, so type lookups no longer reach it.
     */
    public static synchronized void deleteById(long productId) {
        Product product = findById(productId);
        if (product != null) {
            ProductDao productDao = MakeupDatabase.getProductDao();
            productDao.delete(product);
            
            List<ProductTypeMix> mixList = mixQuery()
                    .where(ProductTypeMixDao.Properties.ProductId.eq(productId))
                    .list();
            if (mixList != null && !mixList.isEmpty()) {
                MakeupDatabase.getProductTypeMixDao().deleteInTx(mixList);
            }
        }
    }

    public static synchronized void save(Product product) {
        ProductDao dao = MakeupDatabase.getProductDao();
        dao.insertOrReplace(product);
    }
    
    /**
     * Removes only the links between this type and its products, one delete per link outside a
     * transaction; the product rows stay and can still be found by id or category.
     */
    public static synchronized void deleteByType(@NonNull ProductTypeConstant type) {
        List<ProductTypeMix> typeMixList = mixQuery()
                .where(ProductTypeMixDao.Properties.TypeId.eq(type.getValue()))
                .list();
        for (ProductTypeMix typeMix : typeMixList) {
            MakeupDatabase.getProductTypeMixDao().delete(typeMix);
        }
    }

    public static synchronized void replaceByType(@NonNull ProductTypeConstant type,
                                                 @NonNull List<Product> products) {
        // An empty list returns at once, leaving the type's current links untouched.
        if (ListUtils.isEmpty(products)) {
            return;
        }
        long typeId = type.getValue();

        // 更新 product 表
        saveAll(products);

        // 更新 product_type_mix 关系表
        List<ProductTypeMix> mixList = new ArrayList<>();
        // Earlier links for this type are left in place; this only adds a link for each given
        // product.
        for(Product product : products){
            ProductTypeMix typeMix = new ProductTypeMix();
            // Reads the id after saveAll has stored the product, which is why the save runs first.
            typeMix.setProductId(product.getId());
            typeMix.setTypeId(typeId);
            mixList.add(typeMix);
        }
        if (!ListUtils.isEmpty(mixList)) {
            MakeupDatabase.getProductTypeMixDao().insertOrReplaceInTx(mixList);
        }


    }

    /**
     * Loads the matching colors, then deletes that list in one transaction; this one takes a boxed
     * Long, unlike the other per-product deletes.
     */
    public static synchronized void deleteColorsByProduct(Long productId) {
        Property property = ProductColorDao.Properties.ProductId;
        ProductColorDao dao = MakeupDatabase.getProductColorDao();
        dao.deleteInTx(dao.queryBuilder().where(property.eq(productId)).list());
    }

    /**
     * Null or empty input is a no-op; otherwise all rows go in one transaction with
     * insert-or-replace, so existing products are overwritten by key.
     */
    public static synchronized void saveAll(List<Product> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        MakeupDatabase.getProductDao().insertOrReplaceInTx(list);
    }

    /**
     * Returns the first row with this id, or null when none matches.
     */
    public static Product findById(long productId) {
        List<Product> products = productQuery().where(ProductDao.Properties.Id.eq(productId)).list();
        if (products != null && products.size() > 0) {
            return products.get(0);
        }
        return null;
    }

    private static QueryBuilder<Product> productQuery() {
        return MakeupDatabase.getProductDao().queryBuilder();
    }

    /**
     * Single SQL delete of the category's products; cached entities stay attached to the identity
     * scope, and type links and colors are left as they are.
     */
    public static synchronized void deleteByCategoryId(String categoryId) {
        productQuery()
                .where(ProductDao.Properties.CategoryId.eq(categoryId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    public static synchronized void saveColors(List<ProductColor> colors) {
        if (colors == null || colors.isEmpty()) {
            return;
        }
        MakeupDatabase.getProductColorDao().insertOrReplaceInTx(colors);
    }

    private static QueryBuilder<ProductColor> colorQuery() {
        return MakeupDatabase.getProductColorDao().queryBuilder();
    }

    public static synchronized void saveShapes(List<ProductShape> shapes) {
        if (shapes == null || shapes.isEmpty()) {
            return;
        }
        MakeupDatabase.getProductShapeDao().insertOrReplaceInTx(shapes);
    }

    /**
     * True only when exactly one row has this id and its downloaded flag is set; no matching row
     * gives false.
     */
    public static boolean isDownloaded(long productId) {
        List<Product> products = productQuery().where(ProductDao.Properties.Id.eq(productId)).list();
        return products.size() == 1 && products.get(0).getDownloaded();
    }

    public static List<ProductColor> loadColors(long productId) {
        return colorQuery()
                .where(ProductColorDao.Properties.ProductId.eq(productId))
                .orderAsc(ProductColorDao.Properties.SortIndex)
                .list();
    }

    private static QueryBuilder<ProductTypeMix> mixQuery(){
        return MakeupDatabase.getProductTypeMixDao().queryBuilder();
    }

    public static synchronized void saveEyeBrows(List<EyeBrow> eyeBrows) {
        if (eyeBrows == null || eyeBrows.isEmpty()) {
            return;
        }
        MakeupDatabase.getEyeBrowDao().insertOrReplaceInTx(eyeBrows);
    }

    /**
     * Unlike loadColors, shapes come back without an explicit sort.
     */
    public static List<ProductShape> loadShapes(long productId) {
        return shapeQuery()
                .where(ProductShapeDao.Properties.ProductId.eq(productId))
                .list();
    }

    private static QueryBuilder<ProductShape> shapeQuery() {
        return MakeupDatabase.getProductShapeDao().queryBuilder();
    }

    /**
     * Loads the product's shape rows first, then deletes that list in one transaction.
     */
    public static synchronized void deleteShapesByProduct(long productId) {
        Property property = ProductShapeDao.Properties.ProductId;
        ProductShapeDao dao = MakeupDatabase.getProductShapeDao();
        dao.deleteInTx(dao.queryBuilder().where(property.eq(productId)).list());
    }

    public static synchronized void deleteEyeBrowsByProduct(long productId) {
        Property property = EyeBrowDao.Properties.ProductId;
        EyeBrowDao dao = MakeupDatabase.getEyeBrowDao();
        dao.deleteInTx(dao.queryBuilder().where(property.eq(productId)).list());
    }
}
