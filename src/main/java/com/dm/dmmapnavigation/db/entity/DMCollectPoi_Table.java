/*
 * DBFlow ModelAdapter mapping DMCollectPoi to the DMCollectPoi table: it names the columns as
 * Property objects, supplies the SQL for create, insert, update and delete, and binds model fields
 * to the numbered placeholders of those statements or to ContentValues. Writes use an
 * auto-increment saver, and updateAutoIncrement copies the key SQLite assigns back onto the model.
 * Reads go the other way, through loadFromCursor on an object from newInstance. The column order
 * in the SQL strings, the bind methods and ALL_COLUMN_PROPERTIES must stay in step, so adding a
 * column means changing all of them and getProperty.
 */
package com.dm.dmmapnavigation.db.entity;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * 数据库收藏点表
 */
public final class DMCollectPoi_Table extends ModelAdapter<DMCollectPoi> {

    /**
     * Primary Key 主键id
     */
    public static final Property<Long> id = new Property<>(DMCollectPoi.class, "id");

    /**
     * 唯一uid
     */
    public static final Property<String> uid = new Property<>(DMCollectPoi.class, "uid");

    /**
     * 名称
     */
    public static final Property<String> name = new Property<>(DMCollectPoi.class, "name");

    /**
     * 省
     */
    public static final Property<String> province = new Property<>(DMCollectPoi.class, "province");

    /**
     * 城市
     */
    public static final Property<String> city = new Property<>(DMCollectPoi.class, "city");

    /**
     * 区县
     */
    public static final Property<String> district = new Property<>(DMCollectPoi.class, "district");

    /**
     * 地址
     */
    public static final Property<String> addr = new Property<>(DMCollectPoi.class, "addr");

    /**
     * 电话
     */
    public static final Property<String> phoneNum = new Property<>(DMCollectPoi.class, "phoneNum");

    /**
     * 营业时间
     */
    public static final Property<String> shopHour = new Property<>(DMCollectPoi.class, "shopHour");

    /**
     * 备注
     */
    public static final Property<String> remark = new Property<>(DMCollectPoi.class, "remark");

    /**
     * 标签
     */
    public static final Property<String> tag = new Property<>(DMCollectPoi.class, "tag");

    /**
     * 纬度
     */
    public static final Property<Double> lat = new Property<>(DMCollectPoi.class, "lat");

    /**
     * 经度
     */
    public static final Property<Double> lon = new Property<>(DMCollectPoi.class, "lon");

    /**
     * 坐标系
     */
    public static final Property<Integer> mapType = new Property<>(DMCollectPoi.class, "mapType");

    /**
     * 创建时间
     */
    public static final Property<Long> createDate = new Property<>(DMCollectPoi.class, "createDate");

    /**
     * 距离
     */
    public static final Property<Double> distance = new Property<>(DMCollectPoi.class, "distance");

    /**
     * 星级
     */
    public static final Property<Double> stars = new Property<>(DMCollectPoi.class, "stars");

    /**
     * 价格
     */
    public static final Property<Double> price = new Property<>(DMCollectPoi.class, "price");

    /**
     * 是否是tips
     */
    public static final Property<Boolean> isTips = new Property<>(DMCollectPoi.class, "isTips");

    /**
     * 口碑链接地址
     */
    public static final Property<String> talkaboutUrl = new Property<>(DMCollectPoi.class, "talkaboutUrl");

    /**
     * All twenty columns, in the order of the CREATE TABLE statement.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{
            id, uid, name, province, city, district, addr,
            phoneNum, shopHour, remark, tag, lat, lon,
            mapType, createDate, distance, stars,
            price, isTips, talkaboutUrl
    };

    /**
     * DMMapDatabase passes itself here, tying the adapter to that database.
     */
    public DMCollectPoi_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<DMCollectPoi> getModelClass() {
        return DMCollectPoi.class;
    }

    @Override
    public final DMCollectPoi newInstance() {
        return new DMCollectPoi();
    }

