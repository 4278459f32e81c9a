/*
 * Maps DMCollectRoute objects to and from the SQLite table DMCollectRoute through the DBFlow
 * ModelAdapter contract, using twelve columns keyed by an auto-incremented id. The static Property
 * fields name the columns for typed queries. The bind methods fill SQL parameters in the exact
 * column order of the matching query strings. loadFromCursor rebuilds a model from a query row.
 * The saver writes the generated id back into the model after an insert, so later updates and
 * deletes can find the row by id.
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

public final class DMCollectRoute_Table extends ModelAdapter<DMCollectRoute> {
  public static final Property<Long> id = new Property<Long>(DMCollectRoute.class, "id");

  public static final Property<String> enterName = new Property<String>(DMCollectRoute.class, "enterName");

  public static final Property<String> exitName = new Property<String>(DMCollectRoute.class, "exitName");

  public static final Property<Double> enterLat = new Property<Double>(DMCollectRoute.class, "enterLat");

  public static final Property<Double> enterLon = new Property<Double>(DMCollectRoute.class, "enterLon");

  public static final Property<Double> exitLat = new Property<Double>(DMCollectRoute.class, "exitLat");

  public static final Property<Double> exitLon = new Property<Double>(DMCollectRoute.class, "exitLon");

  public static final Property<Integer> type = new Property<Integer>(DMCollectRoute.class, "type");

  public static final Property<String> jsonData = new Property<String>(DMCollectRoute.class, "jsonData");

  public static final Property<Integer> lineType = new Property<Integer>(DMCollectRoute.class, "lineType");

  public static final Property<Long> createDate = new Property<Long>(DMCollectRoute.class, "createDate");

  public static final Property<String> startCity = new Property<String>(DMCollectRoute.class, "startCity");

  /**
   * Holds every column in table order, id first; the order matches the column order in
   * getCreationQuery and getCompiledStatementQuery.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,enterName,exitName,enterLat,enterLon,exitLat,exitLon,type,jsonData,lineType,createDate,startCity};

  public DMCollectRoute_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<DMCollectRoute> getModelClass() {
    return DMCollectRoute.class;
  }

  @Override
  public final DMCollectRoute newInstance() {
    return new DMCollectRoute();
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded wraps a bare name in backticks, so both "enterLat" and "`enterLat`" match the
    // case "`enterLat`"; any name not in this table falls through to the exception.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`":  {
        return id;
      }
      case "`enterName`":  {
        return enterName;
      }
      case "`exitName`":  {
        return exitName;
      }
      case "`enterLat`":  {
        return enterLat;
      }
      case "`enterLon`":  {
        return enterLon;
      }
      case "`exitLat`":  {
        return exitLat;
      }
      case "`exitLon`":  {
        return exitLon;
      }
      case "`type`":  {
        return type;
      }
      case "`jsonData`":  {
        return jsonData;
      }
      case "`lineType`":  {
        return lineType;
      }
      case "`createDate`":  {
        return createDate;
      }
      case "`startCity`":  {
        return startCity;
      }
      default:  {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(DMCollectRoute model, Number id) {
    model.setId(id.longValue());
  }

  @Override
  public final Number getAutoIncrementingId(DMCollectRoute model) {
    return model.getId();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, DMCollectRoute model) {
    // Leaves out id so SQLite picks the next AUTOINCREMENT value; bindToContentValues adds id for
    // writes that must keep an existing key.
    values.put("`enterName`",model.getEnterName());
    values.put("`exitName`",model.getExitName());
    values.put("`enterLat`",model.getEnterLat());
    values.put("`enterLon`",model.getEnterLon());
    values.put("`exitLat`",model.getExitLat());
    values.put("`exitLon`",model.getExitLon());
    values.put("`type`",model.getType());
    values.put("`jsonData`",model.getJsonData());
    values.put("`lineType`",model.getLineType());
    values.put("`createDate`",model.getCreateDate());
    values.put("`startCity`",model.getStartCity());
  }

  @Override
  public final void bindToContentValues(ContentValues values, DMCollectRoute model) {
    values.put("`id`",model.getId());
    bindToInsertValues(values,  model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, DMCollectRoute model,
      int start) {
    // Positions run from 1+start to 11+start; with start 0 they fill the 11 placeholders of
    // getInsertStatementQuery, whose column list has no id.
    statement.bindStringOrNull(1+start,model.getEnterName());
    statement.bindStringOrNull(2+start,model.getExitName());
    statement.bindDouble(3+start,model.getEnterLat());
    statement.bindDouble(4+start,model.getEnterLon());
    statement.bindDouble(5+start,model.getExitLat());
    statement.bindDouble(6+start,model.getExitLon());
    statement.bindLong(7+start,model.getType());
    statement.bindStringOrNull(8+start,model.getJsonData());
    statement.bindLong(9+start,model.getLineType());
    statement.bindLong(10+start,model.getCreateDate());
    statement.bindStringOrNull(11+start,model.getStartCity());
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, DMCollectRoute model) {
    // Binds id at position 1 and shifts the other fields by start=1 into positions 2 to 12,
    // matching the 12 placeholders of getCompiledStatementQuery.
    statement.bindLong(1,model.getId());
    bindToInsertStatement(statement,  model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, DMCollectRoute model) {
    // Positions 1 to 12 feed the SET list, and position 13 repeats the id for the WHERE clause; 13
    // values in all, matching the 13 placeholders of getUpdateStatementQuery.
    statement.bindLong(1,model.getId());
    statement.bindStringOrNull(2,model.getEnterName());
    statement.bindStringOrNull(3,model.getExitName());
    statement.bindDouble(4,model.getEnterLat());
    statement.bindDouble(5,model.getEnterLon());
    statement.bindDouble(6,model.getExitLat());
    statement.bindDouble(7,model.getExitLon());
    statement.bindLong(8,model.getType());
    statement.bindStringOrNull(9,model.getJsonData());
    statement.bindLong(10,model.getLineType());
    statement.bindLong(11,model.getCreateDate());
    statement.bindStringOrNull(12,model.getStartCity());
    statement.bindLong(13,model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, DMCollectRoute model) {
    statement.bindLong(1,model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, DMCollectRoute model) {
    // Each column is read by name, so the order of the cursor's columns does not matter; the
    // OrDefault getters give a default value for a column that is missing from the cursor or null.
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
    model.setStartCity(cursor.getStringOrDefault("startCity"));
  }

  @Override
  public final boolean exists(DMCollectRoute model, DatabaseWrapper wrapper) {
    // An unsaved model still has id 0, so the left-hand check returns false without running the
    // count query; only a positive id is looked up.
    return model.getId() > 0 && SQLite.selectCountOf()
    .from(DMCollectRoute.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(DMCollectRoute model) {
    // Matches a row on the primary key alone, giving the WHERE clause that exists uses.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `DMCollectRoute`(`enterName`,`exitName`,`enterLat`,`enterLon`,`exitLat`,`exitLon`,`type`,`jsonData`,`lineType`,`createDate`,`startCity`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `DMCollectRoute`(`id`,`enterName`,`exitName`,`enterLat`,`enterLon`,`exitLat`,`exitLon`,`type`,`jsonData`,`lineType`,`createDate`,`startCity`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `DMCollectRoute` SET `id`=?,`enterName`=?,`exitName`=?,`enterLat`=?,`enterLon`=?,`exitLat`=?,`exitLon`=?,`type`=?,`jsonData`=?,`lineType`=?,`createDate`=?,`startCity`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `DMCollectRoute` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS lets this run against a database that already has the table without an error;
    // AUTOINCREMENT keeps SQLite from reusing the id of a deleted row.
    return "CREATE TABLE IF NOT EXISTS `DMCollectRoute`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `enterName` TEXT, `exitName` TEXT, `enterLat` REAL, `enterLon` REAL, `exitLat` REAL, `exitLon` REAL, `type` INTEGER, `jsonData` TEXT, `lineType` INTEGER, `createDate` INTEGER, `startCity` TEXT)";
  }

  @Override
  public final String getTableName() {
    return "`DMCollectRoute`";
  }

  @Override
  public final ModelSaver<DMCollectRoute> createSingleModelSaver() {
    // Makes the saver insert through getInsertStatementQuery and then store the new id with
    // updateAutoIncrement.
    return new AutoIncrementModelSaver<DMCollectRoute>();
  }
}
