/*
 * Stores and reads Setting rows in a SQLite table through Room. The constructor builds one
 * reusable statement holder for each write operation. Each write method runs its statement inside
 * its own transaction and commits only if the statement returns without throwing. Reads take a
 * pooled query, walk the cursor and copy each column into a new Setting through its id constructor
 * and setters, with the two boolean flags stored as the integers 1 or 0. All methods share the one
 * database handle and assert that they are not inside a suspending transaction, so they are for
 * blocking callers.
 */
package io.github.zenvilor.bicycle_computer;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SettingDao_Impl implements SettingDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Setting> __insertionAdapterOfSetting;

  private final EntityDeletionOrUpdateAdapter<Setting> __deletionAdapterOfSetting;

  private final EntityDeletionOrUpdateAdapter<Setting> __updateAdapterOfSetting;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  // Wires all five statement holders to the same database handle, so every write runs on the
  // connection whose transaction the DAO methods open.
  public SettingDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSetting = new EntityInsertionAdapter<Setting>(__db) {
      @Override
      protected String createQuery() {
        // OR REPLACE makes an insert with an existing id overwrite that row instead of failing, so
        // insert also works as an upsert; the placeholder order here fixes the bind indexes below.
        return "INSERT OR REPLACE INTO `setting` (`id`,`unit`,`screenOn`,`autoPause`,`odo`,`maxSpeed`,`countDown`,`userGender`,`userWeight`,`userHeight`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Setting value) {
        // Indexes 1 to 10 must follow the column list in createQuery; most columns share the long
        // type, so a reordered bind would store values in the wrong columns without any error.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getUnit());
        final int _tmp;
        // SQLite has no boolean type, so flags are stored as 1 for true and 0 for false.
        _tmp = value.getScreenOn() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getAutoPause() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        stmt.bindLong(5, value.getOdo());
        stmt.bindLong(6, value.getMaxSpeed());
        stmt.bindLong(7, value.getCountDown());
        stmt.bindLong(8, value.getUserGender());
        // Weight and height are written with bindDouble but read back with getFloat, so they
        // round-trip only at float precision.
        stmt.bindDouble(9, value.getUserWeight());
        stmt.bindDouble(10, value.getUserHeight());
      }
    };
    this.__deletionAdapterOfSetting = new EntityDeletionOrUpdateAdapter<Setting>(__db) {
      @Override
      protected String createQuery() {
        // Only the id is matched, so every other field of the passed Setting is ignored; a Setting
        // whose id has no row deletes nothing.
        return "DELETE FROM `setting` WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Setting value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfSetting = new EntityDeletionOrUpdateAdapter<Setting>(__db) {
      @Override
      protected String createQuery() {
        // OR ABORT cancels this statement on a constraint conflict, for example when the new id is
        // already used by another row; if no row matches the WHERE clause, nothing changes.
        return "UPDATE OR ABORT `setting` SET `id` = ?,`unit` = ?,`screenOn` = ?,`autoPause` = ?,`odo` = ?,`maxSpeed` = ?,`countDown` = ?,`userGender` = ?,`userWeight` = ?,`userHeight` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Setting value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getUnit());
        final int _tmp;
        _tmp = value.getScreenOn() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getAutoPause() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        stmt.bindLong(5, value.getOdo());
        stmt.bindLong(6, value.getMaxSpeed());
        stmt.bindLong(7, value.getCountDown());
        stmt.bindLong(8, value.getUserGender());
        stmt.bindDouble(9, value.getUserWeight());
        stmt.bindDouble(10, value.getUserHeight());
        // The 11th placeholder is the WHERE id and comes from the same getId as index 1, so the
        // row is found by its current id and the id column is rewritten with that same value.
        stmt.bindLong(11, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Clears the whole table; unlike the adapters, this statement has no parameters to bind.
        final String _query = "DELETE FROM setting";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM setting WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final Setting setting) {
    // setTransactionSuccessful must run before endTransaction or the insert is rolled back; if
    // insertAndReturnId throws, that step is skipped and the finally block ends the transaction
    // without committing.
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // The returned value is the row id of the inserted or replaced row, as given by the adapter.
      final long _result = this.__insertionAdapterOfSetting.insertAndReturnId(setting);
      this.__db.setTransactionSuccessful();
      return _result;
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void delete(final Setting setting) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // The affected-row count from handle is not passed on, so deleting a Setting whose id has no
      // row finishes quietly.
      this.__deletionAdapterOfSetting.handle(setting);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void update(final Setting setting) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // The count of updated rows is not passed on either; a Setting whose id has no row leaves
      // the table unchanged.
      this.__updateAdapterOfSetting.handle(setting);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    this.__db.assertNotSuspendingTransaction();
    // The shared statement is released in the outer finally, after the transaction ends, so it
    // goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAll.acquire();
    try {
      this.__db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        this.__db.setTransactionSuccessful();
      } finally {
        this.__db.endTransaction();
      }
    } finally {
      this.__preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteById(final int id) {
    this.__db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // The statement has a single placeholder, so the id always goes to index 1; it is bound before
    // any transaction begins.
    _stmt.bindLong(_argIndex, id);
    try {
      this.__db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        this.__db.setTransactionSuccessful();
      } finally {
        this.__db.endTransaction();
      }
    } finally {
      this.__preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public Setting[] getAll() {
    final String _sql = "SELECT * FROM setting";
    // Zero is the number of bind arguments; release in the finally block returns the query to the
    // pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.__db.assertNotSuspendingTransaction();
    // The null argument means no cancellation signal is passed to the query.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once per query, so the column order of SELECT * does
      // not matter; a missing column throws before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "unit");
      final int _cursorIndexOfScreenOn = CursorUtil.getColumnIndexOrThrow(_cursor, "screenOn");
      final int _cursorIndexOfAutoPause = CursorUtil.getColumnIndexOrThrow(_cursor, "autoPause");
      final int _cursorIndexOfOdo = CursorUtil.getColumnIndexOrThrow(_cursor, "odo");
      final int _cursorIndexOfMaxSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "maxSpeed");
      final int _cursorIndexOfCountDown = CursorUtil.getColumnIndexOrThrow(_cursor, "countDown");
      final int _cursorIndexOfUserGender = CursorUtil.getColumnIndexOrThrow(_cursor, "userGender");
      final int _cursorIndexOfUserWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "userWeight");
      final int _cursorIndexOfUserHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "userHeight");
      // The array is sized from the cursor count and filled in cursor order; an empty table gives
      // a zero-length array, not null.
      final Setting[] _result = new Setting[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final Setting _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        // The id is set through the constructor and every other column through a setter.
        _item = new Setting(_tmpId);
        final int _tmpUnit;
        _tmpUnit = _cursor.getInt(_cursorIndexOfUnit);
        _item.setUnit(_tmpUnit);
        final boolean _tmpScreenOn;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfScreenOn);
        // Any non-zero stored value reads as true: 1 and 2 both give true, and only 0 gives false.
        _tmpScreenOn = _tmp != 0;
        _item.setScreenOn(_tmpScreenOn);
        final boolean _tmpAutoPause;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfAutoPause);
        _tmpAutoPause = _tmp_1 != 0;
        _item.setAutoPause(_tmpAutoPause);
        final long _tmpOdo;
        _tmpOdo = _cursor.getLong(_cursorIndexOfOdo);
        _item.setOdo(_tmpOdo);
        final int _tmpMaxSpeed;
        _tmpMaxSpeed = _cursor.getInt(_cursorIndexOfMaxSpeed);
        _item.setMaxSpeed(_tmpMaxSpeed);
        final int _tmpCountDown;
        _tmpCountDown = _cursor.getInt(_cursorIndexOfCountDown);
        _item.setCountDown(_tmpCountDown);
        final int _tmpUserGender;
        _tmpUserGender = _cursor.getInt(_cursorIndexOfUserGender);
        _item.setUserGender(_tmpUserGender);
        final float _tmpUserWeight;
        _tmpUserWeight = _cursor.getFloat(_cursorIndexOfUserWeight);
        _item.setUserWeight(_tmpUserWeight);
        final float _tmpUserHeight;
        _tmpUserHeight = _cursor.getFloat(_cursorIndexOfUserHeight);
        _item.setUserHeight(_tmpUserHeight);
        _result[_index] = _item;
        _index++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Setting getById(final int id_setting) {
    final String _sql = "SELECT * FROM setting WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id_setting);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "unit");
      final int _cursorIndexOfScreenOn = CursorUtil.getColumnIndexOrThrow(_cursor, "screenOn");
      final int _cursorIndexOfAutoPause = CursorUtil.getColumnIndexOrThrow(_cursor, "autoPause");
      final int _cursorIndexOfOdo = CursorUtil.getColumnIndexOrThrow(_cursor, "odo");
      final int _cursorIndexOfMaxSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "maxSpeed");
      final int _cursorIndexOfCountDown = CursorUtil.getColumnIndexOrThrow(_cursor, "countDown");
      final int _cursorIndexOfUserGender = CursorUtil.getColumnIndexOrThrow(_cursor, "userGender");
      final int _cursorIndexOfUserWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "userWeight");
      final int _cursorIndexOfUserHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "userHeight");
      final Setting _result;
      // Only the first matching row is read; with no match the method returns null, so callers
      // must check for it.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result = new Setting(_tmpId);
        final int _tmpUnit;
        _tmpUnit = _cursor.getInt(_cursorIndexOfUnit);
        _result.setUnit(_tmpUnit);
        final boolean _tmpScreenOn;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfScreenOn);
        _tmpScreenOn = _tmp != 0;
        _result.setScreenOn(_tmpScreenOn);
        final boolean _tmpAutoPause;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfAutoPause);
        _tmpAutoPause = _tmp_1 != 0;
        _result.setAutoPause(_tmpAutoPause);
        final long _tmpOdo;
        _tmpOdo = _cursor.getLong(_cursorIndexOfOdo);
        _result.setOdo(_tmpOdo);
        final int _tmpMaxSpeed;
        _tmpMaxSpeed = _cursor.getInt(_cursorIndexOfMaxSpeed);
        _result.setMaxSpeed(_tmpMaxSpeed);
        final int _tmpCountDown;
        _tmpCountDown = _cursor.getInt(_cursorIndexOfCountDown);
        _result.setCountDown(_tmpCountDown);
        final int _tmpUserGender;
        _tmpUserGender = _cursor.getInt(_cursorIndexOfUserGender);
        _result.setUserGender(_tmpUserGender);
        final float _tmpUserWeight;
        _tmpUserWeight = _cursor.getFloat(_cursorIndexOfUserWeight);
        _result.setUserWeight(_tmpUserWeight);
        final float _tmpUserHeight;
        _tmpUserHeight = _cursor.getFloat(_cursorIndexOfUserHeight);
        _result.setUserHeight(_tmpUserHeight);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list because every column maps to a plain number or flag, so no type
  // converter is needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
