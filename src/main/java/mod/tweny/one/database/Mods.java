/*
 * Room entity for one list entry, keyed by its list position, with hasCrown stored as 0 or 1.
 */
package mod.tweny.one.database;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class Mods {

    @PrimaryKey
    public int position;

    public String name;
    public String description;
    public String filename;
    public String imagename;
    public boolean hasCrown;

}
