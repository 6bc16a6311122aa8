/*
 * Sets up the SQLite side of AppDatabase. The open helper creates the setting, info, gps and
 * Bicycle tables in a new file, checks them against the entity columns on open, and drops them
 * when a destructive migration runs. Its onOpen stores the connection and starts the invalidation
 * tracker, which watches those same four tables. clearAllTables empties all four in one
 * transaction and then compacts the file. The three DAO getters each build one instance lazily,
 * all sharing this database object, and the remaining overrides report each DAO's converters and
 * an empty set of auto-migrations.
 */
package io.github.zenvilor.bicycle_computer;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // These three fields are volatile so that the unlocked null check in each getter sees an
  // instance that another thread published inside the synchronized block.
  private volatile SettingDao _settingDao;

  private volatile LogInfoDao _logInfoDao;

  private volatile BicycleDao _bicycleDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // The delegate's version must equal @Database(version = 2). A file of another version needs a
    // migration, and none is given to the builder.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      // Runs only for a file that has no schema yet. IF NOT EXISTS leaves any table that is
      // already present untouched instead of failing.
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        // Table and column names are the ones the DAO code reads and writes. The ids declared with
        // autoGenerate are AUTOINCREMENT keys, so the nullif(?, 0) of the inserts gets a new id.
        db.execSQL("CREATE TABLE IF NOT EXISTS `setting` (`id` INTEGER NOT NULL, `unit` INTEGER NOT NULL, `screenOn` INTEGER NOT NULL, `autoPause` INTEGER NOT NULL, `odo` INTEGER NOT NULL, `maxSpeed` INTEGER NOT NULL, `countDown` INTEGER NOT NULL, `userGender` INTEGER NOT NULL, `userWeight` REAL NOT NULL, `userHeight` REAL NOT NULL, PRIMARY KEY(`id`))");
        // AUTOINCREMENT here means SQLite never hands out the id of a deleted log row again, even
        // after the highest row is removed.
        db.execSQL("CREATE TABLE IF NOT EXISTS `info` (`startTime` INTEGER NOT NULL, `arrivalTime` INTEGER NOT NULL, `rideTime` INTEGER NOT NULL, `distance` REAL NOT NULL, `logVersion` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `logCount` INTEGER NOT NULL, `startId` INTEGER NOT NULL, `lastId` INTEGER NOT NULL, `title` TEXT NOT NULL, `memo` TEXT NOT NULL, `calorie` REAL NOT NULL, `weather` INTEGER NOT NULL, `temperature` REAL NOT NULL, `bicycleType` INTEGER NOT NULL)");
        // infoId refers to an info row by value only. No foreign key or index is declared, which
        // matches the empty sets that onValidateSchema expects for gps.
        db.execSQL("CREATE TABLE IF NOT EXISTS `gps` (`infoId` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `speed` REAL NOT NULL, `altitude` REAL NOT NULL, `time` INTEGER NOT NULL, `distance` REAL NOT NULL, `state` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `Bicycle` (`bicycleName` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `tireName` TEXT NOT NULL)");
        // This bookkeeping table is left out of the invalidation tracker's list and out of
        // clearAllTables, so it survives both.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The same hash is passed to RoomOpenHelper below. A file that holds another hash is refused
        // when it is opened.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ab16860bf6744e5cadc7352502f601f7')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        // Only the four entity tables are dropped. room_master_table stays, and its single row is
        // overwritten by the INSERT OR REPLACE in createAllTables when the tables are rebuilt.
        db.execSQL("DROP TABLE IF EXISTS `setting`");
        db.execSQL("DROP TABLE IF EXISTS `info`");
        db.execSQL("DROP TABLE IF EXISTS `gps`");
        db.execSQL("DROP TABLE IF EXISTS `Bicycle`");
        // The field is read once into a local. A null list means no callbacks were registered.
        // Callbacks hear of the destructive migration only after the tables are gone.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
        // Called for a newly created file, after createAllTables, and not on later opens of an
        // existing file.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        // mDatabase is set first so the tracker's setup and every user onOpen callback already
        // work through this connection.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase db) {
        // Drops full-text-search sync triggers before a migration. None of the four tables here is
        // an FTS table.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase db) {
      }

      // Compares each table in the file with the columns the entities declare. Every column is
      // NOT NULL, and only `id` is part of a primary key.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
        // The Column arguments are name, SQL type, notNull, primary-key position (1 for the single
        // key column, 0 otherwise), default value and origin. The 10 is the map's initial
        // capacity, one slot per column.
        final HashMap<String, TableInfo.Column> _columnsSetting = new HashMap<String, TableInfo.Column>(10);
        _columnsSetting.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSetting.put("unit", new TableInfo.Column("unit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSetting.put("screenOn", new TableInfo.Column("screenOn", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSetting.put("autoPause", new TableInfo.Column("autoPause", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSetting.put("odo", new TableInfo.Column("odo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSetting.put("maxSpeed", new TableInfo.Column("maxSpeed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSetting.put("countDown", new TableInfo.Column("countDown", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSetting.put("userGender", new TableInfo.Column("userGender", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSetting.put("userWeight", new TableInfo.Column("userWeight", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSetting.put("userHeight", new TableInfo.Column("userHeight", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSetting = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSetting = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSetting = new TableInfo("setting", _columnsSetting, _foreignKeysSetting, _indicesSetting);
        // Reads the table as it exists in the file. A missing table comes back with no columns, so
        // the equals below fails for it.
        final TableInfo _existingSetting = TableInfo.read(db, "setting");
        // The first mismatch returns at once, so the message names only one table, with the
        // expected and found layouts printed one after the other.
        if (!_infoSetting.equals(_existingSetting)) {
          return new RoomOpenHelper.ValidationResult(false, "setting(io.github.zenvilor.bicycle_computer.Setting).\n"
                  + " Expected:\n" + _infoSetting + "\n"
                  + " Found:\n" + _existingSetting);
        }
        // info has 15 columns: id is the key and the other fourteen are plain NOT NULL values.
        final HashMap<String, TableInfo.Column> _columnsInfo = new HashMap<String, TableInfo.Column>(15);
        _columnsInfo.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInfo.put("arrivalTime", new TableInfo.Column("arrivalTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInfo.put("rideTime", new TableInfo.Column("rideTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInfo.put("distance", new TableInfo.Column("distance", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInfo.put("logVersion", new TableInfo.Column("logVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInfo.put("logCount", new TableInfo.Column("logCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInfo.put("startId", new TableInfo.Column("startId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInfo.put("lastId", new TableInfo.Column("lastId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInfo.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInfo.put("memo", new TableInfo.Column("memo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInfo.put("calorie", new TableInfo.Column("calorie", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInfo.put("weather", new TableInfo.Column("weather", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInfo.put("temperature", new TableInfo.Column("temperature", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInfo.put("bicycleType", new TableInfo.Column("bicycleType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoInfo = new TableInfo("info", _columnsInfo, _foreignKeysInfo, _indicesInfo);
        final TableInfo _existingInfo = TableInfo.read(db, "info");
        if (!_infoInfo.equals(_existingInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "info(io.github.zenvilor.bicycle_computer.LogInfo).\n"
                  + " Expected:\n" + _infoInfo + "\n"
                  + " Found:\n" + _existingInfo);
        }
        // gps is checked the same way. Its id is the key and infoId is an ordinary column.
        final HashMap<String, TableInfo.Column> _columnsGps = new HashMap<String, TableInfo.Column>(9);
        _columnsGps.put("infoId", new TableInfo.Column("infoId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGps.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGps.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGps.put("speed", new TableInfo.Column("speed", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGps.put("altitude", new TableInfo.Column("altitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGps.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGps.put("distance", new TableInfo.Column("distance", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGps.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGps.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGps = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGps = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGps = new TableInfo("gps", _columnsGps, _foreignKeysGps, _indicesGps);
        final TableInfo _existingGps = TableInfo.read(db, "gps");
        if (!_infoGps.equals(_existingGps)) {
          return new RoomOpenHelper.ValidationResult(false, "gps(io.github.zenvilor.bicycle_computer.GpsData).\n"
                  + " Expected:\n" + _infoGps + "\n"
                  + " Found:\n" + _existingGps);
        }
        // Bicycle has three columns, and only id is in the key.
        final HashMap<String, TableInfo.Column> _columnsBicycle = new HashMap<String, TableInfo.Column>(3);
        _columnsBicycle.put("bicycleName", new TableInfo.Column("bicycleName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBicycle.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBicycle.put("tireName", new TableInfo.Column("tireName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBicycle = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBicycle = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBicycle = new TableInfo("Bicycle", _columnsBicycle, _foreignKeysBicycle, _indicesBicycle);
        final TableInfo _existingBicycle = TableInfo.read(db, "Bicycle");
        if (!_infoBicycle.equals(_existingBicycle)) {
          return new RoomOpenHelper.ValidationResult(false, "Bicycle(io.github.zenvilor.bicycle_computer.Bicycle).\n"
                  + " Expected:\n" + _infoBicycle + "\n"
                  + " Found:\n" + _existingBicycle);
        }
        // Reached only when all four tables matched their expected layout.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "ab16860bf6744e5cadc7352502f601f7", "a0cc0f89e57dd02ba3af5ec4f1170f13");
    // The file name comes from the builder's configuration. The factory from that same
    // configuration decides which SQLite helper wraps this callback.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Called from the RoomDatabase constructor, before the fields of this class are set, so it
  // names the tables directly.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so both maps are empty. Writes to the four
    // listed tables are what notify observers.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "setting","info","gps","Bicycle");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, because the deletes, the checkpoint and VACUUM all block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // The deletes share one transaction, so either all four tables are emptied or, if one
      // statement throws, none are.
      _db.execSQL("DELETE FROM `setting`");
      _db.execSQL("DELETE FROM `info`");
      _db.execSQL("DELETE FROM `gps`");
      _db.execSQL("DELETE FROM `Bicycle`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after endTransaction. A full WAL checkpoint moves the deletions into the main file,
      // and VACUUM then shrinks it. VACUUM cannot run inside a transaction, so it is skipped while
      // an outer one is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // None of the three DAOs needs a type converter, so every list here is empty.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each key is a DAO interface, and each value is whatever that implementation's static
    // getRequiredConverters returns.
    _typeConvertersMap.put(SettingDao.class, SettingDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LogInfoDao.class, LogInfoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(BicycleDao.class, BicycleDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // An empty set, so the builder needs no AutoMigrationSpec instances.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No automatic migrations exist, and the map passed in is never read.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  // Each DAO is made once, on first use, and the same instance is handed out after that.
  @Override
  public SettingDao settingsDao() {
    // This is double-checked locking. The fast path returns without a lock. Inside the lock the
    // field is tested again, so two threads arriving together still build only one instance.
    if (_settingDao != null) {
      return _settingDao;
    } else {
      synchronized(this) {
        if(_settingDao == null) {
          _settingDao = new SettingDao_Impl(this);
        }
        return _settingDao;
      }
    }
  }

  @Override
  public LogInfoDao logInfoDao() {
    // This is the same pattern as settingsDao, locking on the same database object.
    if (_logInfoDao != null) {
      return _logInfoDao;
    } else {
      synchronized(this) {
        if(_logInfoDao == null) {
          _logInfoDao = new LogInfoDao_Impl(this);
        }
        return _logInfoDao;
      }
    }
  }

  @Override
  public BicycleDao bicycleDao() {
    if (_bicycleDao != null) {
      return _bicycleDao;
    } else {
      synchronized(this) {
        if(_bicycleDao == null) {
          _bicycleDao = new BicycleDao_Impl(this);
        }
        return _bicycleDao;
      }
    }
  }
}
