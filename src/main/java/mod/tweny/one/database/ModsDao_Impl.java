/*
 * Room DAO implementation that turns each ModsDao method into SQL on the shared RoomDatabase.
 * Writes use adapters or a shared statement built once in the constructor and run inside a
 * transaction. Reads bind the position to a pooled query and map the first cursor row to a Mods,
 * or to null. observeByPosition wraps the same read in LiveData that registers a table observer on
 * its first compute and recomputes whenever Mods changes.
 */
package mod.tweny.one.database;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Set;

@SuppressWarnings("unchecked")
public final class ModsDao_Impl implements ModsDao {
  private final RoomDatabase __db;

  /**
   * The three adapters and the shared statement are created once per DAO and prepare their SQL
   * when first used.
   */
  private final EntityInsertionAdapter __insertionAdapterOfMods;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfMods;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfMods;

  private final SharedSQLiteStatement __preparedStmtOfUpdateFav;

  public ModsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMods = new EntityInsertionAdapter<Mods>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes an insert whose position is already in the table fail with a constraint
        // error and roll back the statement.
        return "INSERT OR ABORT INTO `Mods`(`position`,`name`,`description`,`filename`,`imagename`,`hasCrown`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Mods value) {
        // Placeholders are bound in the column order of the SQL above; nullable strings need
        // bindNull because bindString rejects null.
        stmt.bindLong(1, value.position);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.description == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.description);
        }
        if (value.filename == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.filename);
        }
        if (value.imagename == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.imagename);
        }
        final int _tmp;
        // SQLite has no boolean type, so hasCrown is stored as 1 or 0 and read back as true for
        // any nonzero value.
        _tmp = value.hasCrown ? 1 : 0;
        stmt.bindLong(6, _tmp);
      }
    };
    this.__deletionAdapterOfMods = new EntityDeletionOrUpdateAdapter<Mods>(__db) {
      @Override
      public String createQuery() {
        // Only the primary key identifies the row; the other fields of the passed object are
        // ignored.
        return "DELETE FROM `Mods` WHERE `position` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Mods value) {
        stmt.bindLong(1, value.position);
      }
    };
    this.__updateAdapterOfMods = new EntityDeletionOrUpdateAdapter<Mods>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `Mods` SET `position` = ?,`name` = ?,`description` = ?,`filename` = ?,`imagename` = ?,`hasCrown` = ? WHERE `position` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Mods value) {
        stmt.bindLong(1, value.position);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.description == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.description);
        }
        if (value.filename == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.filename);
        }
        if (value.imagename == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.imagename);
        }
        final int _tmp;
        _tmp = value.hasCrown ? 1 : 0;
        stmt.bindLong(6, _tmp);
        // The seventh placeholder is the WHERE key, so update rewrites the row whose position
        // equals the object's own position; with no match nothing changes.
        stmt.bindLong(7, value.position);
      }
    };
    this.__preparedStmtOfUpdateFav = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Held as a SharedSQLiteStatement so repeated updateFav calls can reuse one compiled
        // statement between acquire and release.
        final String _query = "UPDATE Mods SET hasCrown=? WHERE position = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(Mods mods) {
    // setTransactionSuccessful is reached only if the write did not throw; endTransaction then
    // commits, and otherwise it rolls back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMods.insert(mods);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Mods mods) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfMods.handle(mods);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Mods mods) {
    __db.beginTransaction();
    try {
      __updateAdapterOfMods.handle(mods);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateFav(boolean isFav, int position) {
    // Acquired before the transaction and released in finally after endTransaction, so the shared
    // statement is returned even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFav.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      final int _tmp;
      _tmp = isFav ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, position);
      // Setting hasCrown for position 4 binds 1, then 4; a position with no row updates zero rows
      // without error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateFav.release(_stmt);
    }
  }

  @Override
  public Mods getByPosition(int position) {
    final String _sql = "SELECT * FROM Mods WHERE position = ?";
    // Takes a pooled query sized for one argument; the release in finally returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, position);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up by name once, and the lookup throws if the table lacks a
      // column.
      final int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfFilename = _cursor.getColumnIndexOrThrow("filename");
      final int _cursorIndexOfImagename = _cursor.getColumnIndexOrThrow("imagename");
      final int _cursorIndexOfHasCrown = _cursor.getColumnIndexOrThrow("hasCrown");
      final Mods _result;
      // position is the primary key, so at most one row matches; an empty cursor yields null.
      if(_cursor.moveToFirst()) {
        _result = new Mods();
        _result.position = _cursor.getInt(_cursorIndexOfPosition);
        _result.name = _cursor.getString(_cursorIndexOfName);
        _result.description = _cursor.getString(_cursorIndexOfDescription);
        _result.filename = _cursor.getString(_cursorIndexOfFilename);
        _result.imagename = _cursor.getString(_cursorIndexOfImagename);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHasCrown);
        _result.hasCrown = _tmp != 0;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<Mods> observeByPosition(int position) {
    final String _sql = "SELECT * FROM Mods WHERE position = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, position);
    // compute() runs on Room's query executor rather than the caller's thread, so the LiveData
    // value arrives asynchronously.
    return new ComputableLiveData<Mods>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected Mods compute() {
        // The observer is created and registered only on the first compute; the field keeps it
        // reachable, since the tracker holds it weakly.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("Mods") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // Any change to the Mods table, not just to this position, makes the LiveData
              // recompute and post a fresh row or null.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The bound query is reused on every recompute, so it is not released here.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
          final int _cursorIndexOfFilename = _cursor.getColumnIndexOrThrow("filename");
          final int _cursorIndexOfImagename = _cursor.getColumnIndexOrThrow("imagename");
          final int _cursorIndexOfHasCrown = _cursor.getColumnIndexOrThrow("hasCrown");
          final Mods _result;
          if(_cursor.moveToFirst()) {
            _result = new Mods();
            _result.position = _cursor.getInt(_cursorIndexOfPosition);
            _result.name = _cursor.getString(_cursorIndexOfName);
            _result.description = _cursor.getString(_cursorIndexOfDescription);
            _result.filename = _cursor.getString(_cursorIndexOfFilename);
            _result.imagename = _cursor.getString(_cursorIndexOfImagename);
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfHasCrown);
            _result.hasCrown = _tmp != 0;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is returned only when this ComputableLiveData is garbage collected.
        _statement.release();
      }
    }.getLiveData();
  }
}
