/*
 * Maps ProductColor objects to the Product_Color SQLite table through greenDAO, storing fifteen
 * columns per entry, including its product id, sort position and several color and image text
 * values. The bindValues overloads copy an entity into statement parameters, and readEntity copies
 * a cursor row back. In both directions the colors list passes through a StringListConverter. Here
 * _id is a primitive long that is always bound, so the caller supplies each row's key. Column
 * order in createTable, Property ordinals, bind indexes (ordinal plus one) and cursor offsets must
 * move together. Through attachEntity, each entity greenDAO attaches also receives the stored
 * session.
 */
package com.fendavik.makeover.makeupcore.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.fendavik.makeover.makeupcore.bean.ProductColor;
import com.fendavik.makeover.makeupcore.bean.StringListConverter;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.List;

/**
 * DAO for table "Product_Color".
 */
public class ProductColorDao extends AbstractDao<ProductColor, Long> {

    public static final String TABLENAME = "Product_Color";

    /**
     * Properties of entity ProductColor.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * ProductId is filled from getProduct_id and SortIndex from getSort in bindValues and
         * readEntity; Id uses long.class to match the NOT NULL key column.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property ProductId = new Property(1, long.class, "productId", false, "PRODUCT_ID");
        public final static Property SortIndex = new Property(2, int.class, "sortIndex", false, "SORT_INDEX");
        public final static Property Category_id = new Property(3, String.class, "category_id", false, "CATEGORY_ID");
        public final static Property Color_id = new Property(4, String.class, "color_id", false, "COLOR_ID");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        public final static Property Color = new Property(6, String.class, "color", false, "COLOR");
        public final static Property Effect_color = new Property(7, String.class, "effect_color", false, "EFFECT_COLOR");
        public final static Property Colors = new Property(8, String.class, "colors", false, "COLORS");
        public final static Property Default_intensity = new Property(9, int.class, "default_intensity", false, "DEFAULT_INTENSITY");
        public final static Property LightColorRGBA = new Property(10, String.class, "lightColorRGBA", false, "LIGHT_COLOR_RGBA");
        public final static Property GlossAlpha = new Property(11, int.class, "glossAlpha", false, "GLOSS_ALPHA");
        public final static Property Thumbnail = new Property(12, String.class, "thumbnail", false, "THUMBNAIL");
        public final static Property Pro_pic = new Property(13, String.class, "pro_pic", false, "PRO_PIC");
        public final static Property Url = new Property(14, String.class, "url", false, "URL");
    }

    /**
     * Set only by the two-argument constructor. With the one-argument constructor it stays null,
     * and attachEntity then passes null to the entity.
     */
    private DaoSession daoSession;

    /**
     * One converter per DAO turns the colors list into a single TEXT value on write and back into
     * a list on read; a null list never reaches it and is stored as NULL.
     */
    private final StringListConverter colorsConverter = new StringListConverter();

    public ProductColorDao(DaoConfig config) {
        super(config);
    }

