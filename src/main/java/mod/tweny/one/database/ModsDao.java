package mod.tweny.one.database;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

@Dao
public interface ModsDao {

    /**
     * Fails with a constraint error if the position already exists.
     */
    @Insert
    void insert(Mods mods);

    @Delete
    void delete(Mods mods);

    @Update
    void update(Mods mods);

    //update has crown
    @Query("UPDATE Mods SET hasCrown=:isFav WHERE position = :position")
    void updateFav(boolean isFav, int position);

    @Query("SELECT * FROM Mods WHERE position = :position")
    Mods getByPosition(int position);

    /**
     * Returns a single row that may be null. It is re-queried whenever the Mods table changes.
     */
    @Query("SELECT * FROM Mods WHERE position = :position")
    LiveData<Mods> observeByPosition(int position);

}
