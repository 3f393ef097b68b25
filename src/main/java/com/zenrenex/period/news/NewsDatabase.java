/*
 * Local SQLite store for news items, opened writable once in the constructor and shared by the
 * list, share-count and click paths. saveNews inserts only IDs it has not seen, so stored read
 * flags and share counts survive a refetch. updateShareCounts and markAsRead patch single columns
 * by news_id. queryNews reads back pages of at most 20 rows, highest ID first, and turns each
 * stored date into a localized display string.
 */
package com.zenrenex.period.news;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenrenex.period.StringIds;
import com.zenrenex.period.util.DialogHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public final class NewsDatabase
{
    private NewsDbHelper dbHelper = null;
    private SQLiteDatabase database = null;
    private Context context = null;
    
    public NewsDatabase(Context context)
    {
        this.context = context;
        this.dbHelper = new NewsDbHelper(this.context);
        this.database = this.dbHelper.getWritableDatabase();
    }
    
    /**
     * Builds one of four queries from the arguments. A newsId of 0 with a null tag gives the 20
     * newest rows. A nonzero newsId keeps IDs above it when forward is true and below it
     * otherwise. A non-null tag adds a substring match. For example, newsId 120, tag "x" and
     * forward false give "where news_id <120 and tag like ?" bound to "%x%". Returns an empty list
     * when nothing matches and null when any row fails to parse.
     */
    public final ArrayList queryNews(int newsId, String tag, boolean forward)
    {
        ArrayList entities = new ArrayList();
        String[] selectionArgs = null;
        
        StringBuffer sql = new StringBuffer(
        "select * from news ");
        
        if (newsId == 0 && tag == null)
        {
            sql.append("order by news_id desc limit 20");    
        }
        else
        {
            sql.append("where ");
            if (newsId != 0 && tag != null)
            {
                sql.append(
                        "news_id "
                        + (forward ? ">" : "<")
                        + newsId
                        + " and tag like ? ");
                // The tag is bound as a parameter and wrapped in % signs, so it matches anywhere
                // in the stored tag text.
                selectionArgs = new String[] { "%" + tag + "%" };
            }
            else if (newsId != 0)
            {
                sql.append("news_id " + (forward ? "> " : "< ") + newsId);
            }
            else
            {
                sql.append("tag like ? ");
                selectionArgs = new String[] { "%" + tag + "%" };
            }
            sql.append(" order by news_id  desc limit 20");
        }
        
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        
        Cursor cursor = this.database.rawQuery(sql.toString(), selectionArgs);
        
        try
        {
            while (cursor.moveToNext()) {
                // Column 5 holds the timestamp as yyyy-MM-dd. A value in any other shape throws,
                // which turns the whole result into null.
                calendar.setTime(format.parse(cursor.getString(5)));
                // Calendar.MONTH is zero-based, so a March timestamp passes index 2 to the
                // month-name lookup before it goes into the localized date format.
                String dateString = this.context.getString(
                        StringIds.news_date_format,
                        String.valueOf(calendar.get(Calendar.YEAR)),
                        String.valueOf(DialogHelper.getStringArrayItem(this.context, calendar.get(Calendar.MONTH))),
                        String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
                
                // Columns are read by position in the same order saveNews inserts them. is_read is
                // stored as an integer, and any positive value counts as read.
                entities.add(new NewsEntity(
                        cursor.getInt(0),
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getString(4),
                        dateString,
                        cursor.getString(6),
                        cursor.getInt(7) > 0,
                        cursor.getInt(8)));
            }            
        }
        catch (Exception e)
        {
            entities = null;
        }
        cursor.close();
        return entities;
    }
    
    /**
     * Sets is_read to 1 for the entity's ID. The caller updates the in-memory flag separately.
     */
    public final void markAsRead(NewsEntity entity)
    {
        String sql =
            "update news " +
            "set is_read = ? " +
            "where news_id = ?";            
        this.database.execSQL(
            sql,
            new Object[] { Integer.valueOf(1), Integer.valueOf(entity.getId()) });    
    }
    
    public final void saveNews(ArrayList entities)
    {
        String sql = "insert into news("
            + "news_id, "
            + "title, "
            + "desc, "
            + "thumbnails, "
            + "tag, "
            + "timestamp, "
            + "url, "
            + "is_read, "
            + "share) values(?,?,?,?,?,?,?,?,?)";
            
        // Each ID is looked up first and inserted only if absent. An existing row therefore keeps
        // its is_read value and share count, and new rows start unread.
        for (int i = 0; i < entities.size(); ++i)
        {
            NewsEntity entity = (NewsEntity)entities.get(i);
            
            String queryStr = "select * from news "
                + " where news_id = " + entity.getId();
            Cursor cursor = this.database.rawQuery(queryStr, null);
            boolean exists = cursor.moveToNext();
            cursor.close();
            if (!exists)
            {
                this.database.execSQL(
                    sql,
                    new Object[] {
                        Integer.valueOf(entity.getId()), 
                        entity.getTitle(), 
                        entity.getDescribe(), 
                        entity.getThumbnails(),
                        entity.getTags(),
                        entity.getTimestamp(),
                        entity.getUrl(),
                        Integer.valueOf(0),
                        Integer.valueOf(entity.getShare())});
            }
        } 
    }
    
    /**
     * Writes each entity's current share value to its row, one statement per entity. IDs with no
     * stored row change nothing.
     */
    public final void updateShareCounts(ArrayList entities)
    {
        String sql = "update news "
            + "set share = ? "
            + "where news_id = ?";
        
        for (int i = 0; i < entities.size(); ++i)
        {
            this.database.execSQL(
                sql,
                new Object[] { 
                    ((NewsEntity)entities.get(i)).getShare(),
                    ((NewsEntity)entities.get(i)).getId() });
        }
    }
}
