/*
 * Stores ride summaries and their GPS points in two SQLite tables, info and gps, and rebuilds
 * LogInfo, GpsData and RideData objects from them through Room's helper classes. The constructor
 * builds reusable statements for the writes, and each write method runs its statement in its own
 * transaction on the shared database handle, so it commits or rolls back as a unit. The read
 * methods bind their arguments into a pooled query, look up column positions by name once, then
 * walk the cursor and return null or an empty array when nothing matches. getLogRideDataById joins
 * the tables in memory: it reads one info row, loads every gps row whose infoId equals that row's
 * id through a batched IN query, and packs both into a RideData inside one transaction. Each
 * public instance method blocks and first checks that it is not running inside a suspending
 * transaction.
 */
package io.github.zenvilor.bicycle_computer;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

/**
 * All seven fields are final and set once in the constructor, so an instance stays tied to one
 * RoomDatabase for its whole life, and the statements it prepares are reused by every later call
 * instead of being rebuilt.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LogInfoDao_Impl implements LogInfoDao {
    // Every statement helper below is created against this handle, and every transaction begin and
    // end pair in this class runs on it, so all reads and writes share the same database.
    private final RoomDatabase __db;

    // Writes a LogInfo row with INSERT OR REPLACE; only insertLogInfo uses it, and it returns the
    // rowid of the written row.
    private final EntityInsertionAdapter<LogInfo> __insertionAdapterOfLogInfo;

    // Writes one GpsData row with INSERT OR REPLACE; only insertGpsData uses it.
    private final EntityInsertionAdapter<GpsData> __insertionAdapterOfGpsData;

    // Deletes the info row whose id matches the passed object; only deleteLogInfo uses it, and it
    // reads no other field.
    private final EntityDeletionOrUpdateAdapter<LogInfo> __deletionAdapterOfLogInfo;

    // Rewrites every column of the info row with a matching id; only updateLogInfo uses it.
    private final EntityDeletionOrUpdateAdapter<LogInfo> __updateAdapterOfLogInfo;

    // Statement with no parameters that empties the info table. deleteAllLogInfo acquires it
    // around each call and releases it afterwards.
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllLogInfo;

    // Statement with one parameter that deletes a single info row by id. deleteInfoById binds that
    // parameter each time it acquires the statement.
    private final SharedSQLiteStatement __preparedStmtOfDeleteInfoById;

    // Only builds the statement helpers and stores the handle. No SQL runs here, because each
    // helper prepares its statement the first time it is acquired and reuses it after that.
    public LogInfoDao_Impl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfLogInfo = new EntityInsertionAdapter<LogInfo>(__db) {
            @Override
            protected String createQuery() {
                // The id is passed through nullif, so an id of 0 is written as NULL and the
                // database chooses the key, while any other id is written as given. For example,
                // id 0 lets SQLite assign a fresh key, but id 7 with OR REPLACE overwrites the row
                // already stored under 7 instead of failing on the conflict.
                return "INSERT OR REPLACE INTO `info` (`startTime`,`arrivalTime`,`rideTime`,`distance`,`logVersion`,`id`,`logCount`,`startId`,`lastId`,`title`,`memo`,`calorie`,`weather`,`temperature`,`bicycleType`) VALUES (?,?,?,?,?,nullif(?, 0),?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(final SupportSQLiteStatement stmt, final LogInfo value) {
                // Parameters bind by position, so this order must match the column list in
                // createQuery exactly. Index 6 is the id that nullif turns into NULL when it is 0.
                // Moving a column in the SQL without moving its bind line would store values in
                // the wrong columns without raising any error.
                stmt.bindLong(1, value.getStartTime());
                stmt.bindLong(2, value.getArrivalTime());
                stmt.bindLong(3, value.getRideTime());
                stmt.bindDouble(4, value.getDistance());
                stmt.bindLong(5, value.getLogVersion());
                stmt.bindLong(6, value.getId());
                stmt.bindLong(7, value.getLogCount());
                stmt.bindLong(8, value.getStartId());
                stmt.bindLong(9, value.getLastId());
                // Title and memo are the only text columns. Every other value is bound as a long
                // or a double, and int and float getters widen to those types.
                stmt.bindString(10, value.getTitle());
                stmt.bindString(11, value.getMemo());
                stmt.bindDouble(12, value.getCalorie());
                stmt.bindLong(13, value.getWeather());
                stmt.bindDouble(14, value.getTemperature());
                stmt.bindLong(15, value.getBicycleType());
            }
        };
        this.__insertionAdapterOfGpsData = new EntityInsertionAdapter<GpsData>(__db) {
            @Override
            protected String createQuery() {
                // The id is the last of the nine parameters here, but it is wrapped in nullif the
                // same way as in the info insert, so a GpsData with id 0 gets a key chosen by the
                // database.
                return "INSERT OR REPLACE INTO `gps` (`infoId`,`latitude`,`longitude`,`speed`,`altitude`,`time`,`distance`,`state`,`id`) VALUES (?,?,?,?,?,?,?,?,nullif(?, 0))";
            }

            @Override
            protected void bind(final SupportSQLiteStatement stmt, final GpsData value) {
                // infoId comes first and links the point to an info row's id. getGpsData and
                // getLogRideDataById find a point only through this value, so a point stored with
                // the wrong infoId never shows up under its ride.
                stmt.bindLong(1, value.getInfoId());
                stmt.bindDouble(2, value.getLatitude());
                stmt.bindDouble(3, value.getLongitude());
                stmt.bindDouble(4, value.getSpeed());
                stmt.bindDouble(5, value.getAltitude());
                stmt.bindLong(6, value.getTime());
                stmt.bindDouble(7, value.getDistance());
                stmt.bindLong(8, value.getState());
                stmt.bindLong(9, value.getId());
            }
        };
        this.__deletionAdapterOfLogInfo = new EntityDeletionOrUpdateAdapter<LogInfo>(__db) {
            @Override
            protected String createQuery() {
                return "DELETE FROM `info` WHERE `id` = ?";
            }

            @Override
            protected void bind(final SupportSQLiteStatement stmt, final LogInfo value) {
                // Only the id is read from the object, so a LogInfo whose other fields are stale
                // or unset still deletes the right row. An id that matches no row deletes nothing
                // and raises no error.
                stmt.bindLong(1, value.getId());
            }
        };
        this.__updateAdapterOfLogInfo = new EntityDeletionOrUpdateAdapter<LogInfo>(__db) {
            @Override
            protected String createQuery() {
                // SET writes all fifteen columns, id included, and WHERE selects the row by id.
                // With OR ABORT, a constraint violation stops just this statement and raises an
                // error, instead of replacing other rows the way the inserts above do.
                return "UPDATE OR ABORT `info` SET `startTime` = ?,`arrivalTime` = ?,`rideTime` = ?,`distance` = ?,`logVersion` = ?,`id` = ?,`logCount` = ?,`startId` = ?,`lastId` = ?,`title` = ?,`memo` = ?,`calorie` = ?,`weather` = ?,`temperature` = ?,`bicycleType` = ? WHERE `id` = ?";
            }

            @Override
            protected void bind(final SupportSQLiteStatement stmt, final LogInfo value) {
                stmt.bindLong(1, value.getStartTime());
                stmt.bindLong(2, value.getArrivalTime());
                stmt.bindLong(3, value.getRideTime());
                stmt.bindDouble(4, value.getDistance());
                stmt.bindLong(5, value.getLogVersion());
                stmt.bindLong(6, value.getId());
                stmt.bindLong(7, value.getLogCount());
                stmt.bindLong(8, value.getStartId());
                stmt.bindLong(9, value.getLastId());
                stmt.bindString(10, value.getTitle());
                stmt.bindString(11, value.getMemo());
                stmt.bindDouble(12, value.getCalorie());
                stmt.bindLong(13, value.getWeather());
                stmt.bindDouble(14, value.getTemperature());
                stmt.bindLong(15, value.getBicycleType());
                // The sixteenth parameter is the WHERE key. It carries the same id as parameter 6,
                // so this method can never move a row to a new key, and an id with no stored row
                // updates nothing without error.
                stmt.bindLong(16, value.getId());
            }
        };
        this.__preparedStmtOfDeleteAllLogInfo = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes every row of info in one statement. The statement names only the info
                // table, so gps rows are not part of it.
                final String _query = "DELETE FROM info";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteInfoById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes at most the row with the bound id. An id with no row is a no-op.
                final String _query = "DELETE FROM info WHERE id = ?";
                return _query;
            }
        };
    }

    // Returns the rowid that the insert reports for the written row. When the object's id was 0,
    // this is the key the database just chose, and getLogRideDataById matches gps.infoId against
    // that same id column.
    @Override
    public long insertLogInfo(final LogInfo info) {
        // Fails fast if called from inside a suspending transaction, before any transaction is
        // opened here. The same check opens every public query and write below.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final long _result = __insertionAdapterOfLogInfo.insertAndReturnId(info);
            // The transaction commits only if this line runs. If the insert throws, the call is
            // skipped and endTransaction in finally rolls the write back.
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            // endTransaction sits in finally, so the transaction is always closed, committed or
            // rolled back, even when an exception escapes.
            __db.endTransaction();
        }
    }

    // Uses the same pattern as insertLogInfo but for one GPS point. Each call is its own
    // transaction, so saving many points one call at a time commits each point separately.
    @Override
    public long insertGpsData(final GpsData gps) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final long _result = __insertionAdapterOfGpsData.insertAndReturnId(gps);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    // handle returns the number of rows deleted, but that count is dropped, so the caller cannot
    // tell whether a row existed.
    @Override
    public void deleteLogInfo(final LogInfo info) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfLogInfo.handle(info);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Like the delete, this ignores the count from handle, so updating a LogInfo whose id has no
    // row finishes without error or effect.
    @Override
    public void updateLogInfo(final LogInfo info) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfLogInfo.handle(info);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // The order is acquire, begin, execute, commit, end, release. Release sits in the outer
    // finally, so the statement goes back to its helper even when the transaction fails or is
    // rolled back.
    @Override
    public void deleteAllLogInfo() {
        __db.assertNotSuspendingTransaction();
        // acquire hands out the shared compiled statement for this query. It must be returned
        // through release, otherwise the helper compiles a new one on later calls.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllLogInfo.acquire();
        try {
            __db.beginTransaction();
            try {
                // executeUpdateDelete returns the count of deleted rows, which is not used. An
                // empty table simply deletes zero rows.
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfDeleteAllLogInfo.release(_stmt);
        }
    }

    // Has the same effect as deleteLogInfo but takes a bare id. It binds the value on the shared
    // statement, then runs it in its own transaction.
    @Override
    public void deleteInfoById(final int id) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteInfoById.acquire();
        int _argIndex = 1;
        // The helper may return the same compiled statement on every call, so the id is bound
        // fresh each time before the statement runs.
        _stmt.bindLong(_argIndex, id);
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfDeleteInfoById.release(_stmt);
        }
    }

    // Returns every info row in the order SQLite yields it, because the query has no ORDER BY. An
    // empty table gives a zero-length array, not null.
    @Override
    public LogInfo[] getAllLogInfo() {
        final String _sql = "SELECT * FROM info";
        // Takes a query object from Room's pool with zero argument slots. The finally block
        // returns it through release.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // Passing false means the cursor is read directly without being copied first, and null
        // means the query cannot be cancelled.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow
            // throws if a column is missing, so a schema mismatch fails before any row is read,
            // not halfway through.
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
            final int _cursorIndexOfArrivalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "arrivalTime");
            final int _cursorIndexOfRideTime = CursorUtil.getColumnIndexOrThrow(_cursor, "rideTime");
            final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
            final int _cursorIndexOfLogVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "logVersion");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfLogCount = CursorUtil.getColumnIndexOrThrow(_cursor, "logCount");
            final int _cursorIndexOfStartId = CursorUtil.getColumnIndexOrThrow(_cursor, "startId");
            final int _cursorIndexOfLastId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastId");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfMemo = CursorUtil.getColumnIndexOrThrow(_cursor, "memo");
            final int _cursorIndexOfCalorie = CursorUtil.getColumnIndexOrThrow(_cursor, "calorie");
            final int _cursorIndexOfWeather = CursorUtil.getColumnIndexOrThrow(_cursor, "weather");
            final int _cursorIndexOfTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "temperature");
            final int _cursorIndexOfBicycleType = CursorUtil.getColumnIndexOrThrow(_cursor, "bicycleType");
            // The array is sized from getCount and filled in cursor order. _index reaches exactly
            // that count when moveToNext returns false.
            final LogInfo[] _result = new LogInfo[_cursor.getCount()];
            int _index = 0;
            while (_cursor.moveToNext()) {
                final long _tmpStartTime;
                _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
                final long _tmpArrivalTime;
                _tmpArrivalTime = _cursor.getLong(_cursorIndexOfArrivalTime);
                final long _tmpRideTime;
                _tmpRideTime = _cursor.getLong(_cursorIndexOfRideTime);
                final double _tmpDistance;
                _tmpDistance = _cursor.getDouble(_cursorIndexOfDistance);
                final int _tmpLogVersion;
                _tmpLogVersion = _cursor.getInt(_cursorIndexOfLogVersion);
                final LogInfo _item;
                // Only five values go through the constructor, and the other ten are applied with
                // setters. A new column therefore needs both a cursor read and a setter call in
                // each read method.
                _item = new LogInfo(_tmpStartTime,_tmpArrivalTime,_tmpRideTime,_tmpDistance,_tmpLogVersion);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final int _tmpLogCount;
                _tmpLogCount = _cursor.getInt(_cursorIndexOfLogCount);
                _item.setLogCount(_tmpLogCount);
                final int _tmpStartId;
                _tmpStartId = _cursor.getInt(_cursorIndexOfStartId);
                _item.setStartId(_tmpStartId);
                final int _tmpLastId;
                _tmpLastId = _cursor.getInt(_cursorIndexOfLastId);
                _item.setLastId(_tmpLastId);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _item.setTitle(_tmpTitle);
                final String _tmpMemo;
                _tmpMemo = _cursor.getString(_cursorIndexOfMemo);
                _item.setMemo(_tmpMemo);
                final double _tmpCalorie;
                _tmpCalorie = _cursor.getDouble(_cursorIndexOfCalorie);
                _item.setCalorie(_tmpCalorie);
                final int _tmpWeather;
                _tmpWeather = _cursor.getInt(_cursorIndexOfWeather);
                _item.setWeather(_tmpWeather);
                final float _tmpTemperature;
                // Temperature is read back with getFloat, while the write binds it with
                // bindDouble. The value therefore returns as a float.
                _tmpTemperature = _cursor.getFloat(_cursorIndexOfTemperature);
                _item.setTemperature(_tmpTemperature);
                final int _tmpBicycleType;
                _tmpBicycleType = _cursor.getInt(_cursorIndexOfBicycleType);
                _item.setBicycleType(_tmpBicycleType);
                _result[_index] = _item;
                _index++;
            }
            return _result;
        } finally {
            // The cursor is closed before the pooled query is released, in finally, so both happen
            // even if building an object throws.
            _cursor.close();
            _statement.release();
        }
    }

    // Returns the first row with the given id, or null when none exists. If several rows share an
    // id, only the first the cursor yields is used.
    @Override
    public LogInfo getLogInfoById(final int id) {
        final String _sql = "SELECT * FROM info WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
            final int _cursorIndexOfArrivalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "arrivalTime");
            final int _cursorIndexOfRideTime = CursorUtil.getColumnIndexOrThrow(_cursor, "rideTime");
            final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
            final int _cursorIndexOfLogVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "logVersion");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfLogCount = CursorUtil.getColumnIndexOrThrow(_cursor, "logCount");
            final int _cursorIndexOfStartId = CursorUtil.getColumnIndexOrThrow(_cursor, "startId");
            final int _cursorIndexOfLastId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastId");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfMemo = CursorUtil.getColumnIndexOrThrow(_cursor, "memo");
            final int _cursorIndexOfCalorie = CursorUtil.getColumnIndexOrThrow(_cursor, "calorie");
            final int _cursorIndexOfWeather = CursorUtil.getColumnIndexOrThrow(_cursor, "weather");
            final int _cursorIndexOfTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "temperature");
            final int _cursorIndexOfBicycleType = CursorUtil.getColumnIndexOrThrow(_cursor, "bicycleType");
            final LogInfo _result;
            // moveToFirst is false for an empty result, which selects the null branch below and
            // skips every column read.
            if (_cursor.moveToFirst()) {
                final long _tmpStartTime;
                _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
                final long _tmpArrivalTime;
                _tmpArrivalTime = _cursor.getLong(_cursorIndexOfArrivalTime);
                final long _tmpRideTime;
                _tmpRideTime = _cursor.getLong(_cursorIndexOfRideTime);
                final double _tmpDistance;
                _tmpDistance = _cursor.getDouble(_cursorIndexOfDistance);
                final int _tmpLogVersion;
                _tmpLogVersion = _cursor.getInt(_cursorIndexOfLogVersion);
                _result = new LogInfo(_tmpStartTime,_tmpArrivalTime,_tmpRideTime,_tmpDistance,_tmpLogVersion);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result.setId(_tmpId);
                final int _tmpLogCount;
                _tmpLogCount = _cursor.getInt(_cursorIndexOfLogCount);
                _result.setLogCount(_tmpLogCount);
                final int _tmpStartId;
                _tmpStartId = _cursor.getInt(_cursorIndexOfStartId);
                _result.setStartId(_tmpStartId);
                final int _tmpLastId;
                _tmpLastId = _cursor.getInt(_cursorIndexOfLastId);
                _result.setLastId(_tmpLastId);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _result.setTitle(_tmpTitle);
                final String _tmpMemo;
                _tmpMemo = _cursor.getString(_cursorIndexOfMemo);
                _result.setMemo(_tmpMemo);
                final double _tmpCalorie;
                _tmpCalorie = _cursor.getDouble(_cursorIndexOfCalorie);
                _result.setCalorie(_tmpCalorie);
                final int _tmpWeather;
                _tmpWeather = _cursor.getInt(_cursorIndexOfWeather);
                _result.setWeather(_tmpWeather);
                final float _tmpTemperature;
                _tmpTemperature = _cursor.getFloat(_cursorIndexOfTemperature);
                _result.setTemperature(_tmpTemperature);
                final int _tmpBicycleType;
                _tmpBicycleType = _cursor.getInt(_cursorIndexOfBicycleType);
                _result.setBicycleType(_tmpBicycleType);
            } else {
                // A missing row is reported as null, not as an exception, so callers must check
                // for it.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // The id argument is matched against the bicycleType column, not the row id. The result holds
    // every ride with that value, or an empty array.
    @Override
    public LogInfo[] getLogInfoByBicycle(final int id) {
        final String _sql = "SELECT * FROM info WHERE bicycleType = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
            final int _cursorIndexOfArrivalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "arrivalTime");
            final int _cursorIndexOfRideTime = CursorUtil.getColumnIndexOrThrow(_cursor, "rideTime");
            final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
            final int _cursorIndexOfLogVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "logVersion");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfLogCount = CursorUtil.getColumnIndexOrThrow(_cursor, "logCount");
            final int _cursorIndexOfStartId = CursorUtil.getColumnIndexOrThrow(_cursor, "startId");
            final int _cursorIndexOfLastId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastId");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfMemo = CursorUtil.getColumnIndexOrThrow(_cursor, "memo");
            final int _cursorIndexOfCalorie = CursorUtil.getColumnIndexOrThrow(_cursor, "calorie");
            final int _cursorIndexOfWeather = CursorUtil.getColumnIndexOrThrow(_cursor, "weather");
            final int _cursorIndexOfTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "temperature");
            final int _cursorIndexOfBicycleType = CursorUtil.getColumnIndexOrThrow(_cursor, "bicycleType");
            // As in getAllLogInfo, the array is sized from the row count and filled in cursor
            // order, with no sorting.
            final LogInfo[] _result = new LogInfo[_cursor.getCount()];
            int _index = 0;
            while (_cursor.moveToNext()) {
                final long _tmpStartTime;
                _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
                final long _tmpArrivalTime;
                _tmpArrivalTime = _cursor.getLong(_cursorIndexOfArrivalTime);
                final long _tmpRideTime;
                _tmpRideTime = _cursor.getLong(_cursorIndexOfRideTime);
                final double _tmpDistance;
                _tmpDistance = _cursor.getDouble(_cursorIndexOfDistance);
                final int _tmpLogVersion;
                _tmpLogVersion = _cursor.getInt(_cursorIndexOfLogVersion);
                final LogInfo _item;
                _item = new LogInfo(_tmpStartTime,_tmpArrivalTime,_tmpRideTime,_tmpDistance,_tmpLogVersion);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final int _tmpLogCount;
                _tmpLogCount = _cursor.getInt(_cursorIndexOfLogCount);
                _item.setLogCount(_tmpLogCount);
                final int _tmpStartId;
                _tmpStartId = _cursor.getInt(_cursorIndexOfStartId);
                _item.setStartId(_tmpStartId);
                final int _tmpLastId;
                _tmpLastId = _cursor.getInt(_cursorIndexOfLastId);
                _item.setLastId(_tmpLastId);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _item.setTitle(_tmpTitle);
                final String _tmpMemo;
                _tmpMemo = _cursor.getString(_cursorIndexOfMemo);
                _item.setMemo(_tmpMemo);
                final double _tmpCalorie;
                _tmpCalorie = _cursor.getDouble(_cursorIndexOfCalorie);
                _item.setCalorie(_tmpCalorie);
                final int _tmpWeather;
                _tmpWeather = _cursor.getInt(_cursorIndexOfWeather);
                _item.setWeather(_tmpWeather);
                final float _tmpTemperature;
                _tmpTemperature = _cursor.getFloat(_cursorIndexOfTemperature);
                _item.setTemperature(_tmpTemperature);
                final int _tmpBicycleType;
                _tmpBicycleType = _cursor.getInt(_cursorIndexOfBicycleType);
                _item.setBicycleType(_tmpBicycleType);
                _result[_index] = _item;
                _index++;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Both bounds are inclusive and compared with startTime alone. For example, startDay 100 and
    // endDay 200 keep rows that start at 100, 150 or 200, and drop one that starts at 201,
    // whatever its arrivalTime.
    @Override
    public LogInfo[] getInfoByDate(final long startDay, final long endDay) {
        // arrivalTime != 0 leaves out rows whose arrival was never recorded. getIllegalLogInfo
        // returns exactly those rows.
        final String _sql = "SELECT * FROM info WHERE startTime >= ? AND startTime <= ? AND arrivalTime != 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // Arguments bind in the order of the placeholders: startDay is the lower bound at position
        // 1, endDay the upper bound at position 2. Swapping them gives an empty result whenever
        // startDay is less than endDay.
        _statement.bindLong(_argIndex, startDay);
        _argIndex = 2;
        _statement.bindLong(_argIndex, endDay);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
            final int _cursorIndexOfArrivalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "arrivalTime");
            final int _cursorIndexOfRideTime = CursorUtil.getColumnIndexOrThrow(_cursor, "rideTime");
            final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
            final int _cursorIndexOfLogVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "logVersion");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfLogCount = CursorUtil.getColumnIndexOrThrow(_cursor, "logCount");
            final int _cursorIndexOfStartId = CursorUtil.getColumnIndexOrThrow(_cursor, "startId");
            final int _cursorIndexOfLastId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastId");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfMemo = CursorUtil.getColumnIndexOrThrow(_cursor, "memo");
            final int _cursorIndexOfCalorie = CursorUtil.getColumnIndexOrThrow(_cursor, "calorie");
            final int _cursorIndexOfWeather = CursorUtil.getColumnIndexOrThrow(_cursor, "weather");
            final int _cursorIndexOfTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "temperature");
            final int _cursorIndexOfBicycleType = CursorUtil.getColumnIndexOrThrow(_cursor, "bicycleType");
            final LogInfo[] _result = new LogInfo[_cursor.getCount()];
            int _index = 0;
            while (_cursor.moveToNext()) {
                final long _tmpStartTime;
                _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
                final long _tmpArrivalTime;
                _tmpArrivalTime = _cursor.getLong(_cursorIndexOfArrivalTime);
                final long _tmpRideTime;
                _tmpRideTime = _cursor.getLong(_cursorIndexOfRideTime);
                final double _tmpDistance;
                _tmpDistance = _cursor.getDouble(_cursorIndexOfDistance);
                final int _tmpLogVersion;
                _tmpLogVersion = _cursor.getInt(_cursorIndexOfLogVersion);
                final LogInfo _item;
                _item = new LogInfo(_tmpStartTime,_tmpArrivalTime,_tmpRideTime,_tmpDistance,_tmpLogVersion);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final int _tmpLogCount;
                _tmpLogCount = _cursor.getInt(_cursorIndexOfLogCount);
                _item.setLogCount(_tmpLogCount);
                final int _tmpStartId;
                _tmpStartId = _cursor.getInt(_cursorIndexOfStartId);
                _item.setStartId(_tmpStartId);
                final int _tmpLastId;
                _tmpLastId = _cursor.getInt(_cursorIndexOfLastId);
                _item.setLastId(_tmpLastId);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _item.setTitle(_tmpTitle);
                final String _tmpMemo;
                _tmpMemo = _cursor.getString(_cursorIndexOfMemo);
                _item.setMemo(_tmpMemo);
                final double _tmpCalorie;
                _tmpCalorie = _cursor.getDouble(_cursorIndexOfCalorie);
                _item.setCalorie(_tmpCalorie);
                final int _tmpWeather;
                _tmpWeather = _cursor.getInt(_cursorIndexOfWeather);
                _item.setWeather(_tmpWeather);
                final float _tmpTemperature;
                _tmpTemperature = _cursor.getFloat(_cursorIndexOfTemperature);
                _item.setTemperature(_tmpTemperature);
                final int _tmpBicycleType;
                _tmpBicycleType = _cursor.getInt(_cursorIndexOfBicycleType);
                _item.setBicycleType(_tmpBicycleType);
                _result[_index] = _item;
                _index++;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Returns the rows getInfoByDate leaves out, those with arrivalTime equal to 0, across all
    // dates. When none exist, it returns an empty array.
    @Override
    public LogInfo[] getIllegalLogInfo() {
        final String _sql = "SELECT * FROM info WHERE arrivalTime = 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
            final int _cursorIndexOfArrivalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "arrivalTime");
            final int _cursorIndexOfRideTime = CursorUtil.getColumnIndexOrThrow(_cursor, "rideTime");
            final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
            final int _cursorIndexOfLogVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "logVersion");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfLogCount = CursorUtil.getColumnIndexOrThrow(_cursor, "logCount");
            final int _cursorIndexOfStartId = CursorUtil.getColumnIndexOrThrow(_cursor, "startId");
            final int _cursorIndexOfLastId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastId");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfMemo = CursorUtil.getColumnIndexOrThrow(_cursor, "memo");
            final int _cursorIndexOfCalorie = CursorUtil.getColumnIndexOrThrow(_cursor, "calorie");
            final int _cursorIndexOfWeather = CursorUtil.getColumnIndexOrThrow(_cursor, "weather");
            final int _cursorIndexOfTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "temperature");
            final int _cursorIndexOfBicycleType = CursorUtil.getColumnIndexOrThrow(_cursor, "bicycleType");
            // The result is sized and filled the same way as the other array queries, so zero
            // matches give a zero-length array.
            final LogInfo[] _result = new LogInfo[_cursor.getCount()];
            int _index = 0;
            while (_cursor.moveToNext()) {
                final long _tmpStartTime;
                _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
                final long _tmpArrivalTime;
                _tmpArrivalTime = _cursor.getLong(_cursorIndexOfArrivalTime);
                final long _tmpRideTime;
                _tmpRideTime = _cursor.getLong(_cursorIndexOfRideTime);
                final double _tmpDistance;
                _tmpDistance = _cursor.getDouble(_cursorIndexOfDistance);
                final int _tmpLogVersion;
                _tmpLogVersion = _cursor.getInt(_cursorIndexOfLogVersion);
                final LogInfo _item;
                _item = new LogInfo(_tmpStartTime,_tmpArrivalTime,_tmpRideTime,_tmpDistance,_tmpLogVersion);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final int _tmpLogCount;
                _tmpLogCount = _cursor.getInt(_cursorIndexOfLogCount);
                _item.setLogCount(_tmpLogCount);
                final int _tmpStartId;
                _tmpStartId = _cursor.getInt(_cursorIndexOfStartId);
                _item.setStartId(_tmpStartId);
                final int _tmpLastId;
                _tmpLastId = _cursor.getInt(_cursorIndexOfLastId);
                _item.setLastId(_tmpLastId);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _item.setTitle(_tmpTitle);
                final String _tmpMemo;
                _tmpMemo = _cursor.getString(_cursorIndexOfMemo);
                _item.setMemo(_tmpMemo);
                final double _tmpCalorie;
                _tmpCalorie = _cursor.getDouble(_cursorIndexOfCalorie);
                _item.setCalorie(_tmpCalorie);
                final int _tmpWeather;
                _tmpWeather = _cursor.getInt(_cursorIndexOfWeather);
                _item.setWeather(_tmpWeather);
                final float _tmpTemperature;
                _tmpTemperature = _cursor.getFloat(_cursorIndexOfTemperature);
                _item.setTemperature(_tmpTemperature);
                final int _tmpBicycleType;
                _tmpBicycleType = _cursor.getInt(_cursorIndexOfBicycleType);
                _item.setBicycleType(_tmpBicycleType);
                _result[_index] = _item;
                _index++;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Returns every GPS point whose infoId equals the argument, in the order SQLite yields them.
    // This is the same set that getLogRideDataById attaches to its ride.
    @Override
    public GpsData[] getGpsData(final int infoId) {
        final String _sql = "SELECT * FROM gps WHERE infoId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, infoId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfInfoId = CursorUtil.getColumnIndexOrThrow(_cursor, "infoId");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
            final int _cursorIndexOfAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "altitude");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            // An info id with no points gives an empty array, never null.
            final GpsData[] _result = new GpsData[_cursor.getCount()];
            int _index = 0;
            while (_cursor.moveToNext()) {
                final int _tmpInfoId;
                _tmpInfoId = _cursor.getInt(_cursorIndexOfInfoId);
                final double _tmpLatitude;
                _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                final double _tmpLongitude;
                _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                final float _tmpSpeed;
                _tmpSpeed = _cursor.getFloat(_cursorIndexOfSpeed);
                final float _tmpAltitude;
                _tmpAltitude = _cursor.getFloat(_cursorIndexOfAltitude);
                final long _tmpTime;
                _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                final double _tmpDistance;
                _tmpDistance = _cursor.getDouble(_cursorIndexOfDistance);
                final int _tmpState;
                _tmpState = _cursor.getInt(_cursorIndexOfState);
                final GpsData _item;
                // Eight values go through the constructor, and the key is set afterwards with
                // setId, so the returned point keeps its stored id.
                _item = new GpsData(_tmpInfoId,_tmpLatitude,_tmpLongitude,_tmpSpeed,_tmpAltitude,_tmpTime,_tmpDistance,_tmpState);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                _result[_index] = _item;
                _index++;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Looks up one GPS point by its own key, not by infoId. It returns null when no row has that
    // key.
    @Override
    public GpsData getGpsDataById(final int id) {
        final String _sql = "SELECT * FROM gps WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfInfoId = CursorUtil.getColumnIndexOrThrow(_cursor, "infoId");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
            final int _cursorIndexOfAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "altitude");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final GpsData _result;
            // Only the first row is read. A missing key falls through to the null branch.
            if (_cursor.moveToFirst()) {
                final int _tmpInfoId;
                _tmpInfoId = _cursor.getInt(_cursorIndexOfInfoId);
                final double _tmpLatitude;
                _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                final double _tmpLongitude;
                _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                final float _tmpSpeed;
                _tmpSpeed = _cursor.getFloat(_cursorIndexOfSpeed);
                final float _tmpAltitude;
                _tmpAltitude = _cursor.getFloat(_cursorIndexOfAltitude);
                final long _tmpTime;
                _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                final double _tmpDistance;
                _tmpDistance = _cursor.getDouble(_cursorIndexOfDistance);
                final int _tmpState;
                _tmpState = _cursor.getInt(_cursorIndexOfState);
                _result = new GpsData(_tmpInfoId,_tmpLatitude,_tmpLongitude,_tmpSpeed,_tmpAltitude,_tmpTime,_tmpDistance,_tmpState);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result.setId(_tmpId);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Both bounds are inclusive. startId 10 and lastId 12 return whichever of ids 10, 11 and 12
    // exist, and startId greater than lastId returns an empty array. The range is over gps keys,
    // not over infoId, so it can span points of several rides.
    @Override
    public GpsData[] getGpsDataById(final int startId, final int lastId) {
        // The query has no ORDER BY, so the points are not sorted by id even though they are
        // selected by an id range.
        final String _sql = "SELECT * FROM gps WHERE id >= ? AND id <= ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, startId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, lastId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfInfoId = CursorUtil.getColumnIndexOrThrow(_cursor, "infoId");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
            final int _cursorIndexOfAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "altitude");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final GpsData[] _result = new GpsData[_cursor.getCount()];
            int _index = 0;
            while (_cursor.moveToNext()) {
                final int _tmpInfoId;
                _tmpInfoId = _cursor.getInt(_cursorIndexOfInfoId);
                final double _tmpLatitude;
                _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                final double _tmpLongitude;
                _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                final float _tmpSpeed;
                _tmpSpeed = _cursor.getFloat(_cursorIndexOfSpeed);
                final float _tmpAltitude;
                _tmpAltitude = _cursor.getFloat(_cursorIndexOfAltitude);
                final long _tmpTime;
                _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                final double _tmpDistance;
                _tmpDistance = _cursor.getDouble(_cursorIndexOfDistance);
                final int _tmpState;
                _tmpState = _cursor.getInt(_cursorIndexOfState);
                final GpsData _item;
                _item = new GpsData(_tmpInfoId,_tmpLatitude,_tmpLongitude,_tmpSpeed,_tmpAltitude,_tmpTime,_tmpDistance,_tmpState);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                _result[_index] = _item;
                _index++;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Reads the info row and its GPS points inside one transaction, so no write can land between
    // the two queries. It returns null when the id has no info row, and otherwise a RideData whose
    // gps list is empty rather than null when the ride has no points.
    @Override
    public RideData getLogRideDataById(final int id) {
        final String _sql = "SELECT * FROM info WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        __db.assertNotSuspendingTransaction();
        // The transaction covers both the info query and the gps query run by the relation loader,
        // so the info row and its points are read as one consistent snapshot.
        __db.beginTransaction();
        try {
            // Passing true allows Room to copy the result into memory. This cursor is walked
            // twice, once to collect keys and once to build the object.
            final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
            try {
                final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
                final int _cursorIndexOfArrivalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "arrivalTime");
                final int _cursorIndexOfRideTime = CursorUtil.getColumnIndexOrThrow(_cursor, "rideTime");
                final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
                final int _cursorIndexOfLogVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "logVersion");
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                final int _cursorIndexOfLogCount = CursorUtil.getColumnIndexOrThrow(_cursor, "logCount");
                final int _cursorIndexOfStartId = CursorUtil.getColumnIndexOrThrow(_cursor, "startId");
                final int _cursorIndexOfLastId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastId");
                final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                final int _cursorIndexOfMemo = CursorUtil.getColumnIndexOrThrow(_cursor, "memo");
                final int _cursorIndexOfCalorie = CursorUtil.getColumnIndexOrThrow(_cursor, "calorie");
                final int _cursorIndexOfWeather = CursorUtil.getColumnIndexOrThrow(_cursor, "weather");
                final int _cursorIndexOfTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "temperature");
                final int _cursorIndexOfBicycleType = CursorUtil.getColumnIndexOrThrow(_cursor, "bicycleType");
                // Maps each info id found to the list that will hold its GPS points. The first
                // pass only creates the keys, and the relation loader fills the lists.
                final LongSparseArray<ArrayList<GpsData>> _collectionGps = new LongSparseArray<ArrayList<GpsData>>();
                while (_cursor.moveToNext()) {
                    final long _key = _cursor.getLong(_cursorIndexOfId);
                    // The containsKey check keeps the first list for an id, so a repeated id does
                    // not replace a list and no key gets two lists.
                    if (!_collectionGps.containsKey(_key)) {
                        _collectionGps.put(_key, new ArrayList<GpsData>());
                    }
                }
                // Moves the cursor back to before the first row, undoing the key-collecting pass
                // so the object is built from the start of the result.
                _cursor.moveToPosition(-1);
                // Fills the lists in the map in place. After it returns, each key's list holds the
                // points whose infoId equals that key.
                __fetchRelationshipgpsAsioGithubAria_company_0065Bicycle_computerGpsData(_collectionGps);
                final RideData _result;
                // Only the first row becomes the result. With no row, the map stayed empty, the
                // loader returned at once, and the null branch runs.
                if (_cursor.moveToFirst()) {
                    final long _tmpStartTime;
                    _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
                    final long _tmpArrivalTime;
                    _tmpArrivalTime = _cursor.getLong(_cursorIndexOfArrivalTime);
                    final long _tmpRideTime;
                    _tmpRideTime = _cursor.getLong(_cursorIndexOfRideTime);
                    final double _tmpDistance;
                    _tmpDistance = _cursor.getDouble(_cursorIndexOfDistance);
                    final int _tmpLogVersion;
                    _tmpLogVersion = _cursor.getInt(_cursorIndexOfLogVersion);
                    final LogInfo _tmpInfo;
                    _tmpInfo = new LogInfo(_tmpStartTime,_tmpArrivalTime,_tmpRideTime,_tmpDistance,_tmpLogVersion);
                    final int _tmpId;
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                    _tmpInfo.setId(_tmpId);
                    final int _tmpLogCount;
                    _tmpLogCount = _cursor.getInt(_cursorIndexOfLogCount);
                    _tmpInfo.setLogCount(_tmpLogCount);
                    final int _tmpStartId;
                    _tmpStartId = _cursor.getInt(_cursorIndexOfStartId);
                    _tmpInfo.setStartId(_tmpStartId);
                    final int _tmpLastId;
                    _tmpLastId = _cursor.getInt(_cursorIndexOfLastId);
                    _tmpInfo.setLastId(_tmpLastId);
                    final String _tmpTitle;
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                    _tmpInfo.setTitle(_tmpTitle);
                    final String _tmpMemo;
                    _tmpMemo = _cursor.getString(_cursorIndexOfMemo);
                    _tmpInfo.setMemo(_tmpMemo);
                    final double _tmpCalorie;
                    _tmpCalorie = _cursor.getDouble(_cursorIndexOfCalorie);
                    _tmpInfo.setCalorie(_tmpCalorie);
                    final int _tmpWeather;
                    _tmpWeather = _cursor.getInt(_cursorIndexOfWeather);
                    _tmpInfo.setWeather(_tmpWeather);
                    final float _tmpTemperature;
                    _tmpTemperature = _cursor.getFloat(_cursorIndexOfTemperature);
                    _tmpInfo.setTemperature(_tmpTemperature);
                    final int _tmpBicycleType;
                    _tmpBicycleType = _cursor.getInt(_cursorIndexOfBicycleType);
                    _tmpInfo.setBicycleType(_tmpBicycleType);
                    final ArrayList<GpsData> _tmpGpsCollection;
                    final long _tmpKey;
                    _tmpKey = _cursor.getLong(_cursorIndexOfId);
                    // The lookup uses the same id column that filled the map, so it always finds
                    // the list created in the first pass. A ride without points therefore gets an
                    // empty list.
                    _tmpGpsCollection = _collectionGps.get(_tmpKey);
                    _result = new RideData();
                    _result.info = _tmpInfo;
                    _result.gps = _tmpGpsCollection;
                } else {
                    _result = null;
                }
                // The transaction is marked successful even when the result is null. Nothing was
                // written, so committing only ends the read snapshot.
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                _statement.release();
            }
        } finally {
            // The transaction is always ended here, after the cursor is closed and the query
            // released in the inner finally.
            __db.endTransaction();
        }
    }

    // Reports that this DAO needs no type converters, because every column it maps is a number or
    // a string read directly from the cursor.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    // Fills the lists held in the map with the gps rows whose infoId is one of the map's keys. It
    // only adds to the lists and never adds or removes keys, so the caller's lookups stay valid.
    private void __fetchRelationshipgpsAsioGithubAria_company_0065Bicycle_computerGpsData(
            final LongSparseArray<ArrayList<GpsData>> _map) {
        // With no keys there is nothing to match, and this also avoids building an IN clause with
        // no values.
        if (_map.isEmpty()) {
            return;
        }
        // When there are more keys than SQLite accepts as bound parameters, Room splits the map
        // into smaller maps and calls this method again for each one. For example, with a cap of
        // 999, 2500 keys are fetched in batches of 999, 999 and 502.
        if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            RelationUtil.recursiveFetchLongSparseArray(_map, true, (map) -> {
                __fetchRelationshipgpsAsioGithubAria_company_0065Bicycle_computerGpsData(map);
                return Unit.INSTANCE;
            });
            return;
        }
        // Builds the IN clause with one placeholder per key. Three keys produce IN (?,?,?) and use
        // bind positions 1 to 3.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT `infoId`,`latitude`,`longitude`,`speed`,`altitude`,`time`,`distance`,`state`,`id` FROM `gps` WHERE `infoId` IN (");
        final int _inputSize = _map.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The query needs exactly one argument per key and no others, so the pooled query is
        // acquired with that many slots.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Keys are bound in keyAt order starting at position 1, so the bind positions match the
        // placeholders built above.
        for (int i = 0; i < _map.size(); i++) {
            final long _item = _map.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        // This runs inside the caller's transaction, so it sees the same database state as the
        // info row already read.
        final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
        try {
            // getColumnIndex returns -1 instead of throwing. If infoId is absent, the method
            // returns with every list still empty.
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "infoId");
            if (_itemKeyIndex == -1) {
                return;
            }
            // These positions are fixed because the SELECT names the nine columns in this exact
            // order. Reordering that column list without changing these numbers would read values
            // from the wrong columns.
            final int _cursorIndexOfInfoId = 0;
            final int _cursorIndexOfLatitude = 1;
            final int _cursorIndexOfLongitude = 2;
            final int _cursorIndexOfSpeed = 3;
            final int _cursorIndexOfAltitude = 4;
            final int _cursorIndexOfTime = 5;
            final int _cursorIndexOfDistance = 6;
            final int _cursorIndexOfState = 7;
            final int _cursorIndexOfId = 8;
            while (_cursor.moveToNext()) {
                final long _tmpKey;
                _tmpKey = _cursor.getLong(_itemKeyIndex);
                // A row whose infoId is not a key gets a null list and is skipped. The IN clause
                // normally prevents this, but the check keeps a stray row from causing an error.
                final ArrayList<GpsData> _tmpRelation = _map.get(_tmpKey);
                if (_tmpRelation != null) {
                    final GpsData _item_1;
                    final int _tmpInfoId;
                    _tmpInfoId = _cursor.getInt(_cursorIndexOfInfoId);
                    final double _tmpLatitude;
                    _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                    final double _tmpLongitude;
                    _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                    final float _tmpSpeed;
                    _tmpSpeed = _cursor.getFloat(_cursorIndexOfSpeed);
                    final float _tmpAltitude;
                    _tmpAltitude = _cursor.getFloat(_cursorIndexOfAltitude);
                    final long _tmpTime;
                    _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                    final double _tmpDistance;
                    _tmpDistance = _cursor.getDouble(_cursorIndexOfDistance);
                    final int _tmpState;
                    _tmpState = _cursor.getInt(_cursorIndexOfState);
                    _item_1 = new GpsData(_tmpInfoId,_tmpLatitude,_tmpLongitude,_tmpSpeed,_tmpAltitude,_tmpTime,_tmpDistance,_tmpState);
                    final int _tmpId;
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                    _item_1.setId(_tmpId);
                    // Points are added in the order the cursor yields them. There is no ORDER BY,
                    // so the list is not sorted by time or id.
                    _tmpRelation.add(_item_1);
                }
            }
        } finally {
            // The cursor is closed in finally, so it is closed even when the early return for a
            // missing infoId column runs.
            _cursor.close();
        }
    }
}
