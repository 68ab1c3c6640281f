/*
 * Room database at schema version 1 holding the Mods table, with Room supplying the modsDao
 * implementation.
 */
package mod.tweny.one.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

@Database(entities = {Mods.class}, version = 1)
public abstract class ModsDatabase extends RoomDatabase {

    //create the data access object
    public abstract ModsDao modsDao();

}
