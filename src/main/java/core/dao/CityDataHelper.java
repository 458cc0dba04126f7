/*
 * Reads city and zone names from the asset database "china_Province_city_zone" obtained through
 * AssetsDatabaseManager. getAllCity lists every city name, and getCitySort turns a partial city
 * name into that city's CitySort code. getAllArea chains the two: it looks up the code first, then
 * lists the T_Zone rows whose CityID equals it. Every query and cursor read runs inside the shared
 * DBLock.
 */
package core.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import core.util.MyLogger;

import java.util.ArrayList;
import java.util.List;

public class CityDataHelper {
  /**
   * Shared lock held around each query and its cursor loop, so the methods here that take it run
   * their reads one at a time.
   */
  static final Object DBLock = new Object();

  /**
   * 获取城市列表.
   */
  public static List<String> getAllCity() {

    List<String> res = new ArrayList();

    //打开数据库
    SQLiteDatabase db = AssetsDatabaseManager.getManager().getDatabase("china_Province_city_zone");

    //准备查询参数
    String table = "T_City";
    String[] projection = { "CityName" };
    String selection = null;
    String[] selectionArgs = null;
    String sortOrder = null;

    synchronized (DBLock) {
      SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
      queryBuilder.setTables(table);

      // With no selection and no sort order this returns every T_City row in whatever order the
      // database gives.
      Cursor cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
      while (cursor.moveToNext()) {
        String CityName = cursor.getString(cursor.getColumnIndex("CityName"));
        res.add(CityName);
      }
      cursor.close();
      return res;
    }
  }

  /**
   * 获取区域列表.
   */
  public static List<String> getAllArea(String cityName) {
    // A null name is treated as empty, which getCitySort then matches against every city.
    if (cityName == null) {
      cityName = "";
    }
    List<String> res = new ArrayList();
    String CitySort = getCitySort(cityName);
    MyLogger.d("getAllArea",CitySort);
    // An empty code means getCitySort found no matching city, so an empty list is returned without
    // querying T_Zone.
    if(CitySort.equals("")){
      return res;
    }
    //打开数据库
    SQLiteDatabase db = AssetsDatabaseManager.getManager().getDatabase("china_Province_city_zone");

    //准备查询参数
    String table = "T_Zone";
    String[] projection = { "ZoneName"};
    // Zones are linked to a city by comparing their CityID with that city's CitySort value.
    String selection = "CityID=?";
    String[] selectionArgs = { CitySort };
    String sortOrder = null;

    synchronized (DBLock) {
      SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
      queryBuilder.setTables(table);

      Cursor cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
      while (cursor.moveToNext()) {
        String ZoneName = cursor.getString(cursor.getColumnIndex("ZoneName"));
        res.add(ZoneName);
      }
      cursor.close();
      return res;
    }
  }

  public static String getCitySort(String cityName) {
    if (cityName == null) {
      cityName = "";
    }
    MyLogger.d("getCitySort",cityName);
    String CitySort = "";
    //打开数据库
    SQLiteDatabase db = AssetsDatabaseManager.getManager().getDatabase("china_Province_city_zone");

    //准备查询参数
    String table = "T_City";
    String[] projection = { "CityName", "CitySort" };
    String selection = "CityName like ?";
    // The name is wrapped in "%" for a substring match, so "Hang" matches any CityName containing
    // it; an empty name gives "%%", which matches every row with a non-null CityName.
    String selectionArgs[] = { "%" + cityName + "%" };
    String sortOrder = null;

    synchronized (DBLock) {
      SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
      queryBuilder.setTables(table);

      Cursor cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
      MyLogger.d(" getCitySort cursorCount",""+cursor.getCount() );
      // Only the first matching row is used, so when several names contain the input, row order
      // decides the code; with no rows the result stays "".
      if (cursor.moveToFirst()) {
        CitySort = cursor.getString(cursor.getColumnIndex("CitySort"));
        MyLogger.d(" getCitySort", CitySort + ";" + cursor.getColumnIndex("CitySort"));
      }
      cursor.close();
      return CitySort;
    }
  }

}