    public ProductColorDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The NOT NULL columns (_id, PRODUCT_ID, SORT_INDEX, DEFAULT_INTENSITY, GLOSS_ALPHA) match
        // the values bindValues always binds; the other ten are TEXT and may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"Product_Color\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"PRODUCT_ID\" INTEGER NOT NULL ," + // 1: productId
                "\"SORT_INDEX\" INTEGER NOT NULL ," + // 2: sortIndex
                "\"CATEGORY_ID\" TEXT ," + // 3: category_id
                "\"COLOR_ID\" TEXT ," + // 4: color_id
                "\"NAME\" TEXT ," + // 5: name
                "\"COLOR\" TEXT ," + // 6: color
                "\"EFFECT_COLOR\" TEXT ," + // 7: effect_color
                "\"COLORS\" TEXT ," + // 8: colors
                "\"DEFAULT_INTENSITY\" INTEGER NOT NULL ," + // 9: default_intensity
                "\"LIGHT_COLOR_RGBA\" TEXT ," + // 10: lightColorRGBA
                "\"GLOSS_ALPHA\" INTEGER NOT NULL ," + // 11: glossAlpha
                "\"THUMBNAIL\" TEXT ," + // 12: thumbnail
                "\"PRO_PIC\" TEXT ," + // 13: pro_pic
                "\"URL\" TEXT );"); // 14: url
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Product_Color\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ProductColor entity) {
        // Clearing drops values from the statement's previous entity, so each null string skipped
        // below is stored as NULL.
        stmt.clearBindings();

        // The id is bound unconditionally, so the row takes the caller's id; a plain insert of an
        // id already in the table fails on the PRIMARY KEY constraint.
        stmt.bindLong(1, entity.getId());

        stmt.bindLong(2, entity.getProduct_id());

        stmt.bindLong(3, entity.getSort());

        String category_id = entity.getCategory_id();
        if (category_id != null) {
            stmt.bindString(4, category_id);
        }

        String color_id = entity.getColor_id();
        if (color_id != null) {
            stmt.bindString(5, color_id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }

        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(7, color);
        }

        String effect_color = entity.getEffect_color();
        if (effect_color != null) {
            stmt.bindString(8, effect_color);
        }

        // The list is stored through the converter as one TEXT value in COLORS. Only null is
        // skipped; an empty list still goes through the converter.
        List<String> colors = entity.getColors();
        if (colors != null) {
            stmt.bindString(9, colorsConverter.convertToDatabaseValue(colors));
        }

        // default_intensity and glossAlpha are primitives and are always bound, satisfying their
        // NOT NULL columns.
        stmt.bindLong(10, entity.getDefault_intensity());

        String lightColorRGBA = entity.getLightColorRGBA();
        if (lightColorRGBA != null) {
            stmt.bindString(11, lightColorRGBA);
        }

        stmt.bindLong(12, entity.getGlossAlpha());

        String thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindString(13, thumbnail);
        }

        String pro_pic = entity.getPro_pic();
        if (pro_pic != null) {
            stmt.bindString(14, pro_pic);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(15, url);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ProductColor entity) {
        // Must bind exactly as the DatabaseStatement overload above does.
        stmt.clearBindings();

        stmt.bindLong(1, entity.getId());

        stmt.bindLong(2, entity.getProduct_id());

        stmt.bindLong(3, entity.getSort());

        String category_id = entity.getCategory_id();
        if (category_id != null) {
            stmt.bindString(4, category_id);
        }

        String color_id = entity.getColor_id();
        if (color_id != null) {
            stmt.bindString(5, color_id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }

        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(7, color);
        }

        String effect_color = entity.getEffect_color();
        if (effect_color != null) {
            stmt.bindString(8, effect_color);
        }

        List<String> colors = entity.getColors();
        if (colors != null) {
            stmt.bindString(9, colorsConverter.convertToDatabaseValue(colors));
        }

        stmt.bindLong(10, entity.getDefault_intensity());

        String lightColorRGBA = entity.getLightColorRGBA();
        if (lightColorRGBA != null) {
            stmt.bindString(11, lightColorRGBA);
        }

        stmt.bindLong(12, entity.getGlossAlpha());

        String thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindString(13, thumbnail);
        }

        String pro_pic = entity.getPro_pic();
        if (pro_pic != null) {
            stmt.bindString(14, pro_pic);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(15, url);
        }
    }

    /**
     * Runs the base attach first, then passes the stored session to the entity's attach method.
     */
    @Override
    protected final void attachEntity(ProductColor entity) {
        super.attachEntity(entity);
        entity.attach(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // There is no isNull check because _id is NOT NULL; offset is where this entity's columns
        // begin in the cursor row.
        return cursor.getLong(offset + 0);
    }

    @Override
    public ProductColor readEntity(Cursor cursor, int offset) {
        ProductColor entity = new ProductColor();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ProductColor entity, int offset) {
        // The three leading numbers, DEFAULT_INTENSITY and GLOSS_ALPHA are read directly as NOT
        // NULL values. Every TEXT column maps NULL to null, and COLORS is rebuilt into a list by
        // the converter only when it is not NULL.
        entity.setId(cursor.getLong(offset + 0));
        entity.setProduct_id(cursor.getLong(offset + 1));
        entity.setSort(cursor.getInt(offset + 2));
        entity.setCategory_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setColor_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setColor(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEffect_color(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setColors(cursor.isNull(offset + 8) ? null : colorsConverter.convertToEntityProperty(cursor.getString(offset + 8)));
        entity.setDefault_intensity(cursor.getInt(offset + 9));
        entity.setLightColorRGBA(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setGlossAlpha(cursor.getInt(offset + 11));
        entity.setThumbnail(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPro_pic(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setUrl(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
    }

    @Override
    protected final Long updateKeyAfterInsert(ProductColor entity, long rowId) {
        // Because the id is always bound and _id aliases the row id, rowId equals the id the
        // entity already had; for example, an entity inserted with id 42 gets 42 back.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ProductColor entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ProductColor entity) {
        // Always throws, so any code path that asks this DAO whether an entity has a key fails
        // with UnsupportedOperationException.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true marks ProductColor as changeable by greenDAO, which writes the key back after
        // insert.
        return true;
    }

}
