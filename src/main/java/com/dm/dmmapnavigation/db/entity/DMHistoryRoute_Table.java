/*
 * Maps DMHistoryRoute objects to and from the DMHistoryRoute SQLite table for DBFlow, which calls
 * these overrides to insert, update, delete, check or load rows. It follows the same pattern as
 * the common-route adapter, but has no jsonData column and ends with startCity, so it has eleven
 * columns and every placeholder index differs. The static Property fields serve as column
 * references for queries, and the SQL strings set the order each bind method uses. SQLite assigns
 * id on insert, and the saver stores it back into the model.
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

public final class DMHistoryRoute_Table extends ModelAdapter<DMHistoryRoute> {

  /**
   * Primary Key
   */
  public static final Property<Long> id = new Property<Long>(DMHistoryRoute.class, "id");

  /**
   * 起点名
   */
  public static final Property<String> enterName = new Property<String>(DMHistoryRoute.class, "enterName");

  /**
   * 终点名
   */
  public static final Property<String> exitName = new Property<String>(DMHistoryRoute.class, "exitName");

  /**
   * Coordinate columns are REAL in the table and bound with bindDouble.
   */
  public static final Property<Double> enterLat = new Property<Double>(DMHistoryRoute.class, "enterLat");

  public static final Property<Double> enterLon = new Property<Double>(DMHistoryRoute.class, "enterLon");

  public static final Property<Double> exitLat = new Property<Double>(DMHistoryRoute.class, "exitLat");

  public static final Property<Double> exitLon = new Property<Double>(DMHistoryRoute.class, "exitLon");

  public static final Property<Integer> type = new Property<Integer>(DMHistoryRoute.class, "type");

  /**
   * lineType comes right after type here, with no jsonData column between them.
   */
  public static final Property<Integer> lineType = new Property<Integer>(DMHistoryRoute.class, "lineType");

  public static final Property<Long> createDate = new Property<Long>(DMHistoryRoute.class, "createDate");

  /**
   * startCity is the last column in every query string and bind method below; it is bound with
   * bindStringOrNull, so it may be null.
   */
  public static final Property<String> startCity = new Property<String>(DMHistoryRoute.class, "startCity");

  /**
   * Kept in the same order as the CREATE TABLE statement and returned by getAllColumnProperties.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,enterName,exitName,enterLat,enterLon,exitLat,exitLon,type,lineType,createDate,startCity};

  public DMHistoryRoute_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<DMHistoryRoute> getModelClass() {
    return DMHistoryRoute.class;
  }

  @Override
  public final Property getProperty(String columnName) {
    // A bare name gets backticks added, so "startCity" and "`startCity`" both match; names such as
    // "city" or "jsonData" from the other table throw below.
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
      case "`lineType`": {
        return lineType;
      }
      case "`createDate`": {
        return createDate;
      }
      case "`startCity`": {
        return startCity;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(DMHistoryRoute model, Number id) {
    // Stores the row id generated by the insert on the model, so later updates and deletes can
    // match it.
    model.setId(id.longValue());
  }

  @Override
  public final Number getAutoIncrementingId(DMHistoryRoute model) {
    return model.getId();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    // Must match the PRIMARY KEY AUTOINCREMENT column in getCreationQuery.
    return "id";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS keeps repeated creation from failing; AUTOINCREMENT stops SQLite from handing
    // out ids of deleted rows again.
    return "CREATE TABLE IF NOT EXISTS `DMHistoryRoute`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `enterName` TEXT, `exitName` TEXT, `enterLat` REAL, `enterLon` REAL, `exitLat` REAL, `exitLon` REAL, `type` INTEGER, `lineType` INTEGER, `createDate` INTEGER, `startCity` TEXT)";
  }

  @Override
  public final String getTableName() {
    return "`DMHistoryRoute`";
  }

  @Override
  public final ModelSaver<DMHistoryRoute> createSingleModelSaver() {
    // This saver reads and writes the key through getAutoIncrementingId and updateAutoIncrement.
    return new AutoIncrementModelSaver<DMHistoryRoute>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values,
      DMHistoryRoute model) {
    // No id entry, so SQLite assigns the key; the backticked keys match the quoted column names.
    values.put("`enterName`", model.getEnterName());
    values.put("`exitName`", model.getExitName());
    values.put("`enterLat`", model.getEnterLat());
    values.put("`enterLon`", model.getEnterLon());
    values.put("`exitLat`", model.getExitLat());
    values.put("`exitLon`", model.getExitLon());
    values.put("`type`", model.getType());
    values.put("`lineType`", model.getLineType());
    values.put("`createDate`", model.getCreateDate());
    values.put("`startCity`", model.getStartCity());
  }

  @Override
  public final void bindToContentValues(ContentValues values,
      DMHistoryRoute model) {
    // Puts id first and then reuses the insert values, for writes that address an existing row.
    values.put("`id`", model.getId());
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement,
      DMHistoryRoute model, int start) {
    // With start 0 the ten values fill placeholders 1 to 10 of getInsertStatementQuery; with start
    // 1 they fill 2 to 11 of getCompiledStatementQuery, after id.
    statement.bindStringOrNull(1 + start, model.getEnterName());
    statement.bindStringOrNull(2 + start, model.getExitName());
    statement.bindDouble(3 + start, model.getEnterLat());
    statement.bindDouble(4 + start, model.getEnterLon());
    statement.bindDouble(5 + start, model.getExitLat());
    statement.bindDouble(6 + start, model.getExitLon());
    statement.bindLong(7 + start, model.getType());
    statement.bindLong(8 + start, model.getLineType());
    statement.bindLong(9 + start, model.getCreateDate());
    statement.bindStringOrNull(10 + start, model.getStartCity());
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement,
      DMHistoryRoute model) {
    // id goes to placeholder 1 because the compiled insert lists it first.
    statement.bindLong(1, model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement,
      DMHistoryRoute model) {
    // Indexes 1 to 11 are the SET values and 12 is the WHERE id, as in getUpdateStatementQuery;
    // any new column shifts both.
    statement.bindLong(1, model.getId());
    statement.bindStringOrNull(2, model.getEnterName());
    statement.bindStringOrNull(3, model.getExitName());
    statement.bindDouble(4, model.getEnterLat());
    statement.bindDouble(5, model.getEnterLon());
    statement.bindDouble(6, model.getExitLat());
    statement.bindDouble(7, model.getExitLon());
    statement.bindLong(8, model.getType());
    statement.bindLong(9, model.getLineType());
    statement.bindLong(10, model.getCreateDate());
    statement.bindStringOrNull(11, model.getStartCity());
    statement.bindLong(12, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement,
      DMHistoryRoute model) {
    // The delete query has one placeholder, the primary key.
    statement.bindLong(1, model.getId());
  }

  @Override
  public final boolean exists(DMHistoryRoute model, DatabaseWrapper wrapper) {
    // An id of zero or less returns false at once; only a positive id triggers the count query.
    return model.getId() > 0 && SQLite.selectCountOf()
    .from(DMHistoryRoute.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(DMHistoryRoute model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Rows are matched on id alone.
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getInsertStatementQuery() {
    // Ten placeholders with no id, bound by bindToInsertStatement at start 0.
    return "INSERT INTO `DMHistoryRoute`(`enterName`,`exitName`,`enterLat`,`enterLon`,`exitLat`,`exitLon`,`type`,`lineType`,`createDate`,`startCity`) VALUES (?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Eleven SET placeholders and one WHERE placeholder, twelve in all.
    return "UPDATE `DMHistoryRoute` SET `id`=?,`enterName`=?,`exitName`=?,`enterLat`=?,`enterLon`=?,`exitLat`=?,`exitLon`=?,`type`=?,`lineType`=?,`createDate`=?,`startCity`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `DMHistoryRoute` WHERE `id`=?";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Eleven placeholders with id first, bound by bindToStatement.
    return "INSERT INTO `DMHistoryRoute`(`id`,`enterName`,`exitName`,`enterLat`,`enterLon`,`exitLat`,`exitLon`,`type`,`lineType`,`createDate`,`startCity`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, DMHistoryRoute model) {
    // OrDefault getters return 0, 0.0 or null for an absent or NULL column rather than failing, so
    // a narrow select leaves unread fields at defaults.
    model.setId(cursor.getLongOrDefault("id"));
    model.setEnterName(cursor.getStringOrDefault("enterName"));
    model.setExitName(cursor.getStringOrDefault("exitName"));
    model.setEnterLat(cursor.getDoubleOrDefault("enterLat"));
    model.setEnterLon(cursor.getDoubleOrDefault("enterLon"));
    model.setExitLat(cursor.getDoubleOrDefault("exitLat"));
    model.setExitLon(cursor.getDoubleOrDefault("exitLon"));
    model.setType(cursor.getIntOrDefault("type"));
    model.setLineType(cursor.getIntOrDefault("lineType"));
    model.setCreateDate(cursor.getLongOrDefault("createDate"));
    model.setStartCity(cursor.getStringOrDefault("startCity"));
  }

  @Override
  public final DMHistoryRoute newInstance() {
    // Gives loadFromCursor a blank object to fill for each row read.
    return new DMHistoryRoute();
  }
}
