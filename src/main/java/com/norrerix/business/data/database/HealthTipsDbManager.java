/*
 * Serves health tips from a prebuilt SQLite database bundled in the app assets. The single shared
 * instance copies the asset file into the app's database directory the first time it is needed and
 * keeps the opened connection for the life of the process. queryMotionTips maps a measured value
 * to a fixed band for its category and looks up the row whose category and band bounds match. It
 * returns that row's rate and estimate with one randomly chosen line from its tip text.
 */
package com.norrerix.business.data.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.norrerix.business.BusinessManager;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class HealthTipsDbManager {
    private static final String DB_NAME = "health_tip.db";
    private static final String TABLE_NAME = "health_tips";

    private static String sDbPath;
    /**
     * volatile makes the fully constructed instance visible to other threads in the double-checked
     * lock in getDefault.
     */
    private static volatile HealthTipsDbManager sInstance;
    private Context context;
    private SQLiteDatabase db;

    private HealthTipsDbManager() {
        // BusinessManager.application must be set before the first getDefault call, because the
        // database path is derived from it here.
        context = BusinessManager.application;
        sDbPath = context.getDatabasePath(DB_NAME).getPath();
        db = getDb();
    }

    public static HealthTipsDbManager getDefault() {
        // The outer check skips locking once the instance exists; the inner check under the class
        // lock keeps two racing threads from both constructing it.
        if (sInstance == null) {
            synchronized (HealthTipsDbManager.class) {
                if (sInstance == null) {
                    sInstance = new HealthTipsDbManager();
                }
            }
        }
        return sInstance;
    }

    private SQLiteDatabase getDb() {
        if (db == null) {
            FileOutputStream fos = null;
            InputStream is = null;
            byte[] buffer;
            File f = new File(sDbPath);
            // The asset is copied only when no file exists at the path, so a copy from an earlier
            // run is reused rather than overwritten.
            if (!f.exists()) {
                try {
                    // 从 assets 复制数据库文件到数据库目录
                    fos = new FileOutputStream(sDbPath);
                    is = context.getAssets().open(DB_NAME);
                    buffer = new byte[1024];
                    int read;
                    while ((read = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, read);
                    }
                    is.close();
                    fos.close();
                } catch (IOException e) {
                    Log.e("Magic", "copy database failed", e);
                    // A failed copy removes the partial file so the next attempt copies again. It
                    // returns null, which leaves db null, so queries return an empty bean.
                    f.delete();
                    return null;
                } finally {
                    closeQuietly(is);
                    closeQuietly(fos);
                }
            }
            // Opens the copied file, or creates an empty one if the file is gone by this point.
            db = SQLiteDatabase.openOrCreateDatabase(sDbPath, null);
        }

        return db;
    }

    /**
     * Close errors are ignored so the finally block cannot replace an earlier exception.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    public HealthTipBean queryMotionTips(int value, int category) {
        int range_from = 0;
        int range_to = 0;
        int secondaryCategory = 2;

        // Only categories 1 to 3 are accepted; anything else throws before any lookup, so the
        // default branches below are never reached.
        if (category < 1 || category > 3) {
            throw new IllegalArgumentException("Illegal category: " + category);
        }

        switch (category) {
            case 1:
                // Category 1 buckets by whole thousands. 4500 gives 4 and the band 3000 to 5000,
                // 12000 gives 12 and the band 10000 to 20000, and 20000 or more falls to 20000 to
                // 999999.
                switch (value / 1000) {
                    case 0:
                    case 1:
                    case 2:
                        range_from = 0;
                        range_to = 3000;
                        break;
                    case 3:
                    case 4:
                        range_from = 3000;
                        range_to = 5000;
                        break;
                    case 5:
                    case 6:
                    case 7:
                        range_from = 5000;
                        range_to = 8000;
                        break;
                    case 8:
                    case 9:
                        range_from = 8000;
                        range_to = 10000;
                        break;
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 19:
                        range_from = 10000;
                        range_to = 20000;
                        break;
                    default:
                        range_from = 20000;
                        range_to = 999999;
                }
                break;
            case 2:
                // secondaryCategory is set to 2 above, which selects the case 2 bands and is also
                // passed to the query's secondary_category.
                switch (secondaryCategory) {
                    case 1:
                        if ((value >= 0) && (value <= 6 * 60)) {
                            range_from = 0;
                            range_to = 6;
                        } else if (((value > 6 * 60) && (value <= 7 * 60))) {
                            range_from = 6;
                            range_to = 7;
                        } else if (((value > 7 * 60) && (value <= 8 * 60))) {
                            range_from = 7;
                            range_to = 8;
                        } else if ((value > 8 * 60) && (value <= 9 * 60)) {
                            range_from = 8;
                            range_to = 9;
                        } else if ((value > 9 * 60) && (value <= 10 * 60)) {
                            range_from = 9;
                            range_to = 10;
                        } else if ((value > 10 * 60) && (value <= 24 * 60)) {
                            range_from = 10;
                            range_to = 24;
                        }
                        break;
                    case 2:
                        // Here value is compared in minutes while the band is stored in hours. 330
                        // lies in (300, 360] and gives 5 to 6, and exactly 240 still counts as 0
                        // to 4 because each upper bound is inclusive.
                        if ((value >= 0) && (value <= 4 * 60)) {
                            range_from = 0;
                            range_to = 4;
                        } else if (((value > 4 * 60) && (value <= 5 * 60))) {
                            range_from = 4;
                            range_to = 5;
                        } else if (((value > 5 * 60) && (value <= 6 * 60))) {
                            range_from = 5;
                            range_to = 6;
                        } else if ((value > 6 * 60) && (value <= 7 * 60)) {
                            range_from = 6;
                            range_to = 7;
                        } else if ((value > 7 * 60) && (value <= 8 * 60)) {
                            range_from = 7;
                            range_to = 8;
                        } else if ((value > 8 * 60) && (value <= 24 * 60)) {
                            range_from = 8;
                            range_to = 24;
                        }
                        break;
                    case 3:
                        if ((value >= 0) && (value <= 3 * 60)) {
                            range_from = 0;
                            range_to = 3;
                        } else if (((value > 3 * 60) && (value <= 4 * 60))) {
                            range_from = 3;
                            range_to = 4;
                        } else if (((value > 4 * 60) && (value <= 5 * 60))) {
                            range_from = 4;
                            range_to = 5;
                        } else if ((value > 5 * 60) && (value <= 6 * 60)) {
                            range_from = 5;
                            range_to = 6;
                        } else if ((value > 6 * 60) && (value <= 7 * 60)) {
                            range_from = 6;
                            range_to = 7;
                        } else if ((value > 7 * 60) && (value <= 24 * 60)) {
                            range_from = 7;
                            range_to = 24;
                        }
                        break;
                    default:

                }
                break;
            case 3:
                // Category 3 bands exclude their upper bound except the last, so 60 goes to 60 to
                // 100 and 999 goes to 100 to 999.
                if ((value >= 0) && (value < 40)) {
                    range_from = 0;
                    range_to = 40;
                } else if (((value >= 40) && (value < 60))) {
                    range_from = 40;
                    range_to = 60;      //全过程中值（40w~60w）点心率
                } else if (((value >= 60) && (value < 100))) {
                    range_from = 60;
                    range_to = 100;     //全静息态（60w~100w）时段心率
                } else if ((value >= 100) && (value <= 999)) {
                    range_from = 100;
                    range_to = 999;    //长时间100w以上低强度
                }
                break;
            default:

        }
        // A value outside every band for its category leaves both bounds at 0, so the query then
        // asks for a row with range 0 to 0.
        Log.d("Magic", "value: " + value + ", category: " + category + ", secondaryCategory: " + secondaryCategory + ", range_from: " + range_from + ", range_to: " + range_to);

        String where = null;
        String[] selectionArgs = null;
        // Only category 2 rows are also filtered on secondary_category. The numbers go in as
        // selection arguments rather than being joined into the SQL text.
        switch (category) {
            case 1:
            case 3:
                where = "category=? AND range_from=? AND range_to=?";
                selectionArgs = new String[]{String.valueOf(category), String.valueOf(range_from), String.valueOf(range_to)};
                break;
            case 2:
                where = "category=? AND secondary_category=? AND range_from=? AND range_to=?";
                selectionArgs = new String[]{String.valueOf(category), String.valueOf(secondaryCategory), String.valueOf(range_from),
                        String.valueOf(range_to)
                };
                break;
        }

        HealthTipBean healthTipBean = new HealthTipBean();
        if (db != null) {
            Cursor cursor = db.query(TABLE_NAME, null, where, selectionArgs, null, null, null);
            // Any exception while reading the row, such as a missing column or a null tip, is
            // swallowed. The caller then gets the bean with whatever fields were filled before it,
            // and the finally block still closes the cursor.
            try {
                // Only the first matching row is used if several share the same category and band.
                if (cursor.moveToFirst()) {
                    healthTipBean.rate = cursor.getInt(cursor.getColumnIndex("rate"));
                    healthTipBean.estimate = cursor.getString(cursor.getColumnIndex("estimate"));
                    String sTips = cursor.getString(cursor.getColumnIndex("tip"));
                    List<String> lTips = new ArrayList<>();
                    // The tip column holds several tips separated by CRLF, and one is picked
                    // uniformly. For example, "A\r\nB\r\nC" yields three entries and nextInt(3)
                    // picks index 0, 1 or 2.
                    for (String tip : sTips.split("\\r\\n")) {
                        lTips.add(tip);
                    }

                    int rand = new Random().nextInt(lTips.size());
                    Log.d("Magic", "rand: " + rand);
                    healthTipBean.tip = lTips.get(rand);
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }

        // When db is null or no row matches, the returned bean has rate 0 and a null estimate and
        // tip, but the bean itself is never null.
        return healthTipBean;
    }
}
