/*
 * Maps DMCommonPoi objects to and from the SQLite table DMCommonPoi through the DBFlow
 * ModelAdapter contract, using eight columns keyed by an auto-incremented id. The uid column is
 * unique, so a place with the same uid cannot be stored twice. The bind methods fill SQL
 * parameters in the same column order as the query strings they pair with. loadFromCursor turns a
 * row back into a model, and the auto-increment saver stores the generated id in the model after
 * an insert.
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

public final class DMCommonPoi_Table extends ModelAdapter<DMCommonPoi> {
  public static final Property<Long> id = new Property<Long>(DMCommonPoi.class, "id");

  public static final Property<String> uid = new Property<String>(DMCommonPoi.class, "uid");

  public static final Property<String> name = new Property<String>(DMCommonPoi.class, "name");

  public static final Property<String> nick = new Property<String>(DMCommonPoi.class, "nick");

  public static final Property<Double> latitude = new Property<Double>(DMCommonPoi.class, "latitude");

  public static final Property<Double> longitude = new Property<Double>(DMCommonPoi.class, "longitude");

  public static final Property<Integer> type = new Property<Integer>(DMCommonPoi.class, "type");

  public static final Property<Long> createDate = new Property<Long>(DMCommonPoi.class, "createDate");

  /**
   * Lists the columns in the same order as the table definition, with id first.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,uid,name,nick,latitude,longitude,type,createDate};

  public DMCommonPoi_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<DMCommonPoi> getModelClass() {
    return DMCommonPoi.class;
  }

  @Override
  public final DMCommonPoi newInstance() {
    return new DMCommonPoi();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Accepts a column name with or without backticks, because quoteIfNeeded wraps a bare name in
    // backticks; unknown names raise IllegalArgumentException.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`":  {
        return id;
      }
      case "`uid`":  {
        return uid;
      }
      case "`name`":  {
        return name;
      }
      case "`nick`":  {
        return nick;
      }
      case "`latitude`":  {
        return latitude;
      }
      case "`longitude`":  {
        return longitude;
      }
      case "`type`":  {
        return type;
      }
      case "`createDate`":  {
        return createDate;
      }
      default:  {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(DMCommonPoi model, Number id) {
    // Stores the row id that SQLite returns from the insert, so the in-memory model matches its
    // row.
    model.setId(id.longValue());
  }

  @Override
  public final Number getAutoIncrementingId(DMCommonPoi model) {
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
  public final void bindToInsertValues(ContentValues values, DMCommonPoi model) {
    // Skips id so the database assigns one; bindToContentValues puts id in front when the key must
    // be written as well.
    values.put("`uid`",model.getUid());
    values.put("`name`",model.getName());
    values.put("`nick`",model.getNick());
    values.put("`latitude`",model.getLatitude());
    values.put("`longitude`",model.getLongitude());
    values.put("`type`",model.getType());
    values.put("`createDate`",model.getCreateDate());
  }

  @Override
  public final void bindToContentValues(ContentValues values, DMCommonPoi model) {
    values.put("`id`",model.getId());
    bindToInsertValues(values,  model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, DMCommonPoi model,
      int start) {
    // With start 0 these seven positions match the seven placeholders of getInsertStatementQuery;
    // bindToStatement passes start 1 so they land on 2 to 8.
    statement.bindStringOrNull(1+start,model.getUid());
    statement.bindStringOrNull(2+start,model.getName());
    statement.bindStringOrNull(3+start,model.getNick());
    statement.bindDouble(4+start,model.getLatitude());
    statement.bindDouble(5+start,model.getLongitude());
    statement.bindLong(6+start,model.getType());
    statement.bindLong(7+start,model.getCreateDate());
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, DMCommonPoi model) {
    // Position 1 takes the id, and the remaining seven values shift one place, giving the eight
    // values of getCompiledStatementQuery.
    statement.bindLong(1,model.getId());
    bindToInsertStatement(statement,  model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, DMCommonPoi model) {
    // Binds nine values: eight for the SET list, then the id again at position 9 for WHERE `id`=?.
    statement.bindLong(1,model.getId());
    statement.bindStringOrNull(2,model.getUid());
    statement.bindStringOrNull(3,model.getName());
    statement.bindStringOrNull(4,model.getNick());
    statement.bindDouble(5,model.getLatitude());
    statement.bindDouble(6,model.getLongitude());
    statement.bindLong(7,model.getType());
    statement.bindLong(8,model.getCreateDate());
    statement.bindLong(9,model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, DMCommonPoi model) {
    statement.bindLong(1,model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, DMCommonPoi model) {
    // Reads columns by name; a column that is absent or null gives the cursor's default instead of
    // throwing.
    model.setId(cursor.getLongOrDefault("id"));
    model.setUid(cursor.getStringOrDefault("uid"));
    model.setName(cursor.getStringOrDefault("name"));
    model.setNick(cursor.getStringOrDefault("nick"));
    model.setLatitude(cursor.getDoubleOrDefault("latitude"));
    model.setLongitude(cursor.getDoubleOrDefault("longitude"));
    model.setType(cursor.getIntOrDefault("type"));
    model.setCreateDate(cursor.getLongOrDefault("createDate"));
  }

  @Override
  public final boolean exists(DMCommonPoi model, DatabaseWrapper wrapper) {
    // An id of 0 or less means the model was never saved, so no query is run and the result is
    // false.
    return model.getId() > 0 && SQLite.selectCountOf()
    .from(DMCommonPoi.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(DMCommonPoi model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `DMCommonPoi`(`uid`,`name`,`nick`,`latitude`,`longitude`,`type`,`createDate`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `DMCommonPoi`(`id`,`uid`,`name`,`nick`,`latitude`,`longitude`,`type`,`createDate`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `DMCommonPoi` SET `id`=?,`uid`=?,`name`=?,`nick`=?,`latitude`=?,`longitude`=?,`type`=?,`createDate`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `DMCommonPoi` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // UNIQUE ON CONFLICT FAIL on uid makes an insert or update that repeats an existing uid fail
    // with a constraint error instead of replacing the stored row.
    return "CREATE TABLE IF NOT EXISTS `DMCommonPoi`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `uid` TEXT UNIQUE ON CONFLICT FAIL, `name` TEXT, `nick` TEXT, `latitude` REAL, `longitude` REAL, `type` INTEGER, `createDate` INTEGER)";
  }

  @Override
  public final String getTableName() {
    return "`DMCommonPoi`";
  }

  @Override
  public final ModelSaver<DMCommonPoi> createSingleModelSaver() {
    // Inserts without an id and then calls updateAutoIncrement with the id the database chose.
    return new AutoIncrementModelSaver<DMCommonPoi>();
  }
}
