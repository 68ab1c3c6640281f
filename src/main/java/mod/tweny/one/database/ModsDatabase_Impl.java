/*
 * Builds and opens the Room database behind ModsDatabase. On first open it creates the Mods table,
 * and on later opens it checks the stored table against the expected columns. createOpenHelper
 * passes a RoomOpenHelper callback into the configured SQLite helper factory; the callback carries
 * version 1 and the create, drop, open and validation steps. onOpen starts invalidation tracking
 * on the opened connection, so observers of Mods hear of writes, and modsDao hands out one DAO per
 * database object.
 */
package mod.tweny.one.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Room database implementation, found by Room under this name. Version 1 holds the one table
 * Mods, keyed by position.
 */
@SuppressWarnings("unchecked")
public final class ModsDatabase_Impl extends ModsDatabase {
  /**
   * Created lazily by modsDao. It is volatile so that a DAO published by one thread is seen fully
   * built by threads that read it outside the lock.
   */
  private volatile ModsDao _modsDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // position is the primary key, hasCrown is an INTEGER that holds the boolean, and the four
        // text columns may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Mods` (`position` INTEGER NOT NULL, `name` TEXT, `description` TEXT, `filename` TEXT, `imagename` TEXT, `hasCrown` INTEGER NOT NULL, PRIMARY KEY(`position`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Room reads this row back on later opens and compares it with the hash passed to
        // RoomOpenHelper below, to tell whether the schema has changed.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a3c3ac0e2b4e1f8f5d9b7c6a1e2d4f60')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Mods`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        // Starts change tracking on the connection just opened, which the DAO's LiveData queries
        // rely on to refresh.
        internalInitInvalidationTracker(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected shape of Mods: position is not null and first in the primary key, hasCrown is
        // not null, the text columns are nullable, and there are no foreign keys or indices.
        final HashMap<String, TableInfo.Column> _columnsMods = new HashMap<String, TableInfo.Column>(6);
        _columnsMods.put("position", new TableInfo.Column("position", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMods.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMods.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMods.put("filename", new TableInfo.Column("filename", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMods.put("imagename", new TableInfo.Column("imagename", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMods.put("hasCrown", new TableInfo.Column("hasCrown", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoMods = new TableInfo("Mods", _columnsMods, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingMods = TableInfo.read(_db, "Mods");
        // Any difference from the table read from disk fails validation, with both descriptions in
        // the message.
        if (! _infoMods.equals(_existingMods)) {
          return new RoomOpenHelper.ValidationResult(false, "Mods(mod.tweny.one.database.Mods).\n"
                  + " Expected:\n" + _infoMods + "\n"
                  + " Found:\n" + _existingMods);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a3c3ac0e2b4e1f8f5d9b7c6a1e2d4f60", "5d1e6c2b7a9f0e3d4c8b1a6f2e7d9c03");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "Mods");
  }

  @Override
  public void clearAllTables() {
    // The delete runs inside a transaction, so the table is emptied in full or not at all; a call
    // on the main thread is refused.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Mods`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public ModsDao modsDao() {
    // Double-checked: the unsynchronized read serves the common case, and the second check inside
    // the lock stops two threads from each building a DAO.
    if (_modsDao != null) {
      return _modsDao;
    } else {
      synchronized(this) {
        if(_modsDao == null) {
          _modsDao = new ModsDao_Impl(this);
        }
        return _modsDao;
      }
    }
  }
}
