/*
 * Room access to the documents table: list every row newest first, insert one and get its
 * generated id back, then update or delete a row matched by that id.
 */
package jaldelix.mobile.ccssoftware.com.jaldelix.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import model.TtsDocument;

@Dao
public interface DocumentDao {
    @Query("SELECT * FROM documents ORDER BY date DESC")
    List<TtsDocument> getAllDocuments();

    @Insert
    long insert(TtsDocument document);

    @Update
    void update(TtsDocument document);

    @Delete
    void delete(TtsDocument document);
}
