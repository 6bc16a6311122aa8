/*
 * Carries out the Bicycle table operations on the shared RoomDatabase. Insert, delete and update
 * go through adapters built once in the constructor, and each runs in its own transaction.
 * deleteById and deleteAll borrow a reusable statement, run it in a transaction and hand it back.
 * getAll and getById build Bicycle objects from a cursor, finding columns by name. Every public
 * method first asserts that it is not inside a suspending transaction.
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
public final class BicycleDao_Impl implements BicycleDao {
  // Every adapter and shared statement below is tied to this database, and all transactions are
  // begun and ended on it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Bicycle> __insertionAdapterOfBicycle;

  private final EntityDeletionOrUpdateAdapter<Bicycle> __deletionAdapterOfBicycle;

  private final EntityDeletionOrUpdateAdapter<Bicycle> __updateAdapterOfBicycle;

  // A SharedSQLiteStatement compiles its SQL once and hands the same statement out again while no
  // other caller holds it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public BicycleDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBicycle = new EntityInsertionAdapter<Bicycle>(__db) {
      @Override
      protected String createQuery() {
        // OR ABORT: an id that already exists makes the insert throw. An id of 0 is sent as NULL,
        // so SQLite picks the next id.
        return "INSERT OR ABORT INTO `Bicycle` (`bicycleName`,`id`,`tireName`) VALUES (?,nullif(?, 0),?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Bicycle value) {
        // Indexes follow the placeholders: 1 is the name, 2 is the id passed through nullif, and 3
        // is the tire name. bindString rejects null, in line with the NOT NULL columns.
        stmt.bindString(1, value.getBicycleName());
        stmt.bindLong(2, value.getId());
        stmt.bindString(3, value.getTireName());
      }
    };
    // Deletes by id alone. The other fields of the passed Bicycle are ignored, and an id with no
    // row deletes nothing.
    this.__deletionAdapterOfBicycle = new EntityDeletionOrUpdateAdapter<Bicycle>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `Bicycle` WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Bicycle value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfBicycle = new EntityDeletionOrUpdateAdapter<Bicycle>(__db) {
      @Override
      protected String createQuery() {
        // An update whose id matches no row changes nothing and raises no error.
        return "UPDATE OR ABORT `Bicycle` SET `bicycleName` = ?,`id` = ?,`tireName` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Bicycle value) {
        stmt.bindString(1, value.getBicycleName());
        stmt.bindLong(2, value.getId());
        stmt.bindString(3, value.getTireName());
        // The id is bound again for the WHERE clause, so the row keeps its id.
        stmt.bindLong(4, value.getId());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has the same effect as the delete adapter, but takes a plain int so callers need no
        // Bicycle object.
        final String _query = "DELETE FROM Bicycle WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Bicycle";
        return _query;
      }
    };
  }

  @Override
  public long insert(final Bicycle setting) {
    // Throws when called inside a suspending transaction, which this blocking call cannot join.
    this.__db.assertNotSuspendingTransaction();
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction in the finally
    // block rolls back.
    this.__db.beginTransaction();
    try {
      // Returns the SQLite row id, which is the id given to the new bicycle.
      final long _result = this.__insertionAdapterOfBicycle.insertAndReturnId(setting);
      this.__db.setTransactionSuccessful();
      return _result;
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void delete(final Bicycle setting) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // handle returns the number of rows deleted, but that count is dropped here, so a missing
      // row goes unreported.
      this.__deletionAdapterOfBicycle.handle(setting);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void update(final Bicycle setting) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      this.__updateAdapterOfBicycle.handle(setting);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void deleteById(final int id) {
    this.__db.assertNotSuspendingTransaction();
    // The statement is bound before the transaction starts. It is released in the outer finally
    // even when the delete throws, so the next caller can reuse it.
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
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
  public void deleteAll() {
    this.__db.assertNotSuspendingTransaction();
    // There is nothing to bind, so every row of the table is removed.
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
  public Bicycle[] getAll() {
    final String _sql = "SELECT * FROM Bicycle";
    // The second argument is the number of bind arguments, none here.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.__db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory, so it has to stay open until the loop
    // ends, which the finally block guarantees.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name once, so the column order of SELECT * does not matter. A
      // missing column throws.
      final int _cursorIndexOfBicycleName = CursorUtil.getColumnIndexOrThrow(_cursor, "bicycleName");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTireName = CursorUtil.getColumnIndexOrThrow(_cursor, "tireName");
      // Sized from getCount, so the array holds exactly one entry per row, and an empty table
      // gives an empty array rather than null. With no ORDER BY, rows come back in whatever order
      // SQLite returns them.
      final Bicycle[] _result = new Bicycle[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final Bicycle _item;
        final String _tmpBicycleName;
        _tmpBicycleName = _cursor.getString(_cursorIndexOfBicycleName);
        // The name goes through the constructor; the id and tire name through setters.
        _item = new Bicycle(_tmpBicycleName);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpTireName;
        _tmpTireName = _cursor.getString(_cursorIndexOfTireName);
        _item.setTireName(_tmpTireName);
        _result[_index] = _item;
        _index++;
      }
      return _result;
    } finally {
      _cursor.close();
      // Returns the query object to RoomSQLiteQuery's shared pool, so it must not be used after
      // this.
      _statement.release();
    }
  }

  @Override
  public Bicycle getById(final int id) {
    final String _sql = "SELECT * FROM Bicycle WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int id is widened to long for binding.
    _statement.bindLong(_argIndex, id);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfBicycleName = CursorUtil.getColumnIndexOrThrow(_cursor, "bicycleName");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTireName = CursorUtil.getColumnIndexOrThrow(_cursor, "tireName");
      final Bicycle _result;
      // When no row matches, this returns null.
      if(_cursor.moveToFirst()) {
        final String _tmpBicycleName;
        _tmpBicycleName = _cursor.getString(_cursorIndexOfBicycleName);
        _result = new Bicycle(_tmpBicycleName);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpTireName;
        _tmpTireName = _cursor.getString(_cursorIndexOfTireName);
        _result.setTireName(_tmpTireName);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are needed, since every column maps to a primitive or String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
