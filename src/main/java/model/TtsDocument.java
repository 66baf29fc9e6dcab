/*
 * One saved text as a Room row: an id of 0 counts as unset, so insert assigns the real id, which
 * callers must store back on the object themselves.
 */
package model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * A saved text. It travels between screens as the "document" extra of an Intent.
 */
@Entity(tableName = "documents")
public class TtsDocument implements Serializable {
    @PrimaryKey(autoGenerate = true)
    public long id;
    public String title;
    public String content;
    // Milliseconds since the epoch
    public long date;
}
