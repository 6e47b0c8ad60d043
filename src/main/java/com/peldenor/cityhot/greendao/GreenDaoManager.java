/*
 * Lazily creates one greenDAO DaoSession over the "cityhot-db" SQLite file and hands it out. The
 * first getInstance call opens the writable database with the App context on the calling thread;
 * later calls return the same session.
 */
package com.peldenor.cityhot.greendao;

import com.peldenor.cityhot.App;

/**
 * 草稿数据库管理
 */
public class GreenDaoManager {
    private static final String DB_NAME = "cityhot-db";
    private static GreenDaoManager mInstance;
    private DaoSession mDaoSession;

    private GreenDaoManager() {
        // DevOpenHelper drops and recreates all tables when the schema version changes, so stored
        // drafts do not survive a schema upgrade.
        DaoMaster.DevOpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(App.getContext(), DB_NAME, null);
        DaoMaster daoMaster = new DaoMaster(devOpenHelper.getWritableDb());
        mDaoSession = daoMaster.newSession();
    }

    public static GreenDaoManager getInstance() {
        // The outer check avoids locking once the instance exists; the inner check stops two
        // threads that both passed the outer check from building two instances.
        if (mInstance == null) {
            synchronized (GreenDaoManager.class) {
                if (mInstance == null) {
                    mInstance = new GreenDaoManager();
                }
            }
        }
        return mInstance;
    }

    public DaoSession getSession() {
        return mDaoSession;
    }
}
