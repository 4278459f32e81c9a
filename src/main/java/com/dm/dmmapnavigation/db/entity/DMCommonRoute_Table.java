/*
 * Maps DMCommonRoute objects to and from the DMCommonRoute SQLite table for the DBFlow library,
 * which calls these overrides when it inserts, updates, deletes, checks or loads a row. The static
 * Property fields name each column for building queries. The SQL strings returned here fix the
 * placeholder order that every bind method must follow. Inserts leave out id so SQLite assigns it,
 * and the new key is then written back into the model. Reads fill a fresh instance from
 * newInstance through loadFromCursor.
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

public final class DMCommonRoute_Table extends ModelAdapter<DMCommonRoute> {

  /**
   * Primary Key
   */
  public static final Property<Long> id = new Property<Long>(DMCommonRoute.class, "id");

  /**
   * 起点名
   */
  public static final Property<String> enterName = new Property<String>(DMCommonRoute.class, "enterName");

  /**
   * 终点名
   */
  public static final Property<String> exitName = new Property<String>(DMCommonRoute.class, "exitName");

  /**
   * Start and end coordinates are stored as REAL columns; these Property objects let queries
   * filter or sort on them.
   */
  public static final Property<Double> enterLat = new Property<Double>(DMCommonRoute.class, "enterLat");

  public static final Property<Double> enterLon = new Property<Double>(DMCommonRoute.class, "enterLon");

  public static final Property<Double> exitLat = new Property<Double>(DMCommonRoute.class, "exitLat");

  public static final Property<Double> exitLon = new Property<Double>(DMCommonRoute.class, "exitLon");

  public static final Property<Integer> type = new Property<Integer>(DMCommonRoute.class, "type");

  /**
   * jsonData is a TEXT column bound with bindStringOrNull, so a null value is stored as SQL NULL.
   */
  public static final Property<String> jsonData = new Property<String>(DMCommonRoute.class, "jsonData");

  public static final Property<Integer> lineType = new Property<Integer>(DMCommonRoute.class, "lineType");

  /**
   * createDate is an INTEGER column and is bound as a long.
   */
  public static final Property<Long> createDate = new Property<Long>(DMCommonRoute.class, "createDate");

  public static final Property<String> city = new Property<String>(DMCommonRoute.class, "city");

  /**
   * Same column order as the CREATE TABLE statement; DBFlow gets this array through
   * getAllColumnProperties, for example when selecting every column.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,enterName,exitName,enterLat,enterLon,exitLat,exitLon,type,jsonData,lineType,createDate,city};

  public DMCommonRoute_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<DMCommonRoute> getModelClass() {
    return DMCommonRoute.class;
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded wraps a bare name in backticks, so both "city" and "`city`" reach the "`city`"
    // case; any unknown name falls through to the exception below.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`enterName`": {
        return enterName;
      }
      case "`exitName`": {
        return exitName;
      }
      case "`enterLat`": {
        return enterLat;
      }
      case "`enterLon`": {
        return enterLon;
      }
      case "`exitLat`": {
        return exitLat;
      }
      case "`exitLon`": {
        return exitLon;
      }
      case "`type`": {
        return type;
      }
      case "`jsonData`": {
        return jsonData;
      }
      case "`lineType`": {
        return lineType;
      }
      case "`createDate`": {
        return createDate;
      }
      case "`city`": {
        return city;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(DMCommonRoute model, Number id) {
    // Runs after an insert with the row id SQLite generated, so the in-memory model carries its
    // new primary key.
    model.setId(id.longValue());
  }

  @Override
  public final Number getAutoIncrementingId(DMCommonRoute model) {
    return model.getId();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    // Must name the same column that getCreationQuery declares as PRIMARY KEY AUTOINCREMENT.
    return "id";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS lets this run without failing when the table is already there; AUTOINCREMENT
    // keeps SQLite from reusing ids of deleted rows.
    return "CREATE TABLE IF NOT EXISTS `DMCommonRoute`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `enterName` TEXT, `exitName` TEXT, `enterLat` REAL, `enterLon` REAL, `exitLat` REAL, `exitLon` REAL, `type` INTEGER, `jsonData` TEXT, `lineType` INTEGER, `createDate` INTEGER, `city` TEXT)";
  }

  @Override
  public final String getTableName() {
    return "`DMCommonRoute`";
  }

  @Override
  public final ModelSaver<DMCommonRoute> createSingleModelSaver() {
    // This saver relies on getAutoIncrementingId and updateAutoIncrement above to read and store
    // the generated key.
    return new AutoIncrementModelSaver<DMCommonRoute>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values,
      DMCommonRoute model) {
    // id is left out so the AUTOINCREMENT column supplies it; keys carry backticks to match the
    // quoted column names.
    values.put("`enterName`", model.getEnterName());
    values.put("`exitName`", model.getExitName());
    values.put("`enterLat`", model.getEnterLat());
    values.put("`enterLon`", model.getEnterLon());
    values.put("`exitLat`", model.getExitLat());
    values.put("`exitLon`", model.getExitLon());
    values.put("`type`", model.getType());
    values.put("`jsonData`", model.getJsonData());
    values.put("`lineType`", model.getLineType());
    values.put("`createDate`", model.getCreateDate());
    values.put("`city`", model.getCity());
  }

  @Override
  public final void bindToContentValues(ContentValues values,
      DMCommonRoute model) {
    // Adds the primary key on top of the insert values, for writes that must target a known id.
    values.put("`id`", model.getId());
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement,
      DMCommonRoute model, int start) {
    // start shifts every index: with start 0 the eleven values fill placeholders 1 to 11 of
    // getInsertStatementQuery, and with start 1 from bindToStatement they fill 2 to 12 of
    // getCompiledStatementQuery, after id at 1.
    statement.bindStringOrNull(1 + start, model.getEnterName());
    statement.bindStringOrNull(2 + start, model.getExitName());
    // Numeric columns go through bindDouble and bindLong, matching the REAL and INTEGER column
    // types.
    statement.bindDouble(3 + start, model.getEnterLat());
    statement.bindDouble(4 + start, model.getEnterLon());
    statement.bindDouble(5 + start, model.getExitLat());
    statement.bindDouble(6 + start, model.getExitLon());
    statement.bindLong(7 + start, model.getType());
    statement.bindStringOrNull(8 + start, model.getJsonData());
    statement.bindLong(9 + start, model.getLineType());
    statement.bindLong(10 + start, model.getCreateDate());
    statement.bindStringOrNull(11 + start, model.getCity());
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement,
      DMCommonRoute model) {
    // Binds id to placeholder 1 of the compiled insert, which lists id first; the other eleven
    // columns follow at an offset of 1.
    statement.bindLong(1, model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement,
      DMCommonRoute model) {
    // Indexes follow getUpdateStatementQuery: 1 to 12 are the SET values in column order and 13 is
    // the WHERE id, so id is bound twice; adding a column means shifting the SET indexes and this
    // last one.
    statement.bindLong(1, model.getId());
    statement.bindStringOrNull(2, model.getEnterName());
    statement.bindStringOrNull(3, model.getExitName());
    statement.bindDouble(4, model.getEnterLat());
    statement.bindDouble(5, model.getEnterLon());
    statement.bindDouble(6, model.getExitLat());
    statement.bindDouble(7, model.getExitLon());
    statement.bindLong(8, model.getType());
    statement.bindStringOrNull(9, model.getJsonData());
    statement.bindLong(10, model.getLineType());
    statement.bindLong(11, model.getCreateDate());
    statement.bindStringOrNull(12, model.getCity());
    statement.bindLong(13, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement,
      DMCommonRoute model) {
    // Fills the single placeholder of getDeleteStatementQuery.
    statement.bindLong(1, model.getId());
  }

  @Override
  public final boolean exists(DMCommonRoute model, DatabaseWrapper wrapper) {
    // An id of zero or below counts as never saved and returns false without a query; otherwise a
    // count query on the primary key decides.
    return model.getId() > 0 && SQLite.selectCountOf()
    .from(DMCommonRoute.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(DMCommonRoute model) {
    OperatorGroup clause = OperatorGroup.clause();
    // The primary key alone identifies a row, so exists matches on id only, as do the update and
    // delete queries.
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getInsertStatementQuery() {
    // Eleven placeholders and no id; bound by bindToInsertStatement with start 0.
    return "INSERT INTO `DMCommonRoute`(`enterName`,`exitName`,`enterLat`,`enterLon`,`exitLat`,`exitLon`,`type`,`jsonData`,`lineType`,`createDate`,`city`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Twelve SET placeholders plus one in WHERE, thirteen in all, matching bindToUpdateStatement.
    return "UPDATE `DMCommonRoute` SET `id`=?,`enterName`=?,`exitName`=?,`enterLat`=?,`enterLon`=?,`exitLat`=?,`exitLon`=?,`type`=?,`jsonData`=?,`lineType`=?,`createDate`=?,`city`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `DMCommonRoute` WHERE `id`=?";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Twelve placeholders with id first, matching bindToStatement.
    return "INSERT INTO `DMCommonRoute`(`id`,`enterName`,`exitName`,`enterLat`,`enterLon`,`exitLat`,`exitLon`,`type`,`jsonData`,`lineType`,`createDate`,`city`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, DMCommonRoute model) {
    // Each OrDefault getter returns a default such as 0, 0.0 or null when the column is absent or
    // NULL, so a partial projection leaves those fields at defaults instead of throwing.
    model.setId(cursor.getLongOrDefault("id"));
    model.setEnterName(cursor.getStringOrDefault("enterName"));
    model.setExitName(cursor.getStringOrDefault("exitName"));
    model.setEnterLat(cursor.getDoubleOrDefault("enterLat"));
    model.setEnterLon(cursor.getDoubleOrDefault("enterLon"));
    model.setExitLat(cursor.getDoubleOrDefault("exitLat"));
    model.setExitLon(cursor.getDoubleOrDefault("exitLon"));
    model.setType(cursor.getIntOrDefault("type"));
    model.setJsonData(cursor.getStringOrDefault("jsonData"));
    model.setLineType(cursor.getIntOrDefault("lineType"));
    model.setCreateDate(cursor.getLongOrDefault("createDate"));
    model.setCity(cursor.getStringOrDefault("city"));
  }

  @Override
  public final DMCommonRoute newInstance() {
    // Supplies the empty object that loadFromCursor fills when rows are read.
    return new DMCommonRoute();
  }
}
