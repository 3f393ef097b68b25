/*
 * Creates news.db at version 1 with three tables: news, plan (keyed by plan_id and date_index
 * together) and action. Any version change drops all three tables and creates them again, so every
 * stored row is lost.
 */
package com.zenrenex.period.news;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class NewsDbHelper extends SQLiteOpenHelper {

	public NewsDbHelper(Context context) {
		super(context, "news.db", null, 1);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.execSQL("create table news (news_id integer  primary key, title varchar , desc  varchar , thumbnails  varchar , tag varchar , timestamp varchar , url varchar , is_read integer(1), share integer)");
		db.execSQL("create table plan(plan_id integer , date_index  integer , action_list  varchar , primary key (plan_id,date_index))");
		db.execSQL("create table action(action_id integer  primary key, name varchar , desc varchar , action_desc varchar , theory varchar , url varchar , downloadState integer , eTag varchar , path varchar)");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS news");
		db.execSQL("DROP TABLE IF EXISTS plan");
		db.execSQL("DROP TABLE IF EXISTS action");
		onCreate(db);
	}

}
