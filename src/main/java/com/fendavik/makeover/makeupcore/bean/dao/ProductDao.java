/*
 * Maps Product objects to the Product SQLite table through greenDAO. Each row has eighteen
 * columns: a long key, fourteen TEXT values, the INSERT_ORDER and DOWNLOAD_STATE integers, and the
 * nullable HAS_PRODUCT_COLOR flag. createTable and dropTable manage the schema, the bindValues
 * overloads fill insert and update statements from an entity, and readEntity rebuilds an entity
 * from a cursor row starting at a given offset. _id is a primitive long that is always bound, so
 * the caller chooses each row's key. Column order, Property ordinals, one-based bind indexes and
 * cursor offsets must all change together.
 */
package com.fendavik.makeover.makeupcore.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.fendavik.makeover.makeupcore.bean.Product;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "Product".
 */
public class ProductDao extends AbstractDao<Product, Long> {

    public static final String TABLENAME = "Product";

    /**
     * Properties of entity Product.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals give the column position: readEntity reads ordinal n at offset + n, and
         * bindValues binds it at n + 1; for example, DownloadState is ordinal 17 and is bound at
         * 18.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property CategoryId = new Property(1, String.class, "categoryId", false, "BRAND_ID");
        public final static Property ProductId = new Property(2, String.class, "productId", false, "CATEGORY_ID");
        public final static Property Product_id = new Property(3, String.class, "product_id", false, "PRODUCT_ID");
        public final static Property InsertOrder = new Property(4, int.class, "insertOrder", false, "INSERT_ORDER");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        public final static Property Brand_name = new Property(6, String.class, "brand_name", false, "BRAND_NAME");
        public final static Property Brand_logo = new Property(7, String.class, "brand_logo", false, "BRAND_LOGO");
        public final static Property Default_pic = new Property(8, String.class, "default_pic", false, "DEFAULT_PIC");
        public final static Property Hot_title = new Property(9, String.class, "hot_title", false, "HOT_TITLE");
        public final static Property Is_hot = new Property(10, String.class, "is_hot", false, "IS_HOT");
        public final static Property Md5 = new Property(11, String.class, "md5", false, "MD5");
        public final static Property Taobao_id = new Property(12, String.class, "taobao_id", false, "TAOBAO_ID");
        public final static Property Price = new Property(13, String.class, "price", false, "PRICE");
        public final static Property Coin = new Property(14, String.class, "coin", false, "COIN");
        public final static Property Zipurl = new Property(15, String.class, "zipurl", false, "ZIPURL");
        public final static Property HasProductColor = new Property(16, Boolean.class, "hasProductColor", false, "HAS_PRODUCT_COLOR");
        public final static Property DownloadState = new Property(17, int.class, "downloadState", false, "DOWNLOAD_STATE");
    }

    public ProductDao(DaoConfig config) {
        super(config);
    }

    /**
     * Unlike ProductColorDao, this DAO stores no session and does not override attachEntity.
     */
    public ProductDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id, INSERT_ORDER and DOWNLOAD_STATE are NOT NULL and always bound. HAS_PRODUCT_COLOR is
        // a nullable INTEGER, so the Boolean keeps three states: true, false or null.
        db.execSQL("CREATE TABLE " + constraint + "\"Product\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"BRAND_ID\" TEXT ," + // 1: categoryId
                "\"CATEGORY_ID\" TEXT ," + // 2: productId
                "\"PRODUCT_ID\" TEXT ," + // 3: product_id
                "\"INSERT_ORDER\" INTEGER NOT NULL ," + // 4: insertOrder
                "\"NAME\" TEXT ," + // 5: name
                "\"BRAND_NAME\" TEXT ," + // 6: brand_name
                "\"BRAND_LOGO\" TEXT ," + // 7: brand_logo
                "\"DEFAULT_PIC\" TEXT ," + // 8: default_pic
                "\"HOT_TITLE\" TEXT ," + // 9: hot_title
                "\"IS_HOT\" TEXT ," + // 10: is_hot
                "\"MD5\" TEXT ," + // 11: md5
                "\"TAOBAO_ID\" TEXT ," + // 12: taobao_id
                "\"PRICE\" TEXT ," + // 13: price
                "\"COIN\" TEXT ," + // 14: coin
                "\"ZIPURL\" TEXT ," + // 15: zipurl
                "\"HAS_PRODUCT_COLOR\" INTEGER ," + // 16: hasProductColor
                "\"DOWNLOAD_STATE\" INTEGER NOT NULL );"); // 17: downloadState
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Product\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Product entity) {
        // Clearing resets the reused statement, so every null string skipped below is written as
        // NULL instead of the previous product's value.
        stmt.clearBindings();

        // The id is bound whether or not the caller set it, so an insert stores the entity's
        // current id; a plain insert of an id already in the table fails on the PRIMARY KEY
        // constraint.
        stmt.bindLong(1, entity.getId());

        // Parameter 2 fills the BRAND_ID column from brand_id.
        String brand_id = entity.getBrand_id();
        if (brand_id != null) {
            stmt.bindString(2, brand_id);
        }

        String category_id = entity.getCategory_id();
        if (category_id != null) {
            stmt.bindString(3, category_id);
        }

        String product_id = entity.getProduct_id();
        if (product_id != null) {
            stmt.bindString(4, product_id);
        }

        // insertOrder is a primitive int and is bound without a null check.
        stmt.bindLong(5, entity.getInsertOrder());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }

        String brand_name = entity.getBrand_name();
        if (brand_name != null) {
            stmt.bindString(7, brand_name);
        }

        String brand_logo = entity.getBrand_logo();
        if (brand_logo != null) {
            stmt.bindString(8, brand_logo);
        }

        String default_pic = entity.getDefault_pic();
        if (default_pic != null) {
            stmt.bindString(9, default_pic);
        }

        String hot_title = entity.getHot_title();
        if (hot_title != null) {
            stmt.bindString(10, hot_title);
        }

        String is_hot = entity.getIs_hot();
        if (is_hot != null) {
            stmt.bindString(11, is_hot);
        }

        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(12, md5);
        }

        String taobao_id = entity.getTaobao_id();
        if (taobao_id != null) {
            stmt.bindString(13, taobao_id);
        }

        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(14, price);
        }

        String coin = entity.getCoin();
        if (coin != null) {
            stmt.bindString(15, coin);
        }

        String zipurl = entity.getZipurl();
        if (zipurl != null) {
            stmt.bindString(16, zipurl);
        }

        // Example: Boolean.TRUE binds 1, FALSE binds 0, and null skips the bind, so the column is
        // NULL.
        Boolean hasProductColor = entity.getHasProductColor();
        if (hasProductColor != null) {
            stmt.bindLong(17, hasProductColor ? 1L : 0L);
        }

        // downloadState is always bound, satisfying its NOT NULL column.
        stmt.bindLong(18, entity.getDownloadState());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Product entity) {
        // This is the Android SQLiteStatement version; its bindings must stay identical to the
        // overload above.
        stmt.clearBindings();

        stmt.bindLong(1, entity.getId());

        String brand_id = entity.getBrand_id();
        if (brand_id != null) {
            stmt.bindString(2, brand_id);
        }

        String category_id = entity.getCategory_id();
        if (category_id != null) {
            stmt.bindString(3, category_id);
        }

        String product_id = entity.getProduct_id();
        if (product_id != null) {
            stmt.bindString(4, product_id);
        }

        stmt.bindLong(5, entity.getInsertOrder());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }

        String brand_name = entity.getBrand_name();
        if (brand_name != null) {
            stmt.bindString(7, brand_name);
        }

        String brand_logo = entity.getBrand_logo();
        if (brand_logo != null) {
            stmt.bindString(8, brand_logo);
        }

        String default_pic = entity.getDefault_pic();
        if (default_pic != null) {
            stmt.bindString(9, default_pic);
        }

        String hot_title = entity.getHot_title();
        if (hot_title != null) {
            stmt.bindString(10, hot_title);
        }

        String is_hot = entity.getIs_hot();
        if (is_hot != null) {
            stmt.bindString(11, is_hot);
        }

        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(12, md5);
        }

        String taobao_id = entity.getTaobao_id();
        if (taobao_id != null) {
            stmt.bindString(13, taobao_id);
        }

        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(14, price);
        }

        String coin = entity.getCoin();
        if (coin != null) {
            stmt.bindString(15, coin);
        }

        String zipurl = entity.getZipurl();
        if (zipurl != null) {
            stmt.bindString(16, zipurl);
        }

        Boolean hasProductColor = entity.getHasProductColor();
        if (hasProductColor != null) {
            stmt.bindLong(17, hasProductColor ? 1L : 0L);
        }

        stmt.bindLong(18, entity.getDownloadState());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // There is no null check, as _id is NOT NULL; offset is the cursor position of this
        // entity's first column.
        return cursor.getLong(offset + 0);
    }

    @Override
    public Product readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity and fills it through the three-argument readEntity, so the column
        // mapping lives in one place.
        Product entity = new Product();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Product entity, int offset) {
        // NOT NULL numeric columns are read directly; each nullable column goes through isNull
        // first, so an SQL NULL arrives as a Java null.
        entity.setId(cursor.getLong(offset + 0));
        entity.setBrand_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCategory_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setProduct_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setInsertOrder(cursor.getInt(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBrand_name(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBrand_logo(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDefault_pic(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setHot_title(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIs_hot(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setMd5(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTaobao_id(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPrice(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCoin(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setZipurl(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        // Reverses the 1/0 encoding: a stored 1 reads as true, 0 as false, any other non-zero
        // value also as true, and NULL as null.
        entity.setHasProductColor(cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0);
        entity.setDownloadState(cursor.getInt(offset + 17));
    }

    @Override
    protected final Long updateKeyAfterInsert(Product entity, long rowId) {
        // Since the id was bound explicitly and _id aliases the row id, rowId is that same id; for
        // example, a product inserted with id 5 gets 5 back.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Product entity) {
        // A null entity returns a null key rather than throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Product entity) {
        // Always throws UnsupportedOperationException, because the primitive key leaves no unset
        // state to report.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true marks Product as changeable by greenDAO, which writes the key back after insert.
        return true;
    }

}