    @Override
    public final Property getProperty(String str) {
        // Adds backticks when missing, so both "city" and "`city`" resolve to the city property.
        str = QueryBuilder.quoteIfNeeded(str);
        switch (str) {
            case "`province`":
                return province;

            case "`city`":
                return city;

            case "`name`":
                return name;

            case "`district`":
                return district;

            case "`createDate`":
                return createDate;

            case "`id`":
                return id;

            case "`lat`":
                return lat;

            case "`lon`":
                return lon;

            case "`tag`":
                return tag;

            case "`uid`":
                return uid;

            case "`addr`":
                return addr;

            case "`shopHour`":
                return shopHour;

            case "`remark`":
                return remark;

            case "`talkaboutUrl`":
                return talkaboutUrl;

            case "`phoneNum`":
                return phoneNum;

            case "`distance`":
                return distance;

            case "`isTips`":
                return isTips;

            case "`price`":
                return price;

            case "`stars`":
                return stars;

            case "`mapType`":
                return mapType;


            default:
                // Any name outside the twenty columns, e.g. "address", ends here.
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final void updateAutoIncrement(DMCollectPoi model, Number id) {
        // Called after an insert with the new row key, which becomes the model's id.
        model.setId(id.longValue());
    }

    @Override
    public final Number getAutoIncrementingId(DMCollectPoi model) {
        // Returns 0 for a model not yet inserted.
        return model.getId();
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    @Override
    public final ModelSaver<DMCollectPoi> createSingleModelSaver() {
        // Auto-increment saver that relies on getAutoIncrementingId and updateAutoIncrement above.
        return new AutoIncrementModelSaver<>();
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertValues(ContentValues values, DMCollectPoi model) {
        // Leaves id out so an insert from these values lets SQLite choose the key.
        values.put("`uid`", model.getUid());
        values.put("`name`", model.getName());
        values.put("`province`", model.getProvince());
        values.put("`city`", model.getCity());
        values.put("`district`", model.getDistrict());
        values.put("`addr`", model.getAddr());
        values.put("`phoneNum`", model.getPhoneNum());
        values.put("`shopHour`", model.getShopHour());
        values.put("`remark`", model.getRemark());
        values.put("`tag`", model.getTag());
        values.put("`lat`", model.getLat());
        values.put("`lon`", model.getLon());
        values.put("`mapType`", model.getMapType());
        values.put("`createDate`", model.getCreateDate());
        values.put("`distance`", model.getDistance());
        values.put("`stars`", model.getStars());
        values.put("`price`", model.getPrice());
        // SQLite has no boolean type, so true is stored as 1 and false as 0.
        values.put("`isTips`", model.isTips() ? 1 : 0);
        values.put("`talkaboutUrl`", model.getTalkaboutUrl());
    }

    @Override
    public final void bindToContentValues(ContentValues values, DMCollectPoi model) {
        // Puts id ahead of the insert values, for writes that carry the existing key.
        values.put("`id`", model.getId());
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, DMCollectPoi model, int start) {
        // Slots run from start+1 to start+19 in the column order of getInsertStatementQuery; with
        // start 0 they fill its 19 placeholders.
        statement.bindStringOrNull(1 + start, model.getUid());
        statement.bindStringOrNull(2 + start, model.getName());
        statement.bindStringOrNull(3 + start, model.getProvince());
        statement.bindStringOrNull(4 + start, model.getCity());
        statement.bindStringOrNull(5 + start, model.getDistrict());
        statement.bindStringOrNull(6 + start, model.getAddr());
        statement.bindStringOrNull(7 + start, model.getPhoneNum());
        statement.bindStringOrNull(8 + start, model.getShopHour());
        statement.bindStringOrNull(9 + start, model.getRemark());
        statement.bindStringOrNull(10 + start, model.getTag());
        statement.bindDouble(11 + start, model.getLat());
        statement.bindDouble(12 + start, model.getLon());
        statement.bindLong(13 + start, model.getMapType());
        statement.bindLong(14 + start, model.getCreateDate());
        statement.bindDouble(15 + start, model.getDistance());
        statement.bindDouble(16 + start, model.getStars());
        statement.bindDouble(17 + start, model.getPrice());
        statement.bindLong(18 + start, model.isTips() ? 1 : 0);
        statement.bindStringOrNull(19 + start, model.getTalkaboutUrl());
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, DMCollectPoi model) {
        // id takes slot 1 and passing start 1 shifts the other columns to slots 2 through 20,
        // matching the 20 placeholders of getCompiledStatementQuery.
        statement.bindLong(1, model.getId());
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, DMCollectPoi model) {
        // Slots 1 to 20 are the SET values, id first, and slot 21 is the id in the WHERE clause;
        // both come from the model, so the row keeps its key.
        statement.bindLong(1, model.getId());
        statement.bindStringOrNull(2, model.getUid());
        statement.bindStringOrNull(3, model.getName());
        statement.bindStringOrNull(4, model.getProvince());
        statement.bindStringOrNull(5, model.getCity());
        statement.bindStringOrNull(6, model.getDistrict());
        statement.bindStringOrNull(7, model.getAddr());
        statement.bindStringOrNull(8, model.getPhoneNum());
        statement.bindStringOrNull(9, model.getShopHour());
        statement.bindStringOrNull(10, model.getRemark());
        statement.bindStringOrNull(11, model.getTag());
        statement.bindDouble(12, model.getLat());
        statement.bindDouble(13, model.getLon());
        statement.bindLong(14, model.getMapType());
        statement.bindLong(15, model.getCreateDate());
        statement.bindDouble(16, model.getDistance());
        statement.bindDouble(17, model.getStars());
        statement.bindDouble(18, model.getPrice());
        statement.bindLong(19, model.isTips() ? 1 : 0);
        statement.bindStringOrNull(20, model.getTalkaboutUrl());
        statement.bindLong(21, model.getId());
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, DMCollectPoi model) {
        // The id fills the only placeholder of getDeleteStatementQuery.
        statement.bindLong(1, model.getId());
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, DMCollectPoi model) {
        // Columns are looked up by name, so the cursor's column order does not matter.
        model.setId(cursor.getLongOrDefault("id"));
        model.setUid(cursor.getStringOrDefault("uid"));
        model.setName(cursor.getStringOrDefault("name"));
        model.setProvince(cursor.getStringOrDefault("province"));
        model.setCity(cursor.getStringOrDefault("city"));
        model.setDistrict(cursor.getStringOrDefault("district"));
        model.setAddr(cursor.getStringOrDefault("addr"));
        model.setPhoneNum(cursor.getStringOrDefault("phoneNum"));
        model.setShopHour(cursor.getStringOrDefault("shopHour"));
        model.setRemark(cursor.getStringOrDefault("remark"));
        model.setTag(cursor.getStringOrDefault("tag"));
        model.setLat(cursor.getDoubleOrDefault("lat"));
        model.setLon(cursor.getDoubleOrDefault("lon"));
        model.setMapType(cursor.getIntOrDefault("mapType"));
        model.setCreateDate(cursor.getLongOrDefault("createDate"));
        model.setDistance(cursor.getDoubleOrDefault("distance"));
        model.setStars(cursor.getDoubleOrDefault("stars"));
        model.setPrice(cursor.getDoubleOrDefault("price"));
        // Read by hand: -1 means the cursor lacks the column, and that or a NULL value both give
        // false.
        int isTipsIndex = cursor.getColumnIndex("isTips");
        if (isTipsIndex != -1 && !cursor.isNull(isTipsIndex)) {
            model.setTips(cursor.getBoolean(isTipsIndex));
        } else {
            model.setTips(false);
        }
        model.setTalkaboutUrl(cursor.getStringOrDefault("talkaboutUrl"));
    }

    @Override
    public final boolean exists(DMCollectPoi model, DatabaseWrapper wrapper) {
        // An id of 0 or less returns false without a query, so an unsaved model counts as new;
        // otherwise the row count for this id decides.
        return model.getId() > 0
                && SQLite.selectCountOf()
                .from(DMCollectPoi.class)
                .where(getPrimaryConditionClause(model))
                .hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(DMCollectPoi model) {
        OperatorGroup clause = OperatorGroup.clause();
        // The key is id alone, so lookups, updates and deletes each match at most one row.
        clause.and(id.eq(model.getId()));
        return clause;
    }

    @Override
    public final String getCreationQuery() {
        // uid is UNIQUE ON CONFLICT FAIL, so a duplicate uid makes the insert fail; AUTOINCREMENT
        // keeps SQLite from reusing the id of a deleted row.
        return "CREATE TABLE IF NOT EXISTS `DMCollectPoi`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `uid` TEXT UNIQUE ON CONFLICT FAIL, `name` TEXT, `province` TEXT, `city` TEXT, `district` TEXT, `addr` TEXT, `phoneNum` TEXT, `shopHour` TEXT, `remark` TEXT, `tag` TEXT, `lat` REAL, `lon` REAL, `mapType` INTEGER, `createDate` INTEGER, `distance` REAL, `stars` REAL, `price` REAL, `isTips` INTEGER, `talkaboutUrl` TEXT)";
    }

    @Override
    public final String getInsertStatementQuery() {
        // 19 columns without id, bound by bindToInsertStatement with start 0.
        return "INSERT INTO `DMCollectPoi`(`uid`,`name`,`province`,`city`,`district`,`addr`,`phoneNum`,`shopHour`,`remark`,`tag`,`lat`,`lon`,`mapType`,`createDate`,`distance`,`stars`,`price`,`isTips`,`talkaboutUrl`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // The same insert with id as the first of 20 columns, bound by bindToStatement.
        return "INSERT INTO `DMCollectPoi`(`id`,`uid`,`name`,`province`,`city`,`district`,`addr`,`phoneNum`,`shopHour`,`remark`,`tag`,`lat`,`lon`,`mapType`,`createDate`,`distance`,`stars`,`price`,`isTips`,`talkaboutUrl`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // 21 placeholders, filled by bindToUpdateStatement.
        return "UPDATE `DMCollectPoi` SET `id`=?,`uid`=?,`name`=?,`province`=?,`city`=?,`district`=?,`addr`=?,`phoneNum`=?,`shopHour`=?,`remark`=?,`tag`=?,`lat`=?,`lon`=?,`mapType`=?,`createDate`=?,`distance`=?,`stars`=?,`price`=?,`isTips`=?,`talkaboutUrl`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `DMCollectPoi` WHERE `id`=?";
    }

    @Override
    public final String getTableName() {
        // Backticked, like the table name in the SQL strings above.
        return "`DMCollectPoi`";
    }
}
